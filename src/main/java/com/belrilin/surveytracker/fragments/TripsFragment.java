/*
 * Lists recorded trips with search, tap-to-open and swipe-to-delete with confirmation, refreshing
 * from the trip repository whenever it reports a change. onCreateView builds the RecyclerView and
 * a TripsListAdapter using TripHelper's filter, sorter and grouper but leaves it empty. onResume
 * then registers the change listener and loads the entries, and onPause unregisters it. Confirming
 * a delete in the dialog removes the trip from the data store and the trip repository, and removes
 * its locations from the location repository.
 */
package com.belrilin.surveytracker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.ActivityFactory;
import com.belrilin.surveytracker.adapters.AbstractListAdapter;
import com.belrilin.surveytracker.adapters.AbstractListTouchHelper;
import com.belrilin.surveytracker.adapters.TripsListAdapter;
import com.belrilin.surveytracker.adapters.TripsListTouchHelper;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.repositories.Repository;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.data.util.TripHelper;
import com.belrilin.surveytracker.dialogs.TripDeleteConfirmationDialog;
import com.belrilin.surveytracker.util.FabMenuHandler;
import com.belrilin.surveytracker.util.UiUtilities;

import java.util.List;

public class TripsFragment extends Fragment
        implements SearchView.OnQueryTextListener, AbstractListAdapter.OnClickListener<Trip>,
        AbstractListTouchHelper.OnSwipeListener<Trip>,
        TripDeleteConfirmationDialog.DeleteTripDialogListener,
        Repository.ChangeListener {

    /**
     * Recreated in each onCreateView; refreshList and the search callback use it, so they depend
     * on the view having been created first, which the fragment lifecycle ensures before onResume.
     */
    private TripsListAdapter listAdapter;

    public static TripsFragment newInstance() {
        return new TripsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_trips, container, false);

        // Needed so onCreateOptionsMenu is called and the search action appears.
        setHasOptionsMenu(true);
        FabMenuHandler.replace(getActivity(), 0);

        // Set up the RecyclerView
        RecyclerView recyclerView = fragmentView.findViewById(R.id.trips_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragmentView.getContext()));

        // Set up the Adapter for the RecyclerView
        listAdapter = new TripsListAdapter();
        listAdapter.setEmptyView(fragmentView.findViewById(R.id.trips_list_empty));
        listAdapter.setFilter(TripHelper.getFilter());
        listAdapter.setSorter(TripHelper.getSorter());
        listAdapter.setGrouper(TripHelper.getGrouper());
        listAdapter.setOnClickListener(this);
        // No entries are set here; the first load happens in onResume, which follows view
        // creation.
        recyclerView.setAdapter(listAdapter);

        // Add the Swipe-To-Delete helper
        TripsListTouchHelper touchHelper = new TripsListTouchHelper();
        touchHelper.attachToRecyclerView(recyclerView);
        // Swipes are reported to onSwipeDelete, which asks for confirmation before anything is
        // removed.
        touchHelper.setOnSwipeListener(this);

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register for change notifications and refresh the list.
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().addChangeListener(this);
        // Reloads on every resume because changes made while paused reached no listener.
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister change notifications
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().removeChangeListener(this);
    }

    @Override
    public void onRepositoryChange() {
        refreshList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (UiUtilities.isMenuVisible(this)) {
            inflater.inflate(R.menu.trips_list_options, menu);

            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setOnQueryTextListener(this);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change replaces the adapter's search string; returning true tells the SearchView
        // the change is handled.
        listAdapter.setSearchString(newText);
        return true;
    }

    @Override
    public void onClick(Trip trip) {
        ActivityFactory.startTripActivity(getActivity(), trip);
    }

    @Override
    public void onSwipeDelete(Trip trip) {
        TripDeleteConfirmationDialog dlg = new TripDeleteConfirmationDialog();
        // The trip travels with the dialog and is read back through getTrip in the OK callback.
        dlg.setTrip(trip);
        dlg.addDeleteTripDialogListener(this);
        dlg.show(this.getActivity());
    }

    @Override
    public void onDeleteTripDialogOkClick(TripDeleteConfirmationDialog dialog) {
        Trip trip = dialog.getTrip();

        // Remove the Trip from the data store
        StoreHelper.deleteTrip(trip);

        // Remove the Trip from the repository
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().delete(trip);
        // Locations are removed by trip id so that none are left belonging to the deleted trip;
        // the id comes from the trip object the dialog held.
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getLocationRepository().deleteAllByTripId(trip.getId());

        // Refresh the list
        refreshList();
    }

    @Override
    public void onDeleteTripDialogCancelClick(TripDeleteConfirmationDialog dialog) {
        // User cancelled deletion... restore the original list
        refreshList();
    }

    private void refreshList() {
        // Replaces the adapter entries with every trip in the repository, leaving the configured
        // filter, sorter and grouper to the adapter.
        List<Trip> tripList = SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().findAll();
        listAdapter.setEntries(tripList);
    }

}
