/*
 * Shows the pictures of one container in a grid, with as many columns as whole 100 dp cells fit
 * across the screen width. The container id is set by the host with setPictureContainer and is
 * only kept in memory. The grid reloads from the picture repository on resume, on a repository
 * change while resumed, and after a delete dialog closes. Tapping a picture opens it, and swiping
 * one asks for confirmation before it is deleted. Search text goes straight to this fragment's own
 * adapter.
 */
package com.belrilin.surveytracker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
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
import com.belrilin.surveytracker.adapters.PicturesListAdapter;
import com.belrilin.surveytracker.adapters.PicturesListTouchHelper;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.repositories.Repository;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.dialogs.PictureDeleteConfirmationDialog;

import java.util.List;

/**
 * A fragment containing a list of pictures.
 */

public class PicturesFragment extends Fragment
	implements SearchView.OnQueryTextListener, AbstractListAdapter.OnClickListener<Picture>,
    AbstractListTouchHelper.OnSwipeListener<Picture>, PictureDeleteConfirmationDialog.DeletePictureDialogListener,
    Repository.ChangeListener
{
	/**
	 * Created in onCreateView; refreshList checks for a view before using it.
	 */
	private PicturesListAdapter listAdapter;
	/**
	 * Id of the entity whose pictures are shown; while it is null or empty, refreshList leaves the
	 * grid unchanged.
	 */
	private String containerId;

	//--------------
	// FACTORY
	//--------------

	public static PicturesFragment newInstance() {
		return new PicturesFragment();
	}

	//--------------------
	// PUBLIC METHODS
	//--------------------

	public void setPictureContainer(String id) {
		// Only stores the id; the grid is filled on the next refreshList.
		this.containerId = id;
	}

	//-----------------------------
	// FRAGMENT LIFECYCLE METHODS
	//-----------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_images, container, false);
		setHasOptionsMenu(true);
		RecyclerView recyclerView = rootView.findViewById(R.id.images_list);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts the width from pixels to density-independent pixels, so the column count does
		// not depend on screen density.
		float dp = metrics.widthPixels / metrics.density;
		int dppt = 100;
		// Integer truncation gives whole columns: a screen 1080 px wide at density 2.625 is about
		// 411 dp, and 411 / 100 gives 4 columns.
		int columns = (int) (dp / dppt); // dppt controls how big each panel
		recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), columns));
		listAdapter = new PicturesListAdapter();
		// The adapter is given the placeholder view from this layout to manage when it has no
		// entries.
		listAdapter.setEmptyView(rootView.findViewById(R.id.images_list_empty));
		listAdapter.setOnClickListener(this);
		recyclerView.setAdapter(listAdapter);
		PicturesListTouchHelper touchHelper = new PicturesListTouchHelper();
		touchHelper.attachToRecyclerView(recyclerView);
		// Swipes are reported to onSwipeDelete, which only opens a confirmation dialog.
		touchHelper.setOnSwipeListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getPictureRepository().addChangeListener(this);
		// Refreshing after registering means changes made while paused are shown as soon as the
		// fragment returns.
		refreshList();
	}

	@Override
	public void onPause() {
		super.onPause();
		SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getPictureRepository().removeChangeListener(this);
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
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// The text is passed directly to the adapter.
		listAdapter.setSearchString(newText);
		// Returning true marks the text change as handled by this listener.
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
	public void onClick(Picture picture) {
		ActivityFactory.startPictureActivity(getActivity(), picture);
	}

	//---------------------------------------
	// INTERFACE AbstractListTouchHelper.OnSwipeListener IMPLEMENTATION
	//---------------------------------------

	@Override
	public void onSwipeDelete(Picture picture) {
		PictureDeleteConfirmationDialog pictureDeleteConfirmationDialog = new PictureDeleteConfirmationDialog();
		pictureDeleteConfirmationDialog.setPicture(picture);
		pictureDeleteConfirmationDialog.addDeletePictureDialogListener(this);
		// The dialog reports back through onDeletePictureDialogOkClick or
		// onDeletePictureDialogCancelClick.
		pictureDeleteConfirmationDialog.show(getActivity());
	}

	//---------------------------------------
	// INTERFACE PictureDeleteConfirmationDialog IMPLEMENTATION
	//---------------------------------------

	@Override
	public void onDeletePictureDialogOkClick(PictureDeleteConfirmationDialog dialog) {
		RepositoryFactory.deletePicture(dialog.getPicture());
		refreshList();
	}

	@Override
	public void onDeletePictureDialogCancelClick(PictureDeleteConfirmationDialog dialog) {
		// Nothing is deleted on cancel; the reload rebuilds the grid from the repository after the
		// swipe gesture.
		refreshList();
	}

	//--------------------
	// COMPONENT METHODS
	//--------------------

	private void refreshList() {
		// The view check covers calls that arrive before onCreateView or after the view is
		// destroyed.
		if(containerId == null || containerId.isEmpty() || getView() == null) return;
		List<Picture> pictures = SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getPictureRepository().findAllByContainerId(containerId);
		listAdapter.setEntries(pictures);
	}
}
