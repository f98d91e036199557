/*
 * Lists the recorded positions of a subdivision's marker moves, with search filtering and a swipe
 * action that refuses deletion. The caller sets the subdivision id before the fragment resumes.
 * onCreateView builds the RecyclerView and adapter, and each onResume reloads the locations from
 * the marker-moves repository into the adapter.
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
import android.widget.Toast;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.adapters.AbstractListAdapter;
import com.belrilin.surveytracker.adapters.AbstractListTouchHelper;
import com.belrilin.surveytracker.adapters.LocationListAdapter;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.MarkerMoves;

import java.util.ArrayList;
import java.util.List;

public class MarkerMovesFragment extends Fragment
        implements SearchView.OnQueryTextListener, AbstractListAdapter.OnClickListener<Location>,
        AbstractListTouchHelper.OnSwipeListener<Location> {

    private LocationListAdapter listAdapter;
    /**
     * Key into the marker-moves repository; stays 0 unless setSubdivisionId is called before
     * onResume.
     */
    private long subdivisionId;

    public static MarkerMovesFragment newInstance() {
        return new MarkerMovesFragment();
    }

    public void setSubdivisionId(long subdivisionId) {
        this.subdivisionId = subdivisionId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_marker_moves, container, false);

        setHasOptionsMenu(true);

        RecyclerView recyclerView = view.findViewById(R.id.marker_moves_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listAdapter = new LocationListAdapter();
        // The adapter shows this view when it has no entries.
        listAdapter.setEmptyView(view.findViewById(R.id.marker_moves_list_empty));
        listAdapter.setOnClickListener(this);
        recyclerView.setAdapter(listAdapter);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void onClick(Location location) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter filters as each character is typed; returning true marks the change as
        // handled.
        listAdapter.setSearchString(newText);
        return true;
    }

    @Override
    public void onSwipeDelete(Location item) {
        // Swipe-to-delete only shows a message; the item is not removed here.
        Toast.makeText(getActivity(), "Marker moves cannot be deleted", Toast.LENGTH_LONG).show();
    }

    private void refreshList() {
        // The record's locations replace the adapter entries. A subdivision whose marker never
        // moved has no record, and the list is empty.
        MarkerMoves markerMoves = SurveyTrackerApplication.getInstance().getRepositorySupplier()
                .getMarkerMovesRepository().findOne(subdivisionId);

        // A missing record becomes an empty list, so setEntries is never handed null.
        List<Location> locations = markerMoves != null ? markerMoves.getLocations() : new ArrayList<Location>();
        listAdapter.setEntries(locations);
    }

}
