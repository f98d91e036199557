/*
 * Drives one trip through the app with a test backend: login, start, two fixes, a refused logout,
 * a pause during which the service is destroyed, a resume, a third fix, and an end with a market
 * chosen. It checks that each fix is counted and stored once across the pause, that only one
 * battery receiver stays registered, that distance skips the gap across the pause, and that the
 * ended trip is saved with its name, market and upload flag.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.fix;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.TripPagerActivity;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.dialogs.EndTripDialog;
import com.belrilin.surveytracker.services.LocationTrackingService;
import com.belrilin.surveytracker.util.TripHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 11: start a trip, record fixes, pause, resume and end it. Each class runs in a JVM of its own,
 * as the app's statics live as long as its process.
 */
@RunWith(RobolectricTestRunner.class)
public class TripJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eachFixIsRecordedOnceAcrossPauseAndResumeAndTheEndedTripOpens() throws Exception {
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        AppDriver.openMap(main);

        LocationTrackingService service = AppDriver.startTrip(main, "Katy loop");
        // The last foreground notification shows that starting the trip put the tracking service
        // in the foreground.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        fix(29.7800, -95.8200);
        fix(29.7810, -95.8200);

        // A trip in progress keeps the user logged in.
        AppDriver.drawer(main, "Log out");
        assertEquals(main.getString(R.string.logout_during_trip_unavailable), ShadowToast.getTextOfLatestToast());

        clickMenu(main, "Pause trip");
        // Destroys the paused service by hand, so the resume must bring up a fresh service rather
        // than reuse this one.
        service.onDestroy();
        clickMenu(main, "Resume trip");
        AppDriver.runService();
        // The stopped service's battery receiver is gone; the running one has its own.
        assertEquals(1, shadowOf(AppDriver.application()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)).count());
        fix(29.7820, -95.8200);

        TripHandler tripHandler = SurveyTrackerApplication.getInstance().getTripHandler();
        Trip trip = tripHandler.getTripInProgress();
        // Three fixes were sent and three are counted, so neither the pause nor the resume
        // recorded a fix twice.
        assertEquals(3, trip.getCount());
        // The location repository must agree with the trip's counter, so the fixes were persisted
        // as well as counted.
        assertEquals(3, AppDriver.repositories().getLocationRepository().findAllByTripId(trip.getId()).size());
        // Distance counts within a segment only: the pause starts a new one.
        assertEquals(111, trip.getDistance(), 2);

        // 0.001° of latitude between 29.7800 and 29.7810 is about 111 m; the equal gap to 29.7820
        // falls across the pause and is not added, and the delta of 2 absorbs rounding.
        clickMenu(main, "End trip");
        EndTripDialog end = dialog(main, EndTripDialog.class);
        ((Spinner) AppDriver.view(end, R.id.market_assignment_spinner)).setSelection(1);
        press(end, AlertDialog.BUTTON_POSITIVE);

        next(TripPagerActivity.class);
        assertNull(tripHandler.getTripInProgress());
        Trip saved = AppDriver.repositories().getTripRepository().findOne(trip.getId());
        assertEquals("Katy loop", saved.getName());
        assertEquals(102, saved.getMarketId());
        assertTrue(saved.isUploaded());
    }
}
