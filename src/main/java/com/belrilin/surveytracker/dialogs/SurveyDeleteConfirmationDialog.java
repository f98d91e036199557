/*
 * Asks whether to delete a survey, showing the name of its subdivision, and passes the choice to
 * listeners. The caller sets the survey and listeners in static fields before show. Delete calls
 * each listener's OK method and Cancel calls its cancel method. Any close then nulls the survey
 * and clears the listeners.
 */
package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;

import java.util.ArrayList;
import java.util.List;

public class SurveyDeleteConfirmationDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Read in onCreateDialog, so setSurvey must come before show.
     */
    private static Survey survey;

    private static List<DeleteSurveyDialogListener> listeners = new ArrayList<DeleteSurveyDialogListener>();

    public interface DeleteSurveyDialogListener {

        void onDeleteSurveyDialogOkClick(SurveyDeleteConfirmationDialog dialog);
        void onDeleteSurveyDialogCancelClick(SurveyDeleteConfirmationDialog dialog);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.delete_survey);

        builder.setPositiveButton(R.string.delete, this);
        builder.setNegativeButton(R.string.cancel, this);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.dialog_delete_survey, null);
        TextView surveyDeleteConfirmationMessage = dialogLayout.findViewById(R.id.survey_delete_confirmation_message);

        // The subdivision is looked up by the survey's subdivision ID through the application's
        // repository. When none is found, the message names the ID instead, e.g. an ID of 42 gives
        // "Unknown Subdivision: Subdivision ID is 42".
        Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier()
                .getSubdivisionRepository().findOne(survey.getSubdivisionId());
        if (subdivision != null) {
            surveyDeleteConfirmationMessage.setText(subdivision.getSubdivisionName());
        } else {
            surveyDeleteConfirmationMessage.setText("Unknown Subdivision: Subdivision ID is " + survey.getSubdivisionId());
        }

        builder.setView(dialogLayout);

        return builder.create();
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Each listener gets one call matching the button pressed; any other button id reaches no
        // callback but still dismisses and resets. Listeners must not change this list while it is
        // being iterated.
        for (DeleteSurveyDialogListener listener : listeners) {

            if (id == AlertDialog.BUTTON_POSITIVE) {

                listener.onDeleteSurveyDialogOkClick(this);
            } else if (id == AlertDialog.BUTTON_NEGATIVE) {
                listener.onDeleteSurveyDialogCancelClick(this);
            }
        }
        dismiss();
        // Reset after the callbacks, which may still read getSurvey; afterwards it returns null.
        SurveyDeleteConfirmationDialog.survey = null;
        listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        SurveyDeleteConfirmationDialog.survey = null;
        listeners.clear();
    }

    /**
     * A listener lasts for one showing, since every close clears the list.
     */
    public void addDeleteSurveyDialogListener(DeleteSurveyDialogListener listener) {
        listeners.add(listener);
    }

    public void removeDeleteSurveyDialogListener(DeleteSurveyDialogListener listener) {
        listeners.remove(listener);
    }

    public Survey getSurvey() {
        return survey;
    }

    public void setSurvey(Survey survey) {
        SurveyDeleteConfirmationDialog.survey = survey;
    }
}
