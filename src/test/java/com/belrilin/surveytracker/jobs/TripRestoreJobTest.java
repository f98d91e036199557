/*
 * Pauses a trip after one recorded fix, then calls the application's onCreate again as a process
 * restart would. It checks that the trip handler reached after the restart holds the same trip,
 * compared by id, and is still paused.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.util.TripHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11: a trip in progress is restored when the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class TripRestoreJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aPausedTripIsRestoredAfterARestart() throws Exception {
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ben.carter@example.com", "redmond7");
        AppDriver.openMap(main);
        AppDriver.startTrip(main, "Eastside");
        fix(47.6100, -122.2000);
        clickMenu(main, "Pause trip");
        // The id is read before the restart and compared afterwards, so the check holds whether or
        // not the restored trip is a new object.
        String tripId = SurveyTrackerApplication.getInstance().getTripHandler().getTripInProgress().getId();

        // The process starts again: the application restores the login and the trip.
        AppDriver.application().onCreate();

        // The handler is fetched again after onCreate rather than reused from before, so the
        // assertions see what the restart set up.
        TripHandler tripHandler = SurveyTrackerApplication.getInstance().getTripHandler();
        assertEquals(tripId, tripHandler.getTripInProgress().getId());
        assertTrue(tripHandler.isPaused());
    }
}
