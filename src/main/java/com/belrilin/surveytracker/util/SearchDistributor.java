/*
 * Keeps one SearchDistributor per key in a static map and forwards each search string to every
 * list adapter registered with that instance. Callers fetch the instance for a key, which
 * getInstance creates on first use, then register adapters and remove them later.
 */
package com.belrilin.surveytracker.util;

import com.belrilin.surveytracker.adapters.AbstractListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SearchDistributor acts as a subscriber/publisher,
 * passing the search string on to the searchable lists registered under the same key.
 */
public class SearchDistributor {
    private static Map<String,SearchDistributor> map = new HashMap<>();
    private List<AbstractListAdapter> lists = new ArrayList<>();

    private SearchDistributor() {
    }

    /**
     * Numeric ids share instances with their string form, so getInstance(7) and getInstance("7")
     * return the same object.
     */
    public static SearchDistributor getInstance(long id) {
        return getInstance(String.valueOf(id));
    }

    public static SearchDistributor getInstance(String key) {
        if (!map.containsKey(key)) {
            map.put(key, new SearchDistributor());
        }

        return map.get(key);
    }

    public void addSearchableList(AbstractListAdapter searchableList) {
        lists.add(searchableList);
    }

    /**
     * Adapters receive the string in registration order, and an adapter that was added twice
     * receives it twice.
     */
    public void setSearchString(String searchString) {
        for(AbstractListAdapter list : lists ) {
            list.setSearchString(searchString);
        }
    }

    public void removeSearchableList(AbstractListAdapter searchableList) {
        lists.remove(searchableList);
    }
}
