package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.MessageBody;

import java.io.IOException;

import org.springframework.web.client.HttpStatusCodeException;

/**
 * This class allows us to display a message to the user indicating that the password reset failed.
 *
 * @see android.support.v4.app.DialogFragment
 */
public class PasswordResetFailedDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * The message is static, so every instance shares it and it outlives any one fragment. Call
     * setMessageFromThrowable before show so onCreateDialog has text to display.
     */
    private static String message;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.password_reset_failed_title);

        builder.setPositiveButton(R.string.ok, this);

        // The view is inflated with no parent because the AlertDialog supplies its own container
        // once setView is called.
        View view =
                getActivity().getLayoutInflater()
                    .inflate(R.layout.dialog_password_reset_failed, null);
        ((TextView) view
                .findViewById(R.id.password_reset_failed_message))
                .setText(message);

        builder.setView(view);

        return builder.create();
    }

    /**
     * The class name is the fragment tag, so all instances of this dialog share one tag.
     */
    public void show(FragmentActivity activity) {
        this.show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    /**
     * Parses a {@link Throwable} and sets the dialog's message appropriately.
     *
     * The message will always contain the exception's localized message. If the exception is a
     * {@link HttpStatusCodeException} and there is a response body with a JSON representation
     * of a {@link MessageBody}, then that is transformed and the message body and model state
     * properties are used to constuct additional text.
     *
     * @param t The Throwable to set the dialog's message from.
     */
    public void setMessageFromThrowable(Throwable t) {
        // This always replaces any earlier message, so text from a previous failure is dropped.
        PasswordResetFailedDialog.message = t.getLocalizedMessage();
        if (t instanceof HttpStatusCodeException) {
            HttpStatusCodeException e = (HttpStatusCodeException) t;
            try {
                // The replacement is plain text over the whole body, so it also matches inside
                // string values. For example, {"ModelState":{"":["a"]}} becomes
                // {"ModelState":{"anon":["a"]}}, which lets the unnamed property bind to the anon
                // list.
                String text = e.getResponseBodyAsString().replace("\"\":", "\"anon\":");
                MessageBody messageBody = new ObjectMapper().readValue(text, MessageBody.class);
                PasswordResetFailedDialog.message += "\n\n" + messageBody.getMessage();
                // When the body has no model state, only the body's message is appended.
                if (messageBody.getModelState() != null) {
                    for (String anon : messageBody.getModelState().getAnon()) {
                        PasswordResetFailedDialog.message += ("\n" + anon);
                    }
                }
            } catch (IOException e1) {
                // If the body can't be parsed, the message stays as the exception's localized text
                // alone.
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the OK button clears the message.
        PasswordResetFailedDialog.message = null;
    }

}
