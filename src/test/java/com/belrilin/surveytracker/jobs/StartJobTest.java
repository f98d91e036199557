/*
 * Runs the app's start-up twice. On the first launch, the launcher activity finishes and hands
 * over to login, then terms, then the main screen. Calling the application's onCreate again
 * imitates a new process, which must restore the login from preferences. After that, a second
 * launch must show the main screen directly, with the user's name in the drawer header.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.NavigationView;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.LoginActivity;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.TermsActivity;
import com.belrilin.surveytracker.data.model.Login;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the launcher opens the login screen on a fresh install, and after a restart with a
 * stored login it opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * The backend rule answers the sign-in that the first launch needs.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aFreshInstallAsksForALoginAndARestartKeepsIt() throws Exception {
        // The launcher only routes on to another screen, so it is expected to finish at once.
        Activity launched = AppDriver.launch();
        assertTrue(launched.isFinishing());
        signIn(next(LoginActivity.class), "ann.field@example.com", "katy2024");
        // The terms screen comes after sign-in, and the main screen opens only after the user
        // agrees.
        clickMenu(next(TermsActivity.class), "Agree");
        next(MainActivity.class);
        // The login object is kept so that the one after the restart can be compared with it by
        // identity.
        Login before = SurveyTrackerApplication.getInstance().getLogin();

        // The process starts again: the application restores the login from the preferences.
        AppDriver.application().onCreate();
        // A different object shows that the login was read back from preferences rather than kept
        // from before.
        assertNotSame(before, SurveyTrackerApplication.getInstance().getLogin());

        // With a stored login, the same launch now yields the main screen, which stays open.
        Activity main = AppDriver.launch();
        assertTrue(main instanceof MainActivity);
        assertFalse(main.isFinishing());
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        // The drawer header shows the name of the restored user, which proves the login data came
        // back and not just an object.
        assertEquals("Ann Field", AppDriver.text(drawer.getHeaderView(0), R.id.user_name));
    }
}
