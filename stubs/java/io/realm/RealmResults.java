// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. Keeps the stored objects that matched a query, in insertion order, as they were
// when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The objects found by RealmQuery.findAll. Read-only, apart from deleting them all.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = new ArrayList<E>(rows);
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * The object stored last among the results.
     */
    public E last() {
        if(rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(rows.size() - 1);
    }

    /**
     * Deletes every object in these results from the Realm; must run inside a write transaction.
     * Returns whether there was anything to delete.
     */
    public boolean deleteAllFromRealm() {
        realm.checkUsable();
        if(rows.isEmpty()) {
            return false;
        }
        realm.getStore().deleteAll(rows);
        rows.clear();
        return true;
    }
}
