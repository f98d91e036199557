package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.AboutActivity;
import com.belrilin.surveytracker.activities.LogViewActivity;
import com.belrilin.surveytracker.activities.LoginActivity;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.TermsActivity;
import com.belrilin.surveytracker.data.repositories.RepositorySupplier;
import com.belrilin.surveytracker.util.PreferencesHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 20 and 22: About turns the debug session on after seven taps on the version; the debug
 * menu then shows the log and clears the stores, the repositories and the agreement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LogAboutDebugJobTest.ShadowTextToast.class)
public class LogAboutDebugJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void sevenTapsOnTheVersionOpenTheDebugMenu() throws Exception {
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        // Outside a debug session the home menu has no debug items.
        assertFalse(AppDriver.titles(AppDriver.menu(main)).contains("Clear stores"));

        clickMenu(main, "About");
        AboutActivity about = next(AboutActivity.class);
        for (int n = 0; n < 6; n++) {
            AppDriver.clickText(about, "Version 1.0");
        }
        assertEquals(View.GONE, about.findViewById(R.id.about_debug_section).getVisibility());
        // The seventh tap recreates the screen.
        AppDriver.clickText(about, "Version 1.0");
        about = AppDriver.resumed(AboutActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_debug_section).getVisibility());
        assertTrue(new PreferencesHandler().getDebugSessionFlag());

        // The log screen opens; its logcat dump stays empty on a JVM without a logcat program.
        clickMenu(main, "View log");
        next(LogViewActivity.class);

        // A trip in the debug session goes to the test nodes of the store.
        AppDriver.openMap(main);
        AppDriver.startTrip(main, "Debug loop");
        AppDriver.fix(29.7862, -95.8241);
        AppDriver.endTrip(main);
        assertNotNull(AppDriver.stored("test/trips"));
        AppDriver.drawer(main, "Home");

        clickMenu(main, "Clear stores");
        assertNull(AppDriver.stored("test"));

        RepositorySupplier repositories = AppDriver.repositories();
        assertEquals(1, repositories.getTripRepository().findAll().size());
        clickMenu(main, "Clear repositories");
        assertEquals(0, repositories.getTripRepository().findAll().size());
        assertEquals(0, repositories.getLocationRepository().findAll().size());
        assertEquals(7, repositories.getSubdivisionRepository().findAll().size());

        // Without the agreement the next login asks for the terms again.
        clickMenu(main, "Revoke agreement");
        AppDriver.drawer(main, "Log out");
        AppDriver.signIn(next(LoginActivity.class), "ann.field@example.com", "katy2024");
        next(TermsActivity.class);
    }

    /**
     * Android's Toast.makeText takes a null text, as the About screen passes; Robolectric's
     * shadow throws on it.
     */
    @Implements(Toast.class)
    public static class ShadowTextToast extends ShadowToast {

        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }
}
