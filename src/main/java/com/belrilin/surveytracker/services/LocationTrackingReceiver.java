/*
 * Relays location fixes from LocationTrackingService, which arrive as local broadcasts, to
 * listeners in the same process. The one instance is created eagerly, and its constructor
 * registers two local receivers. The first rebuilds a Location from the latitude, longitude, time
 * and accuracy extras and passes it to each listener in the order they were added. The second
 * passes info text to the Logger. Listeners sit in a plain list that add and remove change
 * directly.
 */
package com.belrilin.surveytracker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LocationTrackingReceiver {

    /**
     * Built when the class first loads, and the constructor reads the application context, so
     * SurveyTrackerApplication must already have an instance by then.
     */
    private static final LocationTrackingReceiver ourInstance = new LocationTrackingReceiver();

    public static LocationTrackingReceiver getInstance() {
        return ourInstance;
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice per fix, and each remove
     * drops only one occurrence.
     */
    private List<LocationChangeListener> listeners = new ArrayList<>();

    private LocationTrackingReceiver() {

        Context context = SurveyTrackerApplication.getInstance().getApplicationContext();

        // Neither receiver is ever unregistered, so both stay active for the life of the process.
        LocalBroadcastManager.getInstance(context).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        double lat = intent.getDoubleExtra(LocationTrackingService.EXTRA_LATITUDE, 0.0);
                        double lng = intent.getDoubleExtra(LocationTrackingService.EXTRA_LONGITUDE, 0.0);
                        long time = intent.getLongExtra(LocationTrackingService.EXTRA_TIME, 0);
                        // If an extra is missing, the defaults are 0.0 for latitude and longitude,
                        // 0 for time and a very large accuracy radius.
                        float accuracy = intent.getFloatExtra(LocationTrackingService.EXTRA_ACCURACY, 99999.0f);

                        Location location = new Location("dummy");

                        location.setAccuracy(accuracy);
                        location.setLatitude(lat);
                        location.setLongitude(lng);
                        location.setTime(time);

                        fireLocationChangedEvent(location);
                    }
                },
                new IntentFilter(LocationTrackingService.LOCATION_TRACKING_SERVICE_BROADCAST));

        LocalBroadcastManager.getInstance(context).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String info = intent.getStringExtra(LocationTrackingService.EXTRA_INFO);
                        Logger.log(info);
                    }
                },
                new IntentFilter(LocationTrackingService.LOCATION_TRACKING_SERVICE_INFO));

    }

    public void addLocationChangedListener(LocationChangeListener listener) {
        listeners.add(listener);
    }

    public void removeLocationChangedListener(LocationChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireLocationChangedEvent(Location location) {
        // LocalBroadcastManager delivers on the main thread, so each listener runs there and
        // should return quickly.
        for (LocationChangeListener listener : listeners) {
            listener.locationChanged(location);
        }
    }

    public interface LocationChangeListener {
        void locationChanged(Location location);
    }
}
