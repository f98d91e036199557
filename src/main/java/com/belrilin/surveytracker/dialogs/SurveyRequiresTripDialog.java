/*
 * Displays a trip-required notice built from its layout, with a fixed title and one OK button; no
 * state is kept and no result is returned.
 */
package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.belrilin.surveytracker.R;

public class SurveyRequiresTripDialog extends DialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Survey Requires Trip");

        // OK has no listener, so pressing it only dismisses the dialog.
        builder.setPositiveButton("OK", null);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_survey_requires_trip, null);

        builder.setView(dialogLayout);

        return builder.create();
    }

    /**
     * The fragment tag is the class name.
     */
    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }
}
