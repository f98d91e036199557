/*
 * Runs as a started foreground service that asks the fused location API of Google Play services
 * for updates and rebroadcasts each fix locally as plain extras. onCreate builds and connects the
 * API client and registers a battery receiver. onConnected, which runs once the client connects,
 * requests updates with whichever LocationRequest is current. The battery receiver switches
 * between a high-accuracy and a balanced request by battery temperature, then reconnects so that
 * onConnected requests again with the new one. Status text goes out on a separate info broadcast.
 * onDestroy stops updates, disconnects and unregisters the battery receiver.
 */
package com.belrilin.surveytracker.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.ActivityFactory;
import com.belrilin.surveytracker.util.Logger;

public class LocationTrackingService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Both action names start with the class's full name, and receivers must use these constants
     * exactly to match.
     */
    public static final String LOCATION_TRACKING_SERVICE_BROADCAST =
            LocationTrackingService.class.getName() + "LocationTrackingBroadcast";
    public static final String LOCATION_TRACKING_SERVICE_INFO =
            LocationTrackingService.class.getName() + "LocationTrackingInfo";

    /**
     * The receiver must read these with matching types: doubles for the coordinates, a long for
     * the time and a float for the accuracy.
     */
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";
    public static final String EXTRA_TIME = "extra_time";
    public static final String EXTRA_ACCURACY = "extra_accuracy";

    public static final String EXTRA_INFO = "extra_info";

    private GoogleApiClient mGoogleApiClient;

    /**
     * Gives fixes at most every 2 seconds, and only after at least 10 meters of movement.
     */
    private LocationRequest locationRequestHighAccuracy = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(2000)
            .setFastestInterval(2000)
            .setSmallestDisplacement(10); // minimum 10 meters between updates

    /**
     * Aims for a 10 second interval but still takes fixes as often as every 2 seconds, with at
     * least 20 meters of movement.
     */
    private LocationRequest locationRequestBalanced = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setInterval(10000)
            .setFastestInterval(2000)
            .setSmallestDisplacement(20); // minimum 20 meters between updates

    /**
     * Always points at one of the two requests above; the battery receiver compares it with
     * equals, and onConnected passes it on.
     */
    private LocationRequest locationRequest;

    private BroadcastReceiver batteryReceiver;

    /**
     * Uses the application context; if the service is already running, the system only calls
     * onStartCommand again.
     */
    public static void startService() {
        Context context = SurveyTrackerApplication.getInstance();
        context.startService(new Intent(context, LocationTrackingService.class));
    }

    public static void stopService() {
        Context context = SurveyTrackerApplication.getInstance();
        context.stopService(new Intent(context, LocationTrackingService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound, so a bind attempt fails here.
        throw new UnsupportedOperationException("Not implemented. This service is unbound");
    }

    @Override
    public void onCreate() {

        Context context = SurveyTrackerApplication.getInstance().getApplicationContext();

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // connect is asynchronous, so location updates are requested later, in onConnected, not
        // here.
        mGoogleApiClient.connect();

        // Tracking starts in high-accuracy mode until the battery reports a high temperature.
        locationRequest = locationRequestHighAccuracy;

        // ACTION_BATTERY_CHANGED is sticky, so this fires once right away with the current status
        // and again on every battery update, until onDestroy unregisters it.
        SurveyTrackerApplication.getInstance().registerReceiver(batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent batteryStatus) {
                int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // EXTRA_TEMPERATURE is given in tenths of a degree Celsius, so 425 becomes 42.5; a
                // missing extra reads as 0.0 and counts as cool.
                float tempCelsius = ((float) temp) / 10.0f;

                // Between 40 and 50 degrees nothing changes, so after overheating, a reading of
                // 45.0 keeps the balanced request until it falls below 40.
                if (tempCelsius < 40.0f) {  // safe temperature - reset to high accuracy GPS request
                    if (!locationRequest.equals(locationRequestHighAccuracy)) {
                        sendInfo("Battery temperature back to cool (" + tempCelsius + " C). Resetting location request for accuracy");
                        locationRequest = locationRequestHighAccuracy;
                        // Reconnecting makes onConnected run again, and it then requests updates
                        // with the request just chosen.
                        mGoogleApiClient.reconnect();
                    }
                } else if (tempCelsius > 50.0f) {  // too hot - reset to lower accuracy GPS request

                    if (!locationRequest.equals(locationRequestBalanced)) {
                        sendInfo("Battery temperature too hot (" + tempCelsius + " C). Resetting location request for cool down");
                        locationRequest = locationRequestBalanced;
                        mGoogleApiClient.reconnect();
                    }

                    // Above 60 degrees only an extra message goes out, because the balanced
                    // request is already set above.
                    if (tempCelsius > 60.0f) {
                        sendInfo("Battery temperature very hot (" + tempCelsius + " C).");
                    }
                }
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command shows the ongoing notification in the foreground again; START_STICKY
        // lets the system recreate the service after it is killed, and the intent is never read.
        startForeground(10101, createNotification());
        return START_STICKY;
    }

    private Notification createNotification() {

        Context context = SurveyTrackerApplication.getInstance().getApplicationContext();

        Bitmap largeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.belrilin_logo);

        // The channel id is the package name; creating a channel again with the same id does not
        // add a second one.
        String NOTIFICATION_CHANNEL_ID = getPackageName();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "MetroDrive Location Tracking";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        return notificationBuilder.setContentTitle("MetroDrive Location Tracking")
                .setTicker("MetroDrive Tracking")
                .setContentText("MetroDrive is tracking your locations")
                .setSmallIcon(R.drawable.belrilin_logo)
                .setLargeIcon(Bitmap.createScaledBitmap(largeBitmap, 128, 128, false))
                .setOngoing(true)
                .setContentIntent(ActivityFactory.createMapPendingIntent(context)).build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Updates can only be removed while the client is connected, but disconnect runs in either
        // case.
        if(mGoogleApiClient.isConnected()){
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mGoogleApiClient.disconnect();
        // Unregisters through the same application instance that onCreate registered with.
        SurveyTrackerApplication.getInstance().unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger.println("Google API connected");

        if (ActivityCompat.checkSelfPermission(mGoogleApiClient.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mGoogleApiClient.getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // If neither location permission is granted, it returns without requesting updates;
            // nothing is retried until the next connect, such as one caused by the battery
            // receiver.
            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                locationRequest,
                this
        );
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logs; nothing here retries or changes the current request.
        Logger.println("Google API connection suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is only logged, so no updates arrive unless the battery receiver
        // reconnects later.
        Logger.println("Google API connection failed");
    }

    @Override
    public void onLocationChanged(Location location) {

        // A null fix is dropped, so listeners never get a broadcast without extras from this path.
        if (location != null) {
            Intent broadcastIntent = new Intent(LOCATION_TRACKING_SERVICE_BROADCAST);

            broadcastIntent.putExtra(EXTRA_LATITUDE, location.getLatitude());
            broadcastIntent.putExtra(EXTRA_LONGITUDE, location.getLongitude());
            broadcastIntent.putExtra(EXTRA_TIME, location.getTime());
            broadcastIntent.putExtra(EXTRA_ACCURACY, location.getAccuracy());

            LocalBroadcastManager.
                    getInstance(this).
                    sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Used by the battery receiver; LocationTrackingReceiver writes these messages to the Logger.
     */
    private void sendInfo(String info) {

        Intent broadcastIntent = new Intent(LOCATION_TRACKING_SERVICE_INFO);
        broadcastIntent.putExtra(EXTRA_INFO, info);
        LocalBroadcastManager.
                getInstance(this).
                sendBroadcast(broadcastIntent);
    }
}
