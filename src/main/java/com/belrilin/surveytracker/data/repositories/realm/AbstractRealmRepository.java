/*
 * Implements the generic repository operations on Realm's default instance and leaves the
 * per-entity work to abstract hooks that subclasses fill in. Each public method opens a Realm,
 * runs its hook, and closes the Realm in a finally block even when the hook throws. Deletes and
 * saves run their hook inside executeTransaction and then fire a repository change event. Reads
 * run outside any transaction and fire nothing.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.repositories.AbstractRepositoryChangeAdapter;
import com.belrilin.surveytracker.data.repositories.Repository;

import io.realm.Realm;

import java.util.List;

public abstract class AbstractRealmRepository<T, K> extends AbstractRepositoryChangeAdapter implements Repository<T, K> {

    @Override
    public void deleteAll() {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            // executeTransaction commits when the callback returns. If the callback throws, the
            // transaction is cancelled and the exception propagates, so the change event below is
            // not fired.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    executeDeleteAllTransaction(realm);
                }
            });
        } finally {
            if(realm != null) {
                realm.close();
            }
        }

        // Fired only after the transaction has committed and the Realm is closed, so listeners
        // that read the repository see the deleted state.
        fireRepositoryChangeEvent();
    }

    @Override
    public void delete(final T entity) {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    executeDeleteTransaction(realm, entity);
                }
            });
        } finally {
            if(realm != null) {
                realm.close();
            }
        }

        fireRepositoryChangeEvent();
    }

    @Override
    public List<T> findAll() {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            // The result is returned only after the finally block closes the Realm, so it must
            // hold plain objects, not managed Realm rows; the Location subclass copies each row
            // into a model object for this reason.
            return executeFindAllTransaction(realm);
        } finally {
            if(realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public T findOne(K id) {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            return executeFindOneTransaction(realm, id);
        } finally {
            if(realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public T save(final T entity) {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    executeSaveTransaction(realm, entity);
                }
            });
        } finally {
            if(realm != null) {
                realm.close();
            }
        }

        fireRepositoryChangeEvent();
        // Returns the same object that was passed in; nothing is read back from Realm after the
        // save.
        return entity;
    }

    @Override
    public List<T> save(final List<T> entities) {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    executeSaveTransaction(realm, entities);
                }
            });
        } finally {
            if(realm != null) {
                realm.close();
            }
        }

        fireRepositoryChangeEvent();
        return entities;
    }

    /**
     * Package-private hooks. The base class always calls them with an open Realm, and for deletes
     * and saves it calls them inside a transaction.
     */
    abstract void executeDeleteAllTransaction(Realm realm);
    abstract void executeDeleteTransaction(Realm realm, T entity);
    abstract List<T> executeFindAllTransaction(Realm realm);
    abstract T executeFindOneTransaction(Realm realm, K id);
    abstract void executeSaveTransaction(Realm realm, T entity);
    abstract void executeSaveTransaction(Realm realm, List<T> entities);
}
