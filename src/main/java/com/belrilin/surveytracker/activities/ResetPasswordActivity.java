/*
 * Collects an email, a reset code and a new password for a password reset, and also lets the user
 * request that code by email. The button handlers and the keyboard action on the confirmation
 * field lead into two validation methods. These mark each bad field with an error and start work
 * only when every check passes. Each accepted request launches an AsyncTask inner class, which
 * builds a service through SourceFactory, registers itself as its SourceListener and runs fetch
 * off the main thread. A reported failure shows a dialog; a successful reset closes the activity,
 * while a successful code request leaves it open.
 */
package com.belrilin.surveytracker.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.sources.PasswordResetCodeRequestService;
import com.belrilin.surveytracker.data.sources.PasswordResetService;
import com.belrilin.surveytracker.data.sources.Source;
import com.belrilin.surveytracker.data.sources.SourceFactory;
import com.belrilin.surveytracker.data.sources.SourceListener;
import com.belrilin.surveytracker.dialogs.PasswordResetCodeRequestFailedDialog;
import com.belrilin.surveytracker.dialogs.PasswordResetFailedDialog;
import com.belrilin.surveytracker.util.PreferencesHandler;

public class ResetPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set up the password reset form.
        PreferencesHandler handler = new PreferencesHandler();
        // Suggestions for the email field come from the stored auto-login list, so a previously
        // used address can be picked instead of typed.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, handler.getAutoLoginList());
        AutoCompleteTextView emailView = findViewById(R.id.email);
        emailView.setAdapter(adapter);
        // A caller may pass the address under the "email" extra; when it is absent the field is
        // left as it was.
        String email = getIntent().getStringExtra("email");
        if (email != null) {
            emailView.setText(email);
        }

        EditText confirmPasswordText = findViewById(R.id.confirm_password);
        confirmPasswordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The reset action, or a plain enter key reported as IME_NULL, on the confirmation
                // field submits the form; returning true consumes the event, and any other action
                // falls through to default handling.
                if (id == R.id.reset_password || id == EditorInfo.IME_NULL) {
                    attemptPasswordReset();
                    return true;
                }
                return false;
            }
        });
    }

    public void onClickRequestCode(View view) {
        attemptPasswordResetCodeRequest();
    }

    public void onClickResetPassword(View view) {
        attemptPasswordReset();
    }

    private void attemptPasswordResetCodeRequest() {
        AutoCompleteTextView emailText = findViewById(R.id.email);
        // The previous error is cleared first so a corrected entry does not keep showing a stale
        // message.
        emailText.setError(null);

        // store values at the time of the code request attempt.
        String email = emailText.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailText.setError(getString(R.string.error_field_required));
            focusView = emailText;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailText.setError(getString(R.string.error_invalid_email));
            focusView = emailText;
            cancel = true;
        }

        // Only the email is needed to ask for a code; for example "user" fails the "@" check and
        // gets focus, while "a@b" starts the request.
        if (cancel) {
            // There was an error; don't attempt the code request and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // kick off a background task to perform the
            // user password reset code request attempt.
            PasswordResetCodeRequestTask task = new PasswordResetCodeRequestTask(this, email);
            task.execute((Void) null);
        }
    }

    private void attemptPasswordReset() {
        EditText confirmPasswordText = findViewById(R.id.confirm_password);
        confirmPasswordText.setError(null);

        // store values at the time of the password reset attempt.
        String confirmPassword = confirmPasswordText.getText().toString();
        EditText newPasswordText = findViewById(R.id.new_password);
        newPasswordText.setError(null);

        // store values at the time of the password reset attempt.
        String newPassword = newPasswordText.getText().toString();
        EditText resetPasswordCodeText = findViewById(R.id.reset_password_code);
        resetPasswordCodeText.setError(null);

        // store values at the time of the password reset attempt.
        String resetPasswordCode = resetPasswordCodeText.getText().toString();
        AutoCompleteTextView emailText = findViewById(R.id.email);
        emailText.setError(null);

        // store values at the time of the password reset attempt.
        String email = emailText.getText().toString();

        // Every field is checked rather than stopping at the first failure, so all problems are
        // flagged at once. Each later failure overwrites focusView, so the field checked last gets
        // focus: a mismatched confirmation plus an empty email marks both fields but focuses
        // email.
        boolean cancel = false;
        View focusView = null;

        // check for a valid, matching confirmation password.
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordText.setError(getString(R.string.error_field_required));
            focusView = confirmPasswordText;
            cancel = true;
        } else if (!isPasswordValid(confirmPassword)) {
            confirmPasswordText.setError(getString(R.string.error_invalid_password));
            focusView = confirmPasswordText;
            cancel = true;
        } else {
            // The match test only runs once the confirmation is non-empty and long enough; an
            // empty new password with confirmation "abcde" therefore gets a mismatch error here
            // and a required error below.
            if (!confirmPassword.equals(newPassword)) {
                confirmPasswordText.setError(getString(R.string.error_mismatched_confirm_password));
                focusView = confirmPasswordText;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(newPassword)) {
            newPasswordText.setError(getString(R.string.error_field_required));
            focusView = newPasswordText;
            cancel = true;
        } else if (!isPasswordValid(newPassword)) {
            newPasswordText.setError(getString(R.string.error_invalid_password));
            focusView = newPasswordText;
            cancel = true;
        }

        // The reset code is only checked for presence, not for format or length.
        if (TextUtils.isEmpty(resetPasswordCode)) {
            resetPasswordCodeText.setError(getString(R.string.error_field_required));
            focusView = resetPasswordCodeText;
            cancel = true;
        }

        // check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailText.setError(getString(R.string.error_field_required));
            focusView = emailText;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailText.setError(getString(R.string.error_invalid_email));
            focusView = emailText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt password reset and focus the last
            // checked form field with an error.
            focusView.requestFocus();
        } else {
            // kick off a background task to perform the
            // user password reset attempt.
            PasswordResetTask task = new PasswordResetTask(this, email, newPassword, resetPasswordCode);
            task.execute((Void) null);
        }
    }

    /**
     * Any string containing "@" passes; for example "a@" is accepted.
     */
    static boolean isEmailValid(String email) {
        return email.contains("@");
    }

    /**
     * Needs strictly more than four characters: "abcd" fails, "abcde" passes.
     */
    static boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * Represents an asynchronous user password reset task.
     */
    public class PasswordResetTask extends AsyncTask<Void, Void, Boolean> implements SourceListener {

        /**
         * Kept so the failure dialog has an activity to show itself in.
         */
        private final FragmentActivity activity;
        private final String email;
        private final String password;
        private final String code;

        PasswordResetTask(FragmentActivity activity, String email, String password, String code) {
            this.activity = activity;
            this.email = email;
            this.password = password;
            this.code = code;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Starting from true and and-ing in fetch's result makes the return value exactly what
            // fetch returns.
            boolean success = true;

            PasswordResetService service = SourceFactory.createPasswordResetService(email, password, code);
            service.addSourceListener(this);
            success &= service.fetch();

            return success;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Only a successful reset closes the screen; on failure the form stays open with the
            // entered values.
            if (success) {
                finish();
            }
        }

        /**
         * Reached through the listener registration made in doInBackground; the dialog's message
         * is taken from the reported throwable.
         */
        @Override
        public void onSourceFailed(Source source, Throwable t) {
            PasswordResetFailedDialog dialog = new PasswordResetFailedDialog();
            dialog.setMessageFromThrowable(t);
            dialog.show(activity);
        }
    }

    /**
     * Represents an asynchronous password reset code request task.
     */
    public class PasswordResetCodeRequestTask extends AsyncTask<Void, Void, Boolean> implements SourceListener {

        private final FragmentActivity activity;
        private final String email;

        PasswordResetCodeRequestTask(FragmentActivity activity, String email) {
            this.activity = activity;
            this.email = email;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = true;

            PasswordResetCodeRequestService service = SourceFactory.createPasswordResetCodeRequestService(email);
            service.addSourceListener(this);
            // As in the reset task, the returned value is just fetch's result.
            success &= service.fetch();

            return success;
        }

        @Override
        public void onSourceFailed(Source source, Throwable t) {
            PasswordResetCodeRequestFailedDialog dialog = new PasswordResetCodeRequestFailedDialog();
            dialog.setMessageFromThrowable(t);
            dialog.show(activity);
        }

        /**
         * Success does nothing here, so the user stays on the form to enter the code that was
         * requested.
         */
        @Override
        protected void onPostExecute(Boolean success) { }
    }
}
