/*
 * Shows a bottom status bar with one panel for the current trip recording state, and animates it
 * open or closed. onResume hides every panel in the frame, shows the one matching the TripHandler
 * state, fills in trip or survey names and registers for state changes. onPause unregisters and
 * plays the close animation. Each state change rebuilds the fragment, so onResume makes the choice
 * again.
 */
package com.belrilin.surveytracker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.util.TripHandler;

public class BottomBarFragment extends Fragment implements TripHandler.TripRecordingStateChangeListener {

    /**
     * Root of the inflated layout, kept so the pause and resume callbacks can animate it and find
     * panels in it.
     */
    private View view;

    public static BottomBarFragment newInstance() {
        return new BottomBarFragment();
    }

    public BottomBarFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bottom_bar, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        SurveyTrackerApplication.getInstance().getTripHandler().removeTripRecordingStateChangeListener(this);
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.status_bar_close);
        view.startAnimation(animation);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewGroup frame = view.findViewById(R.id.bottom_bar_frame);
        // Hiding every child first leaves at most one panel visible afterwards, and none when no
        // trip is in progress.
        for (int i = 0; i < frame.getChildCount(); i++) {
            frame.getChildAt(i).setVisibility(View.INVISIBLE);
        }

        TripHandler tripHandler = SurveyTrackerApplication.getInstance().getTripHandler();
        Trip trip = tripHandler.getTripInProgress();
        // Panels are chosen by priority: stopped, then paused, then survey in progress, then plain
        // trip recording. A trip that is both paused and surveying shows the paused panel.
        if (trip != null) {
            if (tripHandler.isStopped()) {
                frame.findViewById(R.id.bottom_bar_stopped).setVisibility(View.VISIBLE);
                TextView text = frame.findViewById(R.id.trip_stopped_name);
                text.setText(trip.getName());
            }
            else if (tripHandler.isPaused()) {
                frame.findViewById(R.id.bottom_bar_paused).setVisibility(View.VISIBLE);
                TextView text = frame.findViewById(R.id.trip_paused_name);
                text.setText(trip.getName());
            }
            else if (tripHandler.isSurveyInProgress()) {
                frame.findViewById(R.id.bottom_bar_recording_survey).setVisibility(View.VISIBLE);
                TextView text = frame.findViewById(R.id.survey_recording_trip_name);
                text.setText(trip.getName());
                Survey survey = tripHandler.getSurveyInProgress();
                // The survey holds only a subdivision id, so the displayed name comes from the
                // subdivision repository.
                Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier()
                        .getSubdivisionRepository().findOne(survey.getSubdivisionId());
                text = frame.findViewById(R.id.survey_recording_name);
                text.setText(subdivision.getSubdivisionName());
            }
            else {
                frame.findViewById(R.id.bottom_bar_recording_trip).setVisibility(View.VISIBLE);
                TextView text = frame.findViewById(R.id.trip_recording_name);
                text.setText(trip.getName());
            }
        }

        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.status_bar_open);
        view.startAnimation(animation);

        // If trip recording is stopped, close the status bar again.
        if (tripHandler.isStopped()) {
            // Starting the close animation right after the open one replaces it on the view, so a
            // stopped trip leaves the bar closed.
            animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.status_bar_close);
            view.startAnimation(animation);
        }

        // Registered last, after the panels reflect the current state; onPause removes it, so
        // callbacks arrive only while resumed.
        tripHandler.addTripRecordingStateChangeListener(this);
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

    private void refresh() {
        // Detaching and reattaching destroys and recreates this fragment's view, which runs
        // onResume again and picks the panel for the new state.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }
}
