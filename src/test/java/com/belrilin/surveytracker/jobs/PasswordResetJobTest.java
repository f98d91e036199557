/*
 * Resets a password against the back end in two ways: with the code the back end issued for the
 * user, and with a code that differs from it. requestCode goes from the login screen to the reset
 * screen, asks for a code, and waits until BackendRule reports one for the email. It also keeps
 * the login activity in a field, so the first test can sign in with the new password afterwards.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickText;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.type;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.LoginActivity;
import com.belrilin.surveytracker.activities.ResetPasswordActivity;
import com.belrilin.surveytracker.activities.TermsActivity;
import com.belrilin.surveytracker.dialogs.PasswordResetFailedDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3: reset a password with the code the back end mails.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetJobTest {

    private static final String EMAIL = "ben.carter@example.com";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * requestCode sets this field, and the first test signs in on it after the reset screen
     * finishes.
     */
    private LoginActivity login;

    private ResetPasswordActivity requestCode() throws Exception {
        AppDriver.launch();
        login = next(LoginActivity.class);
        type(login, R.id.email, EMAIL);
        clickText(login, "Forgot password?");
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        clickText(reset, "Request code");
        // The code request is asynchronous; waiting on mailedCode makes sure a code exists before
        // the test types one.
        AppDriver.waitUntil(() -> mailedCode() != null);
        return reset;
    }

    private String mailedCode() {
        try {
            // Any exception is wrapped unchecked, so this method can be called from the waitUntil
            // lambda.
            return backend.mailedCode(EMAIL);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void reset(ResetPasswordActivity reset, String code, String password) {
        type(reset, R.id.reset_password_code, code);
        type(reset, R.id.new_password, password);
        // The same value goes into both password fields, so only the code decides the outcome.
        type(reset, R.id.confirm_password, password);
        clickText(reset, "Reset password");
    }

    @Test
    public void theMailedCodeSetsANewPassword() throws Exception {
        final ResetPasswordActivity reset = requestCode();

        reset(reset, mailedCode(), "new-secret");
        // A successful reset shows as the reset screen finishing.
        AppDriver.waitUntil(() -> reset.isFinishing());

        AppDriver.signIn(login, EMAIL, "new-secret");
        // Sign-in with the new password leads to TermsActivity, which shows that the back end
        // accepted the new password.
        next(TermsActivity.class);
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        final ResetPasswordActivity reset = requestCode();

        // Whichever of the two six-digit codes differs from the issued one is typed, so the code
        // is wrong whatever the back end issued.
        reset(reset, "000000".equals(mailedCode()) ? "111111" : "000000", "new-secret");
        AppDriver.waitUntil(() -> reset.getSupportFragmentManager().findFragmentByTag(PasswordResetFailedDialog.class.getName()) != null);

        TextView message = (TextView) AppDriver.view(AppDriver.dialog(reset, PasswordResetFailedDialog.class), R.id.password_reset_failed_message);
        // The dialog shows the status line, a blank line, and then the server's message lines.
        assertEquals("400 Bad Request\n\nThe request is invalid.\nInvalid token.", message.getText().toString());
    }
}
