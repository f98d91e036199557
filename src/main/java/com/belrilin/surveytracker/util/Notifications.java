package com.belrilin.surveytracker.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.ActivityFactory;

/***
 * This class provides reminders to start a trip or a survey.
 */
public class Notifications extends BroadcastReceiver {

    /**
     * Used both as the alarm's intent extra and as the notification id.
     */
    private static final int TRIP_NOT_STARTED_NOTIFICATION = 1001;
    private static final int SURVEY_NOT_STARTED_NOTIFICATION = 1002;
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    /**
     * An intent without the extra defaults to 0, which matches no type, so nothing is posted.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        //Get the notification type
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, 0);

        //Post a trip or survey reminder.
        postNotification(notificationId);
    }

    /***
     * Start a trip reminder notification timer.
     */
    public static void startTripNotificationTimer() {
        startNotificationTimer(TRIP_NOT_STARTED_NOTIFICATION);
    }

    /***
     * Post a trip reminder notification.
     */
    public static void postTripNotification() {
        postNotification(TRIP_NOT_STARTED_NOTIFICATION);
    }

    /***
     * Post a survey reminder notification.
     */
    public static void postSurveyNotification() {
        postNotification(SURVEY_NOT_STARTED_NOTIFICATION);
    }

    /***
     * Start  survey reminder notification timer.
     */
    public static void startSurveyNotificationTimer() {
        startNotificationTimer(SURVEY_NOT_STARTED_NOTIFICATION);
    }

    /***
     * Cancel a trip reminder notification.
     */
    public static void cancelTripNotification() {
        cancelNotification(TRIP_NOT_STARTED_NOTIFICATION);
    }

    /***
     * Cancel a survey reminder notification.
     */
    public static void cancelSurveyNotification() {
        cancelNotification(SURVEY_NOT_STARTED_NOTIFICATION);
    }

    /***
     * Start a notification timer.
     * On API 19 (KitKat) and later, set a one-time alarm 10 minutes from now
     * that triggers the receiver to post the notification.
     */
    private static void startNotificationTimer(int type) {

        // Below KITKAT no timer is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Context context = SurveyTrackerApplication.getInstance();

            //Alarm manager
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            //Create an intent
            Intent intent = new Intent(context, Notifications.class);
            // Every alarm uses request code 0 and the same target class, and extras do not count
            // when pending intents are matched, so with FLAG_UPDATE_CURRENT a new timer replaces
            // any pending one and only its type survives.
            intent.putExtra(NOTIFICATION_ID, type);

            //One-time alarm
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Fires 600,000 ms (10 minutes) later on the elapsed-time clock, so wall clock changes
            // do not move it; it wakes the device.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (10 * 60 * 1000), pIntent);
        }
    }

    /***
     * Cancel (delete) a notification
     */
    private static void cancelNotification(int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) SurveyTrackerApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(type);
    }

    /***
     * Do the work of posting a notification.
     */
    private static void postNotification(int type) {
        SurveyTrackerApplication application = SurveyTrackerApplication.getInstance();
        // Trip state is checked when the alarm fires, not when it was set: a trip reminder appears
        // only if no trip is active, a survey reminder only during a trip with no survey in
        // progress.
        if (type == TRIP_NOT_STARTED_NOTIFICATION) {
            if (!SurveyTrackerApplication.getInstance().getTripHandler().isActive()) {
                postNotification(application, type, "Do you want to start a trip?");
            }
        } else if (type == SURVEY_NOT_STARTED_NOTIFICATION) {
            if (SurveyTrackerApplication.getInstance().getTripHandler().isActive() && !SurveyTrackerApplication.getInstance().getTripHandler().isSurveyInProgress()) {
                postNotification(application, type, "Do you want to start a survey?");
            }
        }
    }

    /***
     * Post a generic notification.  This requires KITKAT or later.
     */
    private static void postNotification(Context context, int type, String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "com.belrilin.surveytracker.util";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "MetroDrive Reminders";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            // Creating a channel that already exists does not change its importance, so a new
            // value here reaches only devices that never created it.
            mNotificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.belrilin_logo);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(text);

        // PendingIntent that will open the map.
        builder.setContentIntent(ActivityFactory.createMapPendingIntent(context));

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setDefaults(Notification.DEFAULT_ALL);
        // An ongoing notification cannot be swiped away and stays until cancelled.
        builder.setOngoing(true);
        mNotificationManager.notify(type, builder.build());
    }
}
