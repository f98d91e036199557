package com.belrilin.surveytracker.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.fragments.PointOfInterestDetailFragment;

/**
 * Handles the swiping of points of interest. One PointOfInterestDetailFragment per point of
 * interest.
 *
 * @see PointOfInterestDetailFragment
 */
public class PointOfInterestDetailPagerAdapter extends AbstractPagerAdapter<PointOfInterest> {

    public PointOfInterestDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        PointOfInterest item = getFilteredEntries().get(position);
        return PointOfInterestDetailFragment.newInstance(item.getId());
    }
}
