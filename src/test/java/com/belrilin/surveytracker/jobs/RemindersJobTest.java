package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.util.Notifications;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Job 17: the ten-minute alarm reminds the user to start a trip, then a survey; starting either
 * takes its reminder away.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersJobTest {

    private static final int TRIP_REMINDER = 1001;
    private static final int SURVEY_REMINDER = 1002;

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theAlarmRemindsOfATripThenASurveyUntilEachStarts() throws Exception {
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));

        // No trip: the alarm set at start posts the trip reminder.
        fireAlarm();
        assertEquals("Do you want to start a trip?", text(notifications.getNotification(TRIP_REMINDER)));
        assertNull(notifications.getNotification(SURVEY_REMINDER));

        GoogleMap map = AppDriver.openMap(main);
        AppDriver.startTrip(main, "Katy loop");
        assertNull(notifications.getNotification(TRIP_REMINDER));

        // A trip is recording: a late trip alarm posts nothing, the survey alarm asks for a survey.
        Intent tripAlarm = new Intent(main, Notifications.class).putExtra(Notifications.NOTIFICATION_ID, TRIP_REMINDER);
        main.sendBroadcast(tripAlarm);
        AppDriver.idle();
        assertNull(notifications.getNotification(TRIP_REMINDER));
        fireAlarm();
        assertEquals("Do you want to start a survey?", text(notifications.getNotification(SURVEY_REMINDER)));
        assertNull(notifications.getNotification(TRIP_REMINDER));

        map.clickMarker(AppDriver.marker(map, "Willow Bend"));
        AppDriver.idle();
        clickMenu(main, "Start survey");
        assertNull(notifications.getNotification(SURVEY_REMINDER));
    }

    /**
     * Sends the broadcast of the alarm the app set last, ten minutes ahead, as the system does
     * when it goes off.
     */
    private static void fireAlarm() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppDriver.application().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        alarm.operation.send();
        AppDriver.idle();
    }

    private static String text(Notification notification) {
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
