package com.belrilin.surveytracker.util;

import static org.junit.Assert.assertEquals;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.util.TripHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The rules the trip screen's figures and the uploads rest on: durations and distances within
 * segments, and their formats.
 */
@RunWith(RobolectricTestRunner.class)
public class TripRulesTest {

    private static Location location(String tripId, long segment, double latitude, long time) {
        Location location = new Location();
        location.setTripId(tripId);
        location.setSegmentId(segment);
        location.setLatitude(latitude);
        location.setLongitude(-95.0);
        location.setTime(time);
        return location;
    }

    @Test
    public void checkFiguresLeaveOutTheGapsBetweenSegments() {
        Login login = new Login();
        login.setName("Rule Tester");
        SurveyTrackerApplication.getInstance().setLogin(login);
        Trip trip = new Trip();
        trip.setId("trip-1");
        trip.setStartTime(new Date(0));
        trip.setEndTime(new Date(3600000));
        // Segment 1 runs to 20 minutes, segment 2 starts at 30: ten minutes of pause.
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getLocationRepository().save(java.util.Arrays.asList(
                location("trip-1", 1, 29.00, 1), location("trip-1", 1, 29.01, 1200000),
                location("trip-1", 2, 29.50, 1800000), location("trip-1", 2, 29.51, 3600000),
                location("trip-2", 1, 30.00, 1800001)));

        assertEquals(3000000, TripHelper.calculateCheckDuration(trip));
        // Two hops of 0.01 degrees of latitude; the jump between segments does not count.
        assertEquals(2 * 1109, TripHelper.calculateCheckDistance(trip), 10);

        // The trip's last point is its latest fix, whatever order the rows were stored in.
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getLocationRepository().save(location("trip-1", 2, 29.49, 1799999));
        assertEquals(3600000, SurveyTrackerApplication.getInstance().getRepositorySupplier().getLocationRepository().findLastByTripId("trip-1").getTime());
    }

    @Test
    public void durationsAndDistancesAreFormattedForTheScreenAndTheStore() {
        assertEquals("01:02:03", FormatUtilities.formatTimeInterval(3723000));
        assertEquals("100:00:00", FormatUtilities.formatTimeInterval(360000000));
        assertEquals("0.621 miles", FormatUtilities.formatDistanceInMiles(1000));
    }
}
