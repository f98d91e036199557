package com.belrilin.surveytracker.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.fragments.TripDetailFragment;

/**
 * The viewpager adapter used to switch between trips in the trip detail fragment
 */
public class TripDetailPagerAdapter extends AbstractPagerAdapter<Trip> {

    public TripDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Trip item = getFilteredEntries().get(position);
        return TripDetailFragment.newInstance(item.getId());
    }
}
