package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether a survey is complete or still in progress. The survey and listeners are static, so
 * they are shared across instances until a button click or a cancel resets them.
 */
public class EndSurveyDialog extends AbstractDialog implements DialogInterface.OnClickListener {

    public interface EndSurveyDialogListener {
        public void onEndSurveyDialogCompleteClick(EndSurveyDialog dialog);
        public void onEndSurveyDialogInProgressClick(EndSurveyDialog dialog);
    }

    private static Survey survey;
    private static List<EndSurveyDialogListener> listeners = new ArrayList<EndSurveyDialogListener>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A survey must be set with setSurvey before showing. Without one, abort() is called and
        // no dialog is built.
        if (null == survey) {
            abort();
            return null;
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set Title
        builder.setTitle("End Survey");

        // Set InProgress Button
        builder.setNegativeButton("In Progress", this);

        // Set Complete Button
        builder.setPositiveButton("Complete", this);

        // Cancel reaches onClick, which notifies no one and resets the survey and listeners.
        builder.setNeutralButton("Cancel",this);

        // Inflate View
        LayoutInflater inflate = getActivity().getLayoutInflater();
        // The message is the name of the survey's subdivision, looked up by id each time the
        // dialog is built.
        View view = inflate.inflate(R.layout.dialog_end_survey, null);
        ((TextView) view.findViewById(R.id.survey_end_confirmation_message)).setText(SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(survey.getSubdivisionId()).getSubdivisionName());
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                for(EndSurveyDialogListener listener:listeners) listener.onEndSurveyDialogCompleteClick(this);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                for(EndSurveyDialogListener listener:listeners) listener.onEndSurveyDialogInProgressClick(this);
                break;
        }
        // Every button clears the shared survey and listeners, so listeners must read getSurvey
        // inside their callback.
        this.dismiss();
        survey = null;
        listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        survey = null;
        listeners.clear();
    }

    public Survey getSurvey() { return survey; }

    public void setSurvey(Survey survey) { EndSurveyDialog.survey = survey; }

    public void addEndSurveyDialogListener(EndSurveyDialogListener listener) { listeners.add(listener); }

    public void removeEndSurveyDialogListener(EndSurveyDialogListener listener) { listeners.remove(listener); }

}
