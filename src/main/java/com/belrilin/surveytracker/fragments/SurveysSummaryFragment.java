/*
 * Fills a summary panel with counts computed from the subdivision, survey and trip repositories.
 * refreshView runs once from onCreateView, so the figures reflect the data at the time the view
 * was built. The total is the number of subdivisions, and the remaining count is that total minus
 * the completed and in-progress surveys. The last field shows uploaded trips against all trips.
 */
package com.belrilin.surveytracker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;

import java.util.List;

public class SurveysSummaryFragment extends Fragment
        implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_surveys_summary, container, false);
        // Given the freshly inflated view because getView() still returns null while onCreateView
        // is running.
        refreshView(fragmentView);
        return fragmentView;
    }

    @Override
    public void onClick(View view) {

    }

    private void refreshView(View view) {
        // Figures are written only once the repository supplier is initialized; otherwise the text
        // views keep whatever the layout defines.
        if (SurveyTrackerApplication.getInstance().getRepositorySupplier().isInitialized()) {
            // Update totals from Subdivisions
            List<Subdivision> subdivisions =
                    SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findAll();
            int totalSurveys = subdivisions.size();
            TextView textView = view.findViewById(R.id.surveys_summary_total);
            textView.setText(String.valueOf(totalSurveys));

            // Update survey status totals
            int completedSurveys = 0;
            int inProgressSurveys = 0;
            List<Survey> surveys = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().findAll();
            // The two status checks are independent, so each survey adds to every counter whose
            // status method reports true.
            for (Survey currentSurvey : surveys) {
                if (currentSurvey.isStatusComplete()) {
                    completedSurveys++;
                }
                if (currentSurvey.isStatusInProgress()) {
                    inProgressSurveys++;
                }
            }
            // Update textView values for surveys remaining, completed, and in-progress.
            textView = view.findViewById(R.id.surveys_summary_remaining);
            // Example: 10 subdivisions with 3 complete and 2 in-progress surveys give 5 remaining.
            textView.setText(String.valueOf(totalSurveys - completedSurveys - inProgressSurveys));
            textView = view.findViewById(R.id.surveys_summary_complete);
            textView.setText(String.valueOf(completedSurveys));
            textView = view.findViewById(R.id.surveys_summary_in_progress);
            textView.setText(String.valueOf(inProgressSurveys));

            // Update trip upload status textView
            int totalTripsUploaded = 0;
            List<Trip> trips = SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().findAll();
            for (Trip currentTrip : trips) {
                if (currentTrip.isUploaded()) {
                    totalTripsUploaded++;
                }
            }
            textView = view.findViewById(R.id.surveys_summary_uploaded);
            // Shown as uploaded over total; for example, 2 uploaded trips out of 5 give "2/5".
            textView.setText(String.valueOf(totalTripsUploaded) + "/" + String.valueOf(trips.size()));
        }
    }

}
