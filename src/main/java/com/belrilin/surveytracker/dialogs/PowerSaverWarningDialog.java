package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.belrilin.surveytracker.R;

/**
 * Notice dialog shown at startup when the device's power saving mode is on, warning that trips may
 * be tracked poorly. It has only an OK button, which dismisses it because no click listener is
 * given.
 */
public class PowerSaverWarningDialog extends DialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.power_saver_warning_title);

        builder.setMessage(R.string.power_saver_warning_message);

        builder.setPositiveButton(R.string.ok, null);

        return builder.create();
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }
}
