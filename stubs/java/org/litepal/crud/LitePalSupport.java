// Stand-in for LitePal (not served on Maven Central): the base class of stored models (only the members this app calls).
package org.litepal.crud;

/**
 * A model that extends this is stored in its own table (named after the class, a column per
 * field; a field named id holds the row id). Transient so that Gson neither reads nor writes it.
 */
public class LitePalSupport {

    /** The row this object was saved to or read from; 0 when it has none. */
    transient long baseObjId;

    /** Inserts the object, or updates its row when it already has one. */
    public boolean save() {
        return ModelStore.save(this);
    }

    /**
     * conditions[0] is an SQL where clause with ? placeholders and the rest are its values, e.g.
     * saveOrUpdate("viptype = ?", type): every matching row is updated, or the object is
     * inserted when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        return ModelStore.saveOrUpdate(this, conditions);
    }

    /** Deletes the object's row; returns the number of rows deleted. */
    public int delete() {
        return ModelStore.delete(this);
    }
}
