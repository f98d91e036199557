/*
 * A HashMap that also keeps a reverse map from value to key; put, remove and clear keep both maps
 * in step, so getKey can find a key by its value.
 */
package com.belrilin.surveytracker.util;

import java.util.HashMap;

public class BiMap<K, T> extends HashMap<K, T> {

    /**
     * Values should be unique: when two keys share a value, getKey returns the one put last.
     */
    HashMap<T, K> backMap = new HashMap<>();

    @Override
    public T put(K key, T value) {
        // The key's old value, if any, no longer maps back to it.
        backMap.remove(get(key));
        backMap.put(value, key);
        return super.put(key, value);
    }

    @Override
    public T remove(Object key) {
        backMap.remove(get(key));
        return super.remove(key);
    }

    @Override
    public void clear() {
        backMap.clear();
        super.clear();
    }

    public K getKey(T value) {
        return backMap.get(value);
    }
}
