// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric, where the real library's native code cannot load. Keeps the files folder given to
// init, the default configuration, and one in-memory store per Realm path (files folder plus
// configuration name), shared by every thread. Nothing is written to disk.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An open Realm: a handle on the stored objects of one configuration, used on the thread that
 * opened it until close. Writes must run in a write transaction, which holds the store's write lock
 * until it commits; queries wait while another thread's write transaction is open, so they only
 * see committed data.
 */
public class Realm {

    private static volatile File filesDir;
    private static volatile RealmConfiguration defaultConfiguration;

    /**
     * Stores by Realm path. Guarded by itself.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<String, RealmStore>();

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private final Thread thread;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
        this.thread = Thread.currentThread();
    }

    /**
     * Remembers the app's files folder, where Realms made by later configurations live. May be
     * called repeatedly.
     */
    public static void init(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        filesDir = context.getFilesDir();
    }

    static File getFilesDir() {
        return filesDir;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if(configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Opens the Realm of the default configuration. Each call returns a new handle that must be
     * closed on the same thread.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if(configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and `Realm.setDefaultConfiguration()` before calling this method.");
        }

        synchronized(STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if(store == null) {
                store = new RealmStore(configuration.getPath());
                STORES.put(configuration.getPath(), store);
            }
            store.opened();
            return new Realm(configuration, store);
        }
    }

    /**
     * Nothing is kept on disk, so there is nothing to compact.
     */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    /**
     * Drops every object stored for this configuration. Not allowed while a handle on it is open.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized(STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if(store != null && store.isOpen()) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                        + "Remove all the open Realms before deleting: " + configuration.getPath());
            }
            STORES.remove(configuration.getPath());
        }
        return true;
    }

    /**
     * Runs the transaction in a write transaction and commits it. If it throws, every change it
     * made is rolled back and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        if(transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }

        beginTransaction();
        try {
            transaction.execute(this);
        } catch(Throwable e) {
            if(inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
        if(inTransaction) {
            commitTransaction();
        }
    }

    /**
     * Starts a write transaction, waiting while another thread has one open.
     */
    public void beginTransaction() {
        checkUsable();
        if(inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        }
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkUsable();
        if(!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed while not in a write transaction.");
        }
        inTransaction = false;
        store.commit();
    }

    void cancelTransaction() {
        inTransaction = false;
        store.rollback();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> modelClass) {
        checkUsable();
        return new RealmQuery<E>(this, modelClass);
    }

    /**
     * Removes every stored object of the class; must run inside a write transaction.
     */
    public <E extends RealmObject> void delete(Class<E> modelClass) {
        checkUsable();
        store.clear(modelClass);
    }

    /**
     * Stores a copy of the object (and of the objects it links to), replacing the stored object
     * with the same primary key in place. Returns the stored copy. Must run inside a write
     * transaction.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkUsable();
        if(object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.upsert(object);
    }

    /**
     * Stores each object in turn as copyToRealmOrUpdate(E) does, so a later duplicate key wins.
     */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkUsable();
        if(objects == null) {
            return new ArrayList<E>();
        }
        return store.upsertAll(objects);
    }

    /**
     * Closes this handle; an open write transaction is rolled back. Closing twice does nothing.
     */
    public void close() {
        if(closed) {
            return;
        }
        if(Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if(inTransaction) {
            cancelTransaction();
        }
        closed = true;
        store.closed();
    }

    RealmStore getStore() {
        return store;
    }

    void checkUsable() {
        if(closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if(Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    /**
     * Work done by executeTransaction inside a write transaction.
     */
    public interface Transaction {

        void execute(Realm realm);
    }
}
