/*
 * Drives the logged-in MainActivity's map under Robolectric. Selecting a marker enables
 * directions, and the menu item and the FAB submenu each start a view intent with a
 * google.navigation URI. The subdivision screen opened from the info window starts a
 * google.streetview one. nextStartedUri takes the started intents one at a time, so its calls must
 * follow the order the activities were started. Choosing directions also posts a notification
 * offering to start a trip.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.marker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.SubdivisionPagerActivity;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 21: driving directions to the selected map object, from the menu and from the FAB, and the
 * subdivision screen's street view, each handed to the maps app by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectionsJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void directionsAndStreetViewGoToTheMapsAppForTheSelectedSubdivision() throws Exception {
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        GoogleMap map = AppDriver.openMap(main);
        // With nothing selected there is nowhere to go.
        assertFalse(AppDriver.titles(AppDriver.menu(main)).contains("Driving directions"));
        // The FAB directions submenu is hidden too, not just the menu item.
        assertEquals(View.GONE, main.findViewById(R.id.fabMapDrivingDirectionsMenu).getVisibility());

        map.clickMarker(marker(map, "Cypress Meadows"));
        clickMenu(main, "Driving directions");
        // The coordinates are those of the selected Cypress Meadows marker, written into the q
        // parameter.
        assertEquals("google.navigation:q=29.78624,-95.82413", nextStartedUri());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1001 is read from the shadow manager; no trip has been started in this
        // test, and the text offers to start one.
        Notification reminder = shadowOf(notifications).getNotification(1001);
        assertEquals("Do you want to start a trip?", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        map.clickMarker(marker(map, "Willow Bend"));
        // fab1 opens the FAB menu; the first child of the directions submenu is then clicked
        // directly.
        AppDriver.click(main, R.id.fab1);
        ((ViewGroup) main.findViewById(R.id.fabMapDrivingDirectionsMenu)).getChildAt(0).performClick();
        AppDriver.idle();
        assertEquals("google.navigation:q=29.75318,-95.79152", nextStartedUri());

        map.clickInfoWindow(marker(map, "Willow Bend"));
        SubdivisionPagerActivity subdivision = AppDriver.next(SubdivisionPagerActivity.class);
        clickMenu(subdivision, "Street view");
        // Street view uses the same Willow Bend coordinates, in the cbll parameter.
        assertEquals("google.streetview:cbll=29.75318,-95.79152", nextStartedUri());
    }

    private static String nextStartedUri() {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // started activity.
        Intent intent = shadowOf(AppDriver.application()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A null component means an implicit intent, resolved by whichever app handles the URI
        // scheme rather than a class in this app.
        assertNull(intent.getComponent());
        return intent.getDataString();
    }
}
