/*
 * Shows every subdivision from the repository in a searchable list and opens a subdivision's
 * screen when a row is tapped. onCreateView builds the RecyclerView and a SubdivisionsListAdapter
 * set up with the filter, sorter and grouper from SubdivisionHelper, then loads the entries once
 * with findAll. The search box in the options menu passes typed text to the same adapter through
 * onQueryTextChange. No repository change listener is registered here, so the rows show the data
 * as it stood when the view was created.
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
import com.belrilin.surveytracker.adapters.SubdivisionsListAdapter;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.util.SubdivisionHelper;
import com.belrilin.surveytracker.util.FabMenuHandler;
import com.belrilin.surveytracker.util.UiUtilities;

import java.util.List;

public class SubdivisionsFragment extends Fragment
        implements SearchView.OnQueryTextListener, AbstractListAdapter.OnClickListener<Subdivision> {

    /**
     * Created anew in each onCreateView call; the search callback uses it, so it relies on the
     * view having been built first.
     */
    private SubdivisionsListAdapter listAdapter;

    public static SubdivisionsFragment newInstance() {
        return new SubdivisionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_subdivisions, container, false);

        // Without this call onCreateOptionsMenu is never invoked and the search action never
        // appears.
        setHasOptionsMenu(true);
        FabMenuHandler.replace(getActivity(), 0);

        // Set up the RecyclerView
        RecyclerView recyclerView = fragmentView.findViewById(R.id.subdivisions_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragmentView.getContext()));

        // Set up the Adapter for the RecyclerView
        listAdapter = new SubdivisionsListAdapter();
        listAdapter.setEmptyView(fragmentView.findViewById(R.id.subdivisions_list_empty));
        listAdapter.setFilter(SubdivisionHelper.getFilter());
        listAdapter.setSorter(SubdivisionHelper.getSorter());
        listAdapter.setGrouper(SubdivisionHelper.getGrouper());
        listAdapter.setOnClickListener(this);

        List<Subdivision> subdivisionList = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findAll();
        listAdapter.setEntries(subdivisionList);
        recyclerView.setAdapter(listAdapter);

        return fragmentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated and the listener attached only when UiUtilities.isMenuVisible
        // allows it for this fragment; otherwise this fragment adds no search item.
        if (UiUtilities.isMenuVisible(this)) {
            inflater.inflate(R.menu.subdivisions_list_options, menu);

            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setOnQueryTextListener(this);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves the submit to the SearchView's default handling; the list has
        // already been narrowed as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke replaces the adapter's search string, so the list narrows as the user
        // types; returning true marks the change as handled.
        listAdapter.setSearchString(newText);
        return true;
    }

    @Override
    public void onClick(Subdivision subdivision) {
        ActivityFactory.startSubdivisionActivity(getActivity(), subdivision);
    }

}
