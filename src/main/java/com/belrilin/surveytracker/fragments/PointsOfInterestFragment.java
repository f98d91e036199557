/*
 * Lists every point of interest from the repository in a vertical list, using filter, sort and
 * grouping rules from PointOfInterestHelper. The list reloads from the repository on resume, on a
 * repository change while resumed, and after a delete dialog closes. Search text goes straight to
 * the adapter. Tapping an entry opens it. Swiping one opens a confirmation dialog, and confirming
 * deletes the entry from the store and then from the local repository.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.ActivityFactory;
import com.belrilin.surveytracker.adapters.AbstractListAdapter;
import com.belrilin.surveytracker.adapters.AbstractListTouchHelper;
import com.belrilin.surveytracker.adapters.PointsOfInterestListAdapter;
import com.belrilin.surveytracker.adapters.PointsOfInterestListTouchHelper;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.repositories.Repository;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.data.util.PointOfInterestHelper;
import com.belrilin.surveytracker.dialogs.PointOfInterestDeleteConfirmationDialog;
import com.belrilin.surveytracker.util.FabMenuHandler;
import com.belrilin.surveytracker.util.UiUtilities;

import java.util.List;

/**
 * A fragment representing a list of [Points of Interest].
 */

public class PointsOfInterestFragment extends Fragment
	implements SearchView.OnQueryTextListener, AbstractListAdapter.OnClickListener<PointOfInterest>,
	AbstractListTouchHelper.OnSwipeListener<PointOfInterest>,
	PointOfInterestDeleteConfirmationDialog.DeletePointOfInterestDialogListener,
	Repository.ChangeListener
{
	/**
	 * Created in onCreateView and filled by refreshList; it holds the filter, sorter, grouper and
	 * search text that shape what is shown.
	 */
	private PointsOfInterestListAdapter listAdapter;

	//--------------
	// FACTORY
	//--------------

	public static PointsOfInterestFragment newInstance() {
		return new PointsOfInterestFragment();
	}

	//-----------------------------
	// FRAGMENT LIFECYCLE METHODS
	//-----------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_points_of_interest, container, false);
		setHasOptionsMenu(true);
		// The activity's floating action menu is updated each time this view is created.
		FabMenuHandler.replace(getActivity(), 0);
		RecyclerView recyclerView = rootView.findViewById(R.id.points_of_interest_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
		listAdapter = new PointsOfInterestListAdapter();
		listAdapter.setEmptyView(rootView.findViewById(R.id.points_of_interest_list_empty));
		// Filter, sort order and grouping are set before entries arrive, so the first refreshList
		// already applies them.
		listAdapter.setFilter(PointOfInterestHelper.getFilter());
		listAdapter.setSorter(PointOfInterestHelper.getSorter());
		listAdapter.setGrouper(PointOfInterestHelper.getGrouper());
		listAdapter.setOnClickListener(this);
		recyclerView.setAdapter(listAdapter);
		PointsOfInterestListTouchHelper touchHelper = new PointsOfInterestListTouchHelper();
		touchHelper.attachToRecyclerView(recyclerView);
		// Swipes are reported to onSwipeDelete, which asks for confirmation before anything is
		// deleted.
		touchHelper.setOnSwipeListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getPointOfInterestRepository().addChangeListener(this);
		// Refreshing after registering means changes made while paused are shown when the fragment
		// returns.
		refreshList();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with registration in onResume, so change callbacks arrive only while the fragment
		// is resumed.
		SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getPointOfInterestRepository().removeChangeListener(this);
	}

	//-------------------------------------------
	// REPOSITORY CHANGE LISTENER IMPLEMENTATION
	//-------------------------------------------

	@Override
	public void onRepositoryChange() {
		refreshList();
	}

	//-------------------------------------------------------------
	// SearchView.OnQueryTextListener IMPLEMENTATION
	//-------------------------------------------------------------

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Unlike the notes list, this inflates without first checking for an existing search item.
		if(UiUtilities.isMenuVisible(this)) {
			menuInflater.inflate(R.menu.points_of_interest_list_options, menu);
			MenuItem menuItem = menu.findItem(R.id.action_search);
			SearchView searchView = (SearchView) menuItem.getActionView();
			searchView.setOnQueryTextListener(this);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// The adapter applies the search text together with its filter, sorter and grouper.
		listAdapter.setSearchString(newText);
		// Returning true marks the text change as handled.
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// Returning false leaves submission to the SearchView's default handling.
		return false;
	}

	//-----------------------------------------------------
	// AbstractListAdapter.OnClickListener IMPLEMENTATION
	//-----------------------------------------------------

	@Override
	public void onClick(PointOfInterest pointOfInterest) {
		ActivityFactory.startPointOfInterestActivity(getActivity(), pointOfInterest);
	}

	//---------------------------------------
	// INTERFACE AbstractListTouchHelper.OnSwipeListener IMPLEMENTATION
	//---------------------------------------

	@Override
	public void onSwipeDelete(PointOfInterest item) {
		PointOfInterestDeleteConfirmationDialog confirmationDialog = new PointOfInterestDeleteConfirmationDialog();
		confirmationDialog.setPointOfInterest(item);
		confirmationDialog.addDeletePointOfInterestDialogListener(this);
		// The dialog reports back through onDeletePointOfInterestDialogOkClick or
		// onDeletePointOfInterestDialogCancelClick.
		confirmationDialog.show(getActivity());
	}

	//---------------------------------------
	// INTERFACE DeletePointOfInterestDialogListener IMPLEMENTATION
	//---------------------------------------

	@Override
	public void onDeletePointOfInterestDialogOkClick(PointOfInterestDeleteConfirmationDialog dialog) {
		PointOfInterest pointOfInterest = dialog.getPointOfInterest();
		// The point is removed from the store first, then from the local repository with its notes
		// and their pictures.
		StoreHelper.deletePointOfInterest(pointOfInterest);
		RepositoryFactory.deletePointOfInterest(pointOfInterest);
		// Reloads from the repository so the deleted entry disappears, even if no change callback
		// has arrived.
		refreshList();
	}

	@Override
	public void onDeletePointOfInterestDialogCancelClick(PointOfInterestDeleteConfirmationDialog dialog) {
		// Nothing is deleted on cancel; the reload rebuilds the list after the swipe gesture.
		refreshList();
	}

	//--------------------
	// COMPONENT METHODS
	//--------------------

	private void refreshList() {
		// No container id is involved, because the whole repository is listed and narrowing is
		// left to the adapter's filter and search.
		final List<PointOfInterest> pointsOfInterest = SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getPointOfInterestRepository().findAll();
		listAdapter.setEntries(pointsOfInterest);
	}
}
