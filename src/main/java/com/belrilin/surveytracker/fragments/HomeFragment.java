/*
 * Builds the home screen from two child fragments and supplies its options menu. One child is a
 * survey completion summary; the other is a survey list limited by a filter. The filter compares
 * each survey with the record stored in the survey repository and keeps those whose status is in
 * progress. A debug menu is added on debug sessions.
 */
package com.belrilin.surveytracker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.util.Filter;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.FabMenuHandler;
import com.belrilin.surveytracker.util.UiUtilities;

public class HomeFragment extends Fragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        // Display a summary of survey completion progress.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment summaryFragment = new SurveysSummaryFragment();
        transaction.replace(R.id.surveys_summary_content, summaryFragment).commit();

        // Display a list of surveys in progress.
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        SurveysFragment surveysFragment = new SurveysFragment();
        transaction.replace(R.id.incomplete_surveys_fragment, surveysFragment).commit();

        Filter<Survey> filter = new InProgressFilter();
        // commit only schedules the transaction, so the filter is set on the instance before the
        // child is attached.
        surveysFragment.setFilter(filter);

        // Display the floating action button associated with this fragment.
        FabMenuHandler.replace(this.getActivity(), 0);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When the menu is not to be shown, nothing is inflated and the menu is left as it was.
        if (!UiUtilities.isMenuVisible(this)) {
            return;
        }

        inflater.inflate(R.menu.home_options, menu);

        if (AppUtilities.isDebugSession()) {
            // Debug entries are inflated after the home entries, into the same menu.
            inflater.inflate(R.menu.debug_options, menu);
        }
    }

    private static class InProgressFilter implements Filter<Survey> {

        @Override
        public boolean include(Survey survey) {
            // The lookup key is the survey's subdivision id; a survey is kept only when the stored
            // record under that key equals it and its status is in progress.
            Survey found = SurveyTrackerApplication.getInstance().getRepositorySupplier()
                    .getSurveyRepository().findOne(survey.getSubdivisionId());

            return found.equals(survey) && survey.isStatusInProgress();
        }

    }
}
