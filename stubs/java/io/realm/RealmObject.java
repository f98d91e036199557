// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. A stored object keeps a reference to the in-memory store that holds it.
package io.realm;

/**
 * Base class of the stored models. Objects made with new are unmanaged; the objects that queries
 * return are the stored ones and can be deleted.
 */
public abstract class RealmObject {

    /**
     * The store holding this object, or null for an unmanaged object.
     */
    transient RealmStore realmStore;

    /**
     * Removes this stored object. Must run inside a write transaction on this thread. Links to it
     * from other stored objects are cleared, as the real library does.
     */
    public final void deleteFromRealm() {
        if(realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.delete(this);
    }
}
