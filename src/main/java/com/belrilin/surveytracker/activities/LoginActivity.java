package com.belrilin.surveytracker.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.repositories.RepositorySupplier;
import com.belrilin.surveytracker.data.sources.LoginSource;
import com.belrilin.surveytracker.data.sources.MarketSource;
import com.belrilin.surveytracker.data.sources.Source;
import com.belrilin.surveytracker.data.sources.SourceFactory;
import com.belrilin.surveytracker.data.sources.SourceListener;
import com.belrilin.surveytracker.data.sources.SubdivisionSource;
import com.belrilin.surveytracker.dialogs.DataAccessFailedDialog;
import com.belrilin.surveytracker.dialogs.LoginFailedDialog;
import com.belrilin.surveytracker.util.PreferencesHandler;

/**
 * Sign-in form for an email and password. The login and the download of the user's subdivisions
 * and markets run in an AsyncTask; on success the user goes on to the terms, or straight to the
 * main screen once the terms have been agreed.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * The running login attempt, or null. Further attempts are ignored while one runs.
     */
    private LoginTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Set up the login form.
        PreferencesHandler handler = new PreferencesHandler();
        // Offers login addresses stored in preferences as completions for the email field.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, handler.getAutoLoginList());
        AutoCompleteTextView emailView = findViewById(R.id.email);
        emailView.setAdapter(adapter);

        EditText passwordText = findViewById(R.id.password);
        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Enter on the password field (IME_NULL) or the keyboard's done action submits
                // the form. Returning true consumes the event.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
    }

    public void onClickSignIn(View view) {
        attemptLogin();
    }

    /**
     * Opens the reset screen with whatever email has been typed, which may be empty.
     */
    public void onClickForgotPassword(View view) {
        AutoCompleteTextView emailText = findViewById(R.id.email);
        ActivityFactory.startResetPasswordActivity(this, emailText.getText().toString());
    }

    /**
     * Each field's error is cleared before checking, so messages from an earlier attempt don't
     * linger.
     */
    private void attemptLogin() {
        if (loginTask != null) {
            return;
        }

        EditText passwordText = findViewById(R.id.password);
        passwordText.setError(null);

        // store values at the time of the login attempt.
        String password = passwordText.getText().toString();
        AutoCompleteTextView emailText = findViewById(R.id.email);
        emailText.setError(null);

        // store values at the time of the login attempt.
        String email = emailText.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordText.setError(getString(R.string.error_field_required));
            focusView = passwordText;
            cancel = true;
        } else if (!ResetPasswordActivity.isPasswordValid(password)) {
            passwordText.setError(getString(R.string.error_invalid_password));
            focusView = passwordText;
            cancel = true;
        }

        // check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailText.setError(getString(R.string.error_field_required));
            focusView = emailText;
            cancel = true;
        } else if (!ResetPasswordActivity.isEmailValid(email)) {
            emailText.setError(getString(R.string.error_invalid_email));
            focusView = emailText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the last
            // checked form field with an error.
            focusView.requestFocus();
        } else {
            // kick off a background task to perform the
            // user login attempt.
            loginTask = new LoginTask(this, email, password);
            // Each attempt builds a new task because an AsyncTask instance can be executed only
            // once.
            loginTask.execute((Void) null);
        }
    }

    /**
     * Represents an asynchronous login task. After the login it downloads the user's
     * subdivisions and markets into the repositories that the login creates.
     */
    public class LoginTask extends AsyncTask<Void, Void, Boolean> implements SourceListener {

        /**
         * Held so the failure dialogs can be shown from the listener callback.
         */
        private final FragmentActivity activity;
        private final String email;
        private final String password;
        private Login login;

        LoginTask(FragmentActivity activity, String email, String password) {
            this.activity = activity;
            this.email = email;
            this.password = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            LoginSource loginSource = SourceFactory.createLoginSource(email, password);
            // Registered before fetch so failures reported during fetch reach onSourceFailed.
            loginSource.addSourceListener(this);
            if (!loginSource.fetch()) {
                return false;
            }

            login = loginSource.get();

            // Remember the address for the email completions.
            new PreferencesHandler().addLogin(email);

            // Stores the login and creates the repositories the downloads are saved to.
            SurveyTrackerApplication.getInstance().setLogin(login);
            RepositorySupplier repositorySupplier = SurveyTrackerApplication.getInstance().getRepositorySupplier();

            // A failed download is reported by its listener and keeps what is stored; the login
            // itself still succeeds. Saving replaces stored subdivisions by id and keeps any
            // others, so surveys and notes that refer to an older subdivision still find it.
            SubdivisionSource subdivisionSource = SourceFactory.createSubdivisionSource(login);
            subdivisionSource.addSourceListener(this);
            if (subdivisionSource.fetch()) {
                repositorySupplier.getSubdivisionRepository().save(subdivisionSource.getAll());
            }

            MarketSource marketSource = SourceFactory.createMarketSource(login);
            marketSource.addSourceListener(this);
            if (marketSource.fetch()) {
                repositorySupplier.getMarketRepository().save(marketSource.getAll());
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            loginTask = null;

            // Leaves the screen once logged in. On a failed login the entered values stay and the
            // failure dialog explains why.
            if (success) {
                PreferencesHandler handler = new PreferencesHandler();
                if (handler.hasAgreed(login)) {
                    ActivityFactory.startMainActivity(activity);
                } else {
                    ActivityFactory.startTermsActivity(activity);
                }
                finish();
            }
        }

        /**
         * Sources report failures on the worker thread, so the dialog is shown from the main
         * thread.
         */
        @Override
        public void onSourceFailed(final Source source, final Throwable t) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (source instanceof LoginSource) {
                        LoginFailedDialog dialog = new LoginFailedDialog();
                        dialog.setMessageFromThrowable(t);
                        dialog.show(activity);
                    } else if (!activity.getSupportFragmentManager().isStateSaved()) {
                        // Unlike LoginFailedDialog, this dialog's show does not catch the
                        // exception thrown once the activity has saved its state.
                        DataAccessFailedDialog dialog = new DataAccessFailedDialog();
                        dialog.setMessageFromThrowable(t);
                        dialog.show(activity);
                    }
                }
            });
        }
    }
}
