/*
 * Shows a bottom sheet summarising the trip recording state, the trip name, the survey's
 * subdivision name and the selected map object. While resumed, it listens to both the TripHandler
 * and the MapObjectHandler. Each event from either one, and each resume, rebuilds all text and
 * panel visibility in refresh. Nothing is cached between refreshes; every value is read from the
 * application's handlers and repositories each time.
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
import com.belrilin.surveytracker.util.MapObjectHandler;
import com.belrilin.surveytracker.util.TripHandler;

public class BottomSheetFragment extends Fragment
        implements TripHandler.TripRecordingStateChangeListener, MapObjectHandler.ActiveMapObjectChanged {

    public BottomSheetFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        SurveyTrackerApplication.getInstance().getTripHandler().removeTripRecordingStateChangeListener(this);
        SurveyTrackerApplication.getInstance().getMapObjectHandler().removeActiveMapObjectChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removals in onPause, so refresh is only called back while the fragment
        // is resumed and has a view.
        SurveyTrackerApplication.getInstance().getTripHandler().addTripRecordingStateChangeListener(this);
        SurveyTrackerApplication.getInstance().getMapObjectHandler().addActiveMapObjectChangeListener(this);

        // Refreshing after registering covers any state change that happened while paused.
        refresh();
    }

    @Override
    public void onSurveyStarted() {
        refresh();
    }

    @Override
    public void onSurveyStopped() {
        refresh();
    }

    @Override
    public void onTripRecordingStarted() {
        refresh();
    }

    @Override
    public void onTripRecordingPaused() {
        refresh();
    }

    @Override
    public void onTripRecordingStopped() {
        refresh();
    }

    @Override
    public void onActiveMapObjectChanged(Object object) {
        refresh();
    }

    private void refresh() {
        View view = getView();

        View stopped = view.findViewById(R.id.bottom_bar_stopped);
        // All three panels are hidden first, so exactly one is visible at the end.
        stopped.setVisibility(View.INVISIBLE);

        View paused = view.findViewById(R.id.bottom_bar_paused);
        paused.setVisibility(View.INVISIBLE);

        View recording = view.findViewById(R.id.bottom_bar_recording);
        recording.setVisibility(View.INVISIBLE);

        // Paused is tested before recording, so a paused trip shows the paused panel whatever
        // isRecording returns; when neither holds, the stopped panel shows.
        if (SurveyTrackerApplication.getInstance().getTripHandler().isPaused()) {
            paused.setVisibility(View.VISIBLE);
        }
        else if (SurveyTrackerApplication.getInstance().getTripHandler().isRecording()) {
            recording.setVisibility(View.VISIBLE);
        }
        else {
            stopped.setVisibility(View.VISIBLE);
        }

        TextView tripName = view.findViewById(R.id.trip_name);
        // The trip name is shown only while the handler reports an active trip; otherwise the
        // not_active string is shown.
        if (SurveyTrackerApplication.getInstance().getTripHandler().isActive()) {
            tripName.setText(SurveyTrackerApplication.getInstance().getTripHandler().getTripInProgress().getName());
        }
        else {
            tripName.setText(R.string.not_active);
        }

        TextView surveyName = view.findViewById(R.id.survey_name);
        if (SurveyTrackerApplication.getInstance().getTripHandler().isSurveyInProgress()) {
            Survey survey = SurveyTrackerApplication.getInstance().getTripHandler().getSurveyInProgress();
            // The survey carries a subdivision id, and the shown name is that subdivision's name.
            Subdivision subdivision =
                    SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(survey.getSubdivisionId());
            surveyName.setText(subdivision.getSubdivisionName());
        }
        else {
            surveyName.setText(R.string.not_active);
        }

        TextView selectedItem = view.findViewById(R.id.selected_item);
        Object object = SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject();
        if (object != null) {
            // The label is whatever the object's toString returns; with nothing selected, the none
            // string is shown.
            selectedItem.setText(object.toString());
        }
        else {
            selectedItem.setText(R.string.none);
        }
    }
}
