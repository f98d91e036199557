/*
 * Lists surveys in a searchable list that supports tap-to-open and swipe-to-delete with
 * confirmation, and keeps itself current by listening to the survey repository. The adapter is
 * built in the constructor, so a parent can call setFilter whether or not the view exists;
 * TripDetailFragment uses this to limit the list to one trip's surveys. onResume registers the
 * change listener and reloads, onPause unregisters it, and onRepositoryChange reloads through
 * refreshList. A swipe opens a confirmation dialog whose OK callback deletes the survey from the
 * data store and then the repository, while cancel only reloads. Repository access is guarded by
 * isInitialized in onResume, onPause and refreshList.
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
import com.belrilin.surveytracker.adapters.SurveysListAdapter;
import com.belrilin.surveytracker.adapters.SurveysListTouchHelper;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.repositories.Repository;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.data.util.Filter;
import com.belrilin.surveytracker.dialogs.SurveyDeleteConfirmationDialog;
import com.belrilin.surveytracker.util.UiUtilities;

import java.util.List;

public class SurveysFragment extends Fragment
        implements SearchView.OnQueryTextListener, AbstractListAdapter.OnClickListener<Survey>,
        AbstractListTouchHelper.OnSwipeListener<Survey>,
        SurveyDeleteConfirmationDialog.DeleteSurveyDialogListener,
        Repository.ChangeListener {

    /**
     * Lives as long as the fragment rather than the view, so settings made on it survive when the
     * view is destroyed and rebuilt.
     */
    private SurveysListAdapter listAdapter;

    public SurveysFragment() {
        listAdapter = new SurveysListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_surveys, container, false);

        setHasOptionsMenu(true);

        // Set up the RecyclerView
        RecyclerView recyclerView = fragmentView.findViewById(R.id.surveys_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragmentView.getContext()));

        // Set up the Adapter for the RecyclerView
        listAdapter.setEmptyView(fragmentView.findViewById(R.id.surveys_list_empty));
        // Set again on every view creation because onDestroyView clears it.
        listAdapter.setOnClickListener(this);
        recyclerView.setAdapter(listAdapter);

        // Add the Swipe-To-Delete helper
        SurveysListTouchHelper touchHelper = new SurveysListTouchHelper();
        touchHelper.attachToRecyclerView(recyclerView);
        // The helper reports swipes to onSwipeDelete on this fragment.
        touchHelper.setOnSwipeListener(this);

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (SurveyTrackerApplication.getInstance().getRepositorySupplier().isInitialized()) {
            // Register for change notifications and refresh the list.
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().addChangeListener(this);
            // Reloads on each resume because changes made while paused were not delivered to this
            // listener.
            refreshList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (SurveyTrackerApplication.getInstance().getRepositorySupplier().isInitialized()) {
            // Unregister change notifications
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().removeChangeListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases existing OnClickListener
        listAdapter.setOnClickListener(null);
    }

    @Override
    public void onRepositoryChange() {
        refreshList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Make sure menu is being displayed in ActionBar
        if (UiUtilities.isMenuVisible(this)) {
            inflater.inflate(R.menu.surveys_list_options, menu);

            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setOnQueryTextListener(this);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        listAdapter.setSearchString(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Required by the interface, but intentionally does nothing in this case
        return false;
    }

    @Override
    public void onClick(Survey survey) {
        // A survey row leads to its subdivision's screen: the subdivision is fetched by the
        // survey's subdivision id and passed to the activity factory.
        Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(survey.getSubdivisionId());
        ActivityFactory.startSubdivisionActivity(getActivity(), subdivision);
    }

    @Override
    public void onSwipeDelete(Survey survey) {
        SurveyDeleteConfirmationDialog dlg = new SurveyDeleteConfirmationDialog();
        // The dialog carries the survey so the OK callback can read it back through getSurvey
        // instead of from fragment state.
        dlg.setSurvey(survey);
        dlg.addDeleteSurveyDialogListener(this);
        dlg.show(this.getActivity());
    }

    @Override
    public void onDeleteSurveyDialogOkClick(SurveyDeleteConfirmationDialog dialog) {
        // Deletion runs in this order: the data store first, then the in-memory repository, then a
        // reload so the row disappears from the adapter.
        Survey survey = dialog.getSurvey();

        // Remove the Survey from the data store
        StoreHelper.deleteSurvey(survey);

        // Remove the Survey from the repository
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().delete(survey);

        // Refresh the list
        refreshList();
    }

    @Override
    public void onDeleteSurveyDialogCancelClick(SurveyDeleteConfirmationDialog dialog) {
        // User cancelled deletion... restore the original list
        refreshList();
    }

    /**
     * Replaces the adapter's entries with all surveys from the repository, leaving any narrowing
     * to the adapter; does nothing until the repository supplier is initialized.
     */
    private void refreshList() {
        if (SurveyTrackerApplication.getInstance().getRepositorySupplier().isInitialized()) {
            List<Survey> surveyList = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().findAll();
            listAdapter.setEntries(surveyList);
        }
    }

    public void setFilter(Filter<Survey> filter) {
        listAdapter.setFilter(filter);
    }

}
