/*
 * Shows trip details in a swipeable pager and acts on the trip currently on screen. onCreate loads
 * all trips, applies the trip filter and sorter in the adapter, and opens the page whose string id
 * comes from saved state or from the launching intent. The handlers find the visible trip through
 * getCurrentItem. They then rename it, delete it after confirmation, upload it with its locations,
 * or show it on the map. Renames and deletions go to the local repositories and also through
 * StoreHelper.
 */
package com.belrilin.surveytracker.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.adapters.AnimatedPageTransformer;
import com.belrilin.surveytracker.adapters.TripDetailPagerAdapter;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.data.util.TripHelper;
import com.belrilin.surveytracker.dialogs.CreateTripDialog;
import com.belrilin.surveytracker.dialogs.TripDeleteConfirmationDialog;

import java.util.List;

public class TripPagerActivity extends AppCompatActivity
        implements CreateTripDialog.CreateTripDialogListener, TripDeleteConfirmationDialog.DeleteTripDialogListener {

    private ViewPager pager;
    private TripDetailPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_pager);

        // load the data
        SurveyTrackerApplication application = SurveyTrackerApplication.getInstance();
        List<Trip> trips = application.getRepositorySupplier()
                .getTripRepository().findAll();

        pagerAdapter = new TripDetailPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setEntries(trips);
        pagerAdapter.setFilter(TripHelper.getFilter());
        pagerAdapter.setSorter(TripHelper.getSorter());

        pager = findViewById(R.id.trip_detail_pager);
        pager.setPageTransformer(true, new AnimatedPageTransformer());
        pager.setAdapter(pagerAdapter);

        // lets get the selected trip id
        String id;
        // Saved state takes precedence over the intent, so a recreated activity returns to the
        // trip last shown.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
        }
        else {
            id = getIntent().getStringExtra("id");
        }

        // and show its page
        int page = 0;
        // Trip ids are strings, so null means no id was given. If no filtered trip matches, the
        // pager stays on the first page.
        if (id != null) {
            List<Trip> filteredTrips = pagerAdapter.getFilteredEntries();
            for (int i = 0; i < filteredTrips.size(); i++) {
                Trip trip = filteredTrips.get(i);
                if (trip.getId().equals(id)) {
                    page = i;
                    break;
                }
            }
        }
        pager.setCurrentItem(page);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (getCurrentItem() != null) {
            // save the state of the visible item
            outState.putString("id", getCurrentItem().getId());
        }
    }

    public void onClickFabMain(View view) {
    }

    /**
     * Rename the trip
     */

    public void onClickRenameTrip(View view) {
        // show the create dialog for the current trip
        Trip trip = getCurrentItem();
        CreateTripDialog dialog = new CreateTripDialog();
        // The same dialog used for creating trips is switched to rename mode and given the
        // existing trip.
        dialog.setRenameFlavor();
        dialog.setTrip(trip);
        dialog.addCreateTripDialogListener(this);
        dialog.show(this);
    }

    @Override
    public void onCreateTripDialogOkClick(CreateTripDialog dialog) {
        // save the trip
        Trip trip = dialog.getTrip();
        // A null trip from the dialog is ignored; otherwise the change is saved locally and then
        // sent as a trip update.
        if (trip != null) {
            SurveyTrackerApplication application = SurveyTrackerApplication.getInstance();
            application.getRepositorySupplier().getTripRepository().save(trip);
            StoreHelper.uploadTripUpdated(trip);
        }
    }

    /**
     * Delete the trip
     */

    public void onClickDeleteTrip(MenuItem item) {
        Trip trip = getCurrentItem();
        if (trip != null) {
            TripDeleteConfirmationDialog dialog = new TripDeleteConfirmationDialog();
            dialog.setTrip(trip);
            dialog.addDeleteTripDialogListener(this);
            dialog.show(this);
        }
    }

    @Override
    public void onDeleteTripDialogOkClick(TripDeleteConfirmationDialog dialog) {
        // delete the trip from the store
        Trip trip = dialog.getTrip();
        // The trip is removed from the store first. Then the local trip and every location stored
        // under its id are deleted, so no locations stay behind for a deleted trip.
        StoreHelper.deleteTrip(trip);

        // remove the trip entry
        SurveyTrackerApplication application = SurveyTrackerApplication.getInstance();
        application.getRepositorySupplier().getTripRepository().delete(trip);
        application.getRepositorySupplier().getLocationRepository().deleteAllByTripId(trip.getId());

        // close the detail activity
        finish();
    }

    /**
     * Cancelling leaves the trip and its locations untouched.
     */
    @Override
    public void onDeleteTripDialogCancelClick(TripDeleteConfirmationDialog dialog) {

    }

    /**
     * Map button
     */

    public void onClickMapTrip(MenuItem item) {
        showOnMap();
    }

    /**
     * Upload trip button
     */

    public void onClickUploadTrip(MenuItem item) {
        uploadTrip();
    }

    private void uploadTrip() {
        // upload the trip
        Trip trip = getCurrentItem();
        if (trip == null) {
            return;
        }
        // The upload goes in a fixed order: the trip itself, then each of its locally stored
        // locations, and only then the finalize call.
        StoreHelper.uploadTrip(trip);

        // load the locations
        SurveyTrackerApplication application = SurveyTrackerApplication.getInstance();
        List<Location> locations = application.getRepositorySupplier()
                .getLocationRepository().findAllByTripId(trip.getId());

        // upload them...
        for (Location location : locations) {
            StoreHelper.uploadLocation(location);
        }

        // and finalize trip
        StoreHelper.uploadTripFinalized(trip);
    }

    /**
     * Map fab button
     */

    public void onClickFabMap(View view) {
        showOnMap();
    }

    private void showOnMap() {
        // get the current layout item
        Trip trip = getCurrentItem();
        // With no current trip, nothing happens and the map is not opened.
        if (trip != null) {
            SurveyTrackerApplication.getInstance().getMapObjectHandler().setActiveMapObject(trip);

            // show the map activity
            ActivityFactory.startMapActivity(this);
        }
    }

    /**
     * Helper to get the current trip
     */

    private Trip getCurrentItem() {
        try {
            // Exceptions, such as an out-of-range index when the filtered list is empty, are
            // swallowed and turned into null.
            return pagerAdapter.getFilteredEntries().get(pager.getCurrentItem());
        }
        catch (Exception ex) { }
        return null;
    }
}
