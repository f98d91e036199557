package com.belrilin.surveytracker.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.util.Filter;
import com.belrilin.surveytracker.data.util.TripHelper;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.FormatUtilities;
import com.belrilin.surveytracker.util.PictureFinder;

/**
 * Detail page for one trip, looked up by the entity id passed to newInstance. It embeds a survey
 * list narrowed to this trip.
 */
public class TripDetailFragment extends AbstractDetailFragment {

    public static TripDetailFragment newInstance(String entityId) {
        // Create trip fragment.
        TripDetailFragment fragment = new TripDetailFragment();
        // Assign the entityId to the fragment.
        fragment.setEntityId(entityId);
        // Return the newly created instance.
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_trip_detail;
    }

    @Override
    protected int getMenuResourceId() {
        return R.menu.trip_options;
    }

    @Override
    protected void refreshView() {
        // getView() is null before the view exists or after it is destroyed, and in that case
        // nothing is updated.
        View fragmentView = getView();

        if (fragmentView != null) {
            // Retrieve the trip associated with this fragment
            Trip trip = SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().findOne(getEntityId());
            // If no trip has this id, the whole view keeps its layout defaults.
            if (trip != null) {
                // Assign picture to fragmentView.
                ImageView appbarImage = fragmentView.findViewById(R.id.appbar_image);
                new PictureFinder().assignPictureToView(appbarImage, trip);

                // Populate fragmentView with the data from this trip
                TextView textView = fragmentView.findViewById(R.id.trip_name);
                textView.setText(trip.getName());

                // Set the activity details section of this fragment.
                // Set the trip date
                textView = fragmentView.findViewById(R.id.trip_activity_start_date);
                textView.setText(FormatUtilities.formatDateOnly(trip.getStartTime()));
                // Set the trip time
                textView = fragmentView.findViewById(R.id.trip_activity_start_time);
                textView.setText(FormatUtilities.formatTimeOnly(trip.getStartTime()));
                textView = fragmentView.findViewById(R.id.trip_activity_end_time);
                textView.setText(FormatUtilities.formatTimeOnly(trip.getEndTime()));
                // Set the trip duration
                textView = fragmentView.findViewById(R.id.trip_activity_duration);
                textView.setText(FormatUtilities.formatTimeInterval(trip.getDuration()));
                // Set the trip distance
                textView = fragmentView.findViewById(R.id.trip_activity_distance);
                textView.setText(FormatUtilities.formatDistanceInMiles(trip.getDistance()));

                // Set up the surveys list for this trip.
                SurveysFragment surveysFragment = (SurveysFragment)
                        getChildFragmentManager().findFragmentById(R.id.trip_surveys_fragment);

                // The layout must declare a SurveysFragment with this id, or this line throws.
                // Each refresh sets a new filter that replaces the previous one.
                surveysFragment.setFilter(new TripFilter(trip.getId()));

                // Show the debug section, if this is a debug session.
                if (AppUtilities.isDebugSession()) {
                    fragmentView.findViewById(R.id.trip_debug_section).setVisibility(View.VISIBLE);
                    // Set the trip ID
                    textView = fragmentView.findViewById(R.id.trip_id);
                    textView.setText(trip.getId());
                    // Set the number of locations for this trip
                    textView = fragmentView.findViewById(R.id.trip_number_of_locations);
                    textView.setText(String.valueOf(trip.getCount()));

                    // Check values are computed only for trips with fewer than 1000 locations; for
                    // larger trips those fields keep their layout values.
                    if (trip.getCount() < 1000) {
                        // Set the trip's check-calculated duration
                        textView = fragmentView.findViewById(R.id.trip_duration_check);
                        textView.setText(FormatUtilities.formatTimeInterval(TripHelper.calculateCheckDuration(trip)));
                        // Set the trip's check-calculated distance
                        textView = fragmentView.findViewById(R.id.trip_distance_check);
                        textView.setText(FormatUtilities.formatDistanceInMiles(TripHelper.calculateCheckDistance(trip)));
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop listening for trip changes
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().removeChangeListener(this);
    }

    /**
     * The listener is paired with removal in onPause, so trip changes reach this page only while
     * it is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Listen for trip changes
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().addChangeListener(this);
    }

    /**
     * Keeps surveys whose trip id exactly equals this trip's id. The survey's trip id must be
     * non-null, because equals is called on it.
     */
    private class TripFilter implements Filter<Survey> {

        private String tripId;

        public TripFilter(String tripId) {
            this.tripId = tripId;
        }

        @Override
        public boolean include(Survey item) {
            return item.getTripId().equals(tripId);
        }
    }

}
