/*
 * Pages through a source list that is narrowed by a search string and filter and ordered by a
 * sorter, without grouping. Each setter stores its value and calls revalidate(), which does
 * nothing until entries are set. Subclasses turn a position into a fragment through
 * getFilteredEntries().
 */
package com.belrilin.surveytracker.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrilin.surveytracker.data.util.Filter;
import com.belrilin.surveytracker.data.util.ListManipulator;
import com.belrilin.surveytracker.data.util.Sorter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPagerAdapter<T> extends FragmentStatePagerAdapter {

    private List<T> entries;
    private List<T> filteredEntries = new ArrayList<>();
    private String searchString;
    private Filter<T> filter;
    private Sorter<T> sorter;

    public AbstractPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setEntries(List<T> entries) {
        this.entries = entries;
        revalidate();
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
        revalidate();
    }

    public void setFilter(Filter<T> filter) {
        this.filter = filter;
        revalidate();
    }

    public void setSorter(Sorter<T> sorter) {
        this.sorter = sorter;
        revalidate();
    }

    public List<T> getFilteredEntries() {
        // Returns the field itself, which revalidate reassigns, so callers must read it again
        // after any change instead of holding on to it.
        return filteredEntries;
    }

    @Override
    public int getCount() {
        return filteredEntries.size();
    }

    public void revalidate() {
        if (entries != null) {
            ListManipulator<T> listManipulator = new ListManipulator<>();

            listManipulator.setSearchString(searchString);
            listManipulator.setFilter(filter);
            listManipulator.setSorter(sorter);
            filteredEntries = listManipulator.manipulate(entries);
            // After this call the fragment pager asks getItemPosition about each page, which
            // answers POSITION_NONE.
            notifyDataSetChanged();
        }
    }

    /**
     * Every page is rebuilt after a change of entries, search, filter or sorter, because a position
     * may now hold another entry.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public abstract Fragment getItem(int position);
}
