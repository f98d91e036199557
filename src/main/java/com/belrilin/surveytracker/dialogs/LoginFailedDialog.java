/*
 * Reports a failed login in an alert with one OK button, showing text taken from a throwable.
 * setMessageFromThrowable stores that text in a static field before the dialog is created, and OK
 * clears it.
 */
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

public class LoginFailedDialog extends AbstractDialog implements DialogInterface.OnClickListener {

    /**
     * Static, so the text carries over between instances until OK resets it.
     */
    private static String message;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.login_failed_title);
        builder.setPositiveButton(R.string.ok, this);
        LayoutInflater inflate = getActivity().getLayoutInflater();
        View view = inflate.inflate(R.layout.dialog_login_failed,null);
        ((TextView) view.findViewById(R.id.login_failed_message)).setText(message);
        builder.setView(view);
        return builder.create();
    }

    public void setMessageFromThrowable(Throwable throwable) {
        message = throwable.getLocalizedMessage();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the OK button targets this listener, so pressing it always resets the shared text.
        message = null;
    }
}
