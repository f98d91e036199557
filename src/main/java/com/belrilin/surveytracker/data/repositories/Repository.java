/*
 * Generic storage for models T keyed by K: save, delete, find by key or all, and register
 * listeners told of changes.
 */
package com.belrilin.surveytracker.data.repositories;

import java.util.List;

public interface Repository<T, K> {
    interface ChangeListener {
        void onRepositoryChange();
    }

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);

    T save(T model);

    List<T> save(List<T> models);

    void delete(T model);

    void deleteAll();

    T findOne(K id);

    List<T> findAll();
}
