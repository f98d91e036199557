/*
 * Robolectric tests drive the app's login flow through AppDriver, against the back end that
 * BackendRule provides for each test. Each test starts with launch or with AppDriver.logIn. It
 * then moves from screen to screen by taking the next started activity with next. Finally it
 * checks what the login left behind: the repository contents, the drawer header, a failure
 * dialog's text, or which activity is finishing. The last test signs in with email and password
 * both set to "test@test" and expects the subdivisions list to show seven rows.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.LoginActivity;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.TermsActivity;
import com.belrilin.surveytracker.data.model.Market;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.repositories.RepositorySupplier;
import com.belrilin.surveytracker.dialogs.LoginFailedDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

/**
 * Job 2: log in against the back end, the terms, log out; the offline test login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * JUnit applies this rule around each test method, and every login below goes against the back
     * end it provides.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void loginDownloadsTheUsersDataAndAsksForTheTermsOnlyOnce() throws Exception {
        // The assertions that follow read the repositories straight after logIn returns, so they
        // rely on the download having finished by then.
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");

        RepositorySupplier repositories = AppDriver.repositories();
        // A TreeSet drops the repeated market ids of the seven subdivisions and sorts the rest, so
        // toString gives "[101, 102]" whatever order findAll returns.
        Set<Long> markets = new TreeSet<>();
        for (Subdivision subdivision : repositories.getSubdivisionRepository().findAll()) {
            markets.add(subdivision.getMarketId());
        }
        assertEquals("[101, 102]", markets.toString());
        assertEquals(7, repositories.getSubdivisionRepository().findAll().size());
        Market houston = repositories.getMarketRepository().findOne(101L);
        assertEquals("Houston", houston.getName());
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        assertEquals("Ann Field", AppDriver.text(drawer.getHeaderView(0), R.id.user_name));

        // Log out, then in again: the terms were agreed, so the main screen opens.
        clickMenu(drawer.getMenu(), "Log out");
        // The activity started after this second sign-in is expected to be MainActivity rather
        // than TermsActivity, which is how the test shows the terms are asked for only once.
        signIn(next(LoginActivity.class), "ann.field@example.com", "katy2024");
        // A main screen that is not finishing is one that stayed open after the sign-in.
        assertFalse(next(MainActivity.class).isFinishing());
    }

    @Test
    public void decliningTheTermsLogsOut() throws Exception {
        // This user signs in from a fresh launch, and the terms screen is the next activity
        // expected.
        AppDriver.launch();
        signIn(next(LoginActivity.class), "ben.carter@example.com", "redmond7");

        // Decline is a menu item on the terms screen.
        clickMenu(next(TermsActivity.class), "Decline");

        // After Decline the main activity is finishing, and the bare next call expects the login
        // screen to be the activity that follows.
        assertTrue(next(MainActivity.class).isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void aWrongPasswordShowsLoginFailed() throws Exception {
        AppDriver.launch();
        LoginActivity login = next(LoginActivity.class);
        AppDriver.type(login, R.id.email, "ann.field@example.com");
        AppDriver.type(login, R.id.password, "wrong-password");
        AppDriver.click(login, R.id.sign_in_button);

        // The sign-in runs asynchronously, so the test waits until the fragment manager holds a
        // dialog tagged with LoginFailedDialog's class name.
        AppDriver.waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag(LoginFailedDialog.class.getName()) != null);
        TextView message = (TextView) AppDriver.view(AppDriver.dialog(login, LoginFailedDialog.class), R.id.login_failed_message);
        // The dialog shows the status line of the rejected request, and the login screen stays
        // open for another try.
        assertEquals("401 Unauthorized", message.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void offlineTestLoginReachesTheMainScreenWithTheEmbeddedSubdivisions() throws Exception {
        // The offline test credentials use the same value for email and for password.
        MainActivity main = AppDriver.logIn("test@test", "test@test");

        clickMenu(((NavigationView) main.findViewById(R.id.nav_view)).getMenu(), "Subdivisions");

        RecyclerView list = (RecyclerView) main.findViewById(R.id.subdivisions_list);
        // Seven rows is the same subdivision count the back-end login test finds in its
        // repository.
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
