/*
 * Shows the notes that belong to one container in a vertical list, where the container is named by
 * a string id. The list reloads from the note repository when the fragment resumes, when the
 * repository reports a change, and when a delete dialog closes. A host sets the container id,
 * which survives recreation through the saved-state bundle. The same id also picks the shared
 * search distributor, which holds this list's adapter while the fragment is resumed. Typed search
 * text goes to that distributor. Tapping a note opens it, and swiping one asks for confirmation
 * before it is deleted.
 */
package com.belrilin.surveytracker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.belrilin.surveytracker.adapters.NotesListAdapter;
import com.belrilin.surveytracker.adapters.NotesListTouchHelper;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.repositories.Repository;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.dialogs.NoteDeleteConfirmationDialog;
import com.belrilin.surveytracker.util.SearchDistributor;
import com.belrilin.surveytracker.util.UiUtilities;

import java.util.List;

/**
 * A fragment containing a list of notes.
 */

public class NotesFragment extends Fragment
	implements SearchView.OnQueryTextListener, AbstractListAdapter.OnClickListener<Note>,
	AbstractListTouchHelper.OnSwipeListener<Note>, NoteDeleteConfirmationDialog.DeleteNoteDialogListener,
	Repository.ChangeListener
{
	/**
	 * Bundle key under which onSaveInstanceState stores containerId and onCreate reads it back
	 * after recreation.
	 */
	private static final String ID_KEY = "ID";

	private NotesListAdapter listAdapter;
	/**
	 * Id of the entity whose notes are listed; while it is null or empty, refreshList does nothing
	 * and the list keeps its current entries.
	 */
	private String containerId;

	//--------------
	// FACTORY
	//--------------

	public static NotesFragment newInstance() {
		return new NotesFragment();
	}

	//--------------------
	// PUBLIC METHODS
	//--------------------

	public void setNoteContainer(String id) {
		// Only stores the id; the list fills on the next refreshList call, which comes from
		// onResume, a repository change or a dialog result.
		containerId = id;
	}

	public void setNoteContainer(long id) {
		// Stores the number in decimal form, for example 42 becomes "42", so both overloads key
		// the repository query and the search distributor the same way.
		containerId = String.valueOf(id);
	}

	//-----------------------------
	// FRAGMENT LIFECYCLE METHODS
	//-----------------------------

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated fragment has saved state; on a first creation, containerId keeps
		// whatever setNoteContainer stored before onCreate.
		if(savedInstanceState != null) {
			containerId = savedInstanceState.getString(ID_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_notes, container, false);
		// Without this call the fragment's onCreateOptionsMenu is never invoked, and the search
		// view gets no listener.
		setHasOptionsMenu(true);
		RecyclerView recyclerView = rootView.findViewById(R.id.notes_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
		listAdapter = new NotesListAdapter();
		// The adapter is given the placeholder view from this layout to manage when it has no
		// entries.
		listAdapter.setEmptyView(rootView.findViewById(R.id.notes_list_empty));
		listAdapter.setOnClickListener(this);
		recyclerView.setAdapter(listAdapter);
		NotesListTouchHelper touchHelper = new NotesListTouchHelper();
		touchHelper.attachToRecyclerView(recyclerView);
		touchHelper.setOnSwipeListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here picks up changes made while paused, because the change listener is only
		// registered between onResume and onPause.
		refreshList();
		SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getNoteRepository().addChangeListener(this);
		SearchDistributor.getInstance(containerId).addSearchableList(listAdapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getNoteRepository().removeChangeListener(this);
		// The distributor is looked up by the current containerId, so it is the one used in
		// onResume only if the id has not changed in between.
		SearchDistributor.getInstance(containerId).removeSearchableList(listAdapter);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(ID_KEY, containerId);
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
		// Checking for an existing search item keeps the options from being inflated twice when
		// the menu already has a search action.
		if(UiUtilities.isMenuVisible(this) && menu.findItem(R.id.action_search) == null) {
			menuInflater.inflate(R.menu.notes_list_options, menu);
			SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
			searchView.setOnQueryTextListener(this);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		SearchDistributor.getInstance(containerId).setSearchString(newText);
		// Returning true tells the SearchView that the listener has handled the text change.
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
	public void onClick(Note note) {
		ActivityFactory.startNoteActivity(getActivity(), note);
	}

	//---------------------------------------
	// INTERFACE AbstractListTouchHelper.OnSwipeListener IMPLEMENTATION
	//---------------------------------------

	@Override
	public void onSwipeDelete(Note note) {
		NoteDeleteConfirmationDialog noteDeleteConfirmationDialog = new NoteDeleteConfirmationDialog();
		noteDeleteConfirmationDialog.setNote(note);
		noteDeleteConfirmationDialog.addDeleteNoteDialogListener(this);
		// The dialog reports back through onDeleteNoteDialogOkClick or
		// onDeleteNoteDialogCancelClick on this fragment.
		noteDeleteConfirmationDialog.show(getActivity());
	}

	//---------------------------------------
	// INTERFACE NoteDeleteConfirmationDialog IMPLEMENTATION
	//---------------------------------------

	@Override
	public void onDeleteNoteDialogOkClick(NoteDeleteConfirmationDialog dialog) {
		RepositoryFactory.deleteNote(dialog.getNote());
		refreshList();
	}

	@Override
	public void onDeleteNoteDialogCancelClick(NoteDeleteConfirmationDialog dialog) {
		// Nothing is deleted on cancel; the reload still rebuilds the list from the repository
		// after the swipe gesture.
		refreshList();
	}

	//--------------------
	// COMPONENT METHODS
	//--------------------

	private void refreshList() {
		// Without a container id there is no query to run, so the adapter keeps its previous
		// entries.
		if(containerId == null || containerId.isEmpty()) return;
		List<Note> notes = SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getNoteRepository().findAllByContainerId(containerId);
		listAdapter.setEntries(notes);
	}
}
