// Stand-in for LitePal (not served on Maven Central): a query built by LitePal.where (only the members this app calls).
package org.litepal;

import org.litepal.crud.ModelStore;

public final class FluentQuery {

    private final String[] conditions;
    private String orderBy;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** An SQL order, e.g. "time desc". */
    public FluentQuery order(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        return ModelStore.findFirst(modelClass, conditions, orderBy);
    }
}
