/*
 * Generic contract to put or delete one object and register result listeners.
 */
package com.belrilin.surveytracker.data.stores;

public interface Store<T> {

    void put(T object);

    void delete(T object);

    void addStoreListener(StoreListener<T> storeListener);

    void removeStoreListener(StoreListener<T> storeListener);

}
