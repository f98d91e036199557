/*
 * Builds one SubdivisionDetailFragment per subdivision in the filtered list, passing it only the
 * subdivision's id.
 */
package com.belrilin.surveytracker.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.fragments.SubdivisionDetailFragment;

/**
 * The viewpager adapter used to switch between subdivisions in the subdivision detail fragment
 */
public class SubdivisionDetailPagerAdapter extends AbstractPagerAdapter<Subdivision> {

    public SubdivisionDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes the filtered list, the same list getCount() measures.
        Subdivision item = getFilteredEntries().get(position);
        return SubdivisionDetailFragment.newInstance(item.getId());
    }
}
