/*
 * Shows why a request for a password-reset code failed, in an alert with one OK button.
 * setMessageFromThrowable builds the text into a static field before show, and OK clears it.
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

import org.springframework.web.client.HttpClientErrorException;

public class PasswordResetCodeRequestFailedDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private static String message;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.password_reset_code_request_failed_title);
        builder.setPositiveButton(R.string.ok, this);
        LayoutInflater inflate = getActivity().getLayoutInflater();
        View view = inflate.inflate(R.layout.dialog_password_reset_code_request_failed, null);
        ((TextView) view.findViewById(R.id.password_reset_code_request_failed_message)).setText(message);
        builder.setView(view);
        return builder.create();
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    /**
     * Picks the text by exception type; any other throwable contributes only its localized
     * message.
     */
    public void setMessageFromThrowable(Throwable throwable) {

        // Client errors carry the server's explanation in the response body
        if (throwable instanceof HttpClientErrorException) {
            HttpClientErrorException clientErrorException = (HttpClientErrorException) throwable;
            // Puts a blank line between the exception's own message and the response body, so a
            // message M with body B shows M, two newlines, then B.
            message = clientErrorException.getLocalizedMessage() + "\n\n" + clientErrorException.getResponseBodyAsString();
        }
        else {
            message = throwable.getLocalizedMessage();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK is the only button wired here, so pressing it resets the shared text for the next
        // instance.
        message = null;
    }
}
