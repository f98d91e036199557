package com.belrilin.surveytracker.data.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a new list by search, then filter, then sort; the list passed in is not reordered or
 * changed.
 */
public class ListManipulator<T> {

    private Filter<T> filter;
    private String searchString;
    private Sorter<T> sorter;
    private Grouper<T> grouper;

    public Filter<T> getFilter() {
        return filter;
    }

    public void setFilter(Filter<T> filter) {
        this.filter = filter;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public Sorter<T> getSorter() {
        return sorter;
    }

    public void setSorter(Sorter<T> sorter) {
        this.sorter = sorter;
    }

    public Grouper<T> getGrouper() {
        return grouper;
    }

    public void setGrouper(Grouper<T> grouper) {
        this.grouper = grouper;
    }

    /**
     * A null input gives an empty list. Sorting runs last, so it orders only the items that passed
     * search and filter.
     */
    public List<T> manipulate(List<T> original) {

        // create list to return
        List<T> list = new ArrayList<T>();

        // make sure original list is valid
        if (original != null) {

            // manipulate list
            list.clear();

            // copy original list
            if (searchString != null && !searchString.isEmpty()) {

                // copy only values that match search string
                for (T object : original) {
                    // While a search string is set, items that do not implement Searchable are
                    // always dropped.
                    if (object instanceof Searchable) {
                        if (((Searchable) object).contains(searchString)) {
                            list.add(object);
                        }
                    }
                }
            } else {
                // no search string, just copy the original list into the new list
                list.addAll(original);
            }

            // apply filter
            if (filter != null) {

                // create new list
                List<T> filtered = new ArrayList<T>();

                // loop through list copy only valid objects
                for (T object : list) {
                    if (filter.include(object)) {
                        filtered.add(object);
                    }
                }

                // replace original list
                list = filtered;
            }

            // apply sort
            if (sorter != null) {

                // sort list
                Collections.sort(list, sorter);

                // check for reverse sort
                if (sorter.isReversed()) {
                    // Collections.sort is stable, so reversing afterwards also flips the order of
                    // items that compare equal.
                    Collections.reverse(list);
                }
            }
        }

        return list;
    }

    public Map<Integer, String> getGroupHeaders(List<T> list) {
        if (grouper != null) {
            return grouper.getGroupHeaders(list);
        }
        // With no grouper, an empty map means no headers are shown.
        return new HashMap<Integer, String>();
    }

}
