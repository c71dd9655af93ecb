// Stand-in for LitePal (not served on Maven Central): models stored in SQLite (only the members this app calls).
package org.litepal;

import android.content.Context;

import org.litepal.crud.ModelStore;

import java.util.List;

public final class LitePal {

    private LitePal() {
    }

    /** Must run first, in Application.onCreate. */
    public static void initialize(Context context) {
        ModelStore.init(context);
    }

    /** Every stored row of the model, in insertion order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return ModelStore.findAll(modelClass);
    }

    /** Deletes every row of the model; returns how many. */
    public static int deleteAll(Class<?> modelClass) {
        return ModelStore.deleteAll(modelClass);
    }

    /** conditions[0] is an SQL where clause with ? placeholders, the rest its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
