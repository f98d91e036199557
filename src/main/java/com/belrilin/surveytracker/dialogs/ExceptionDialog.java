/*
 * Shows an unexpected exception's message in an alert with one OK button. The message is a static
 * field set through setThrowable before show, shared by every instance and cleared when OK is
 * pressed.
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

public class ExceptionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Read only by onCreateDialog, so whatever was last set is what the next dialog shows.
     */
    private static String message;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.unexpected_exception_title);
        builder.setPositiveButton(R.string.ok, this);
        LayoutInflater inflate = getActivity().getLayoutInflater();
        View view = inflate.inflate(R.layout.dialog_unexpected_exception,null);
        ((TextView) view.findViewById(R.id.unexpected_exception_message)).setText(message);
        builder.setView(view);
        return builder.create();
    }

    public void show(FragmentActivity activity) {
        // Uses the class name as the fragment tag.
        show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    public void setThrowable(Throwable throwable) {
        // Keeps only the localized message text, not the throwable.
        message = throwable.getLocalizedMessage();
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK is the only button routed here, so any press resets the shared message.
        message = null;
    }
}
