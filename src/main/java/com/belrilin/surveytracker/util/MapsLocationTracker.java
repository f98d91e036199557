/*
 * Filters location fixes for the current trip. A single instance registers with
 * LocationTrackingReceiver while tracking, and each fix with accuracy under 25 goes first to the
 * trip handler, then to this class's own listeners. startTracking, pauseTracking and stopTracking
 * set the tracking and paused flags and start or stop LocationTrackingService; pausing stops the
 * service but leaves the receiver registration in place. A GoogleApiClient connected at
 * construction serves getCurrentLocation.
 */
package com.belrilin.surveytracker.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.services.LocationTrackingReceiver;
import com.belrilin.surveytracker.services.LocationTrackingService;

import java.util.ArrayList;
import java.util.List;

/***
 * MapsLocationTracker is used with Google Maps.
 */
public class MapsLocationTracker implements LocationTrackingReceiver.LocationChangeListener {

    private boolean tracking;
    private boolean paused;

    /**
     * Built eagerly when the class loads, so SurveyTrackerApplication must already exist by first
     * use.
     */
    private static MapsLocationTracker instance = new MapsLocationTracker();
    private List<LocationChangeListener> listeners = new ArrayList<>();
    private GoogleApiClient mGoogleApiClient;

    /**
     * Counts consecutive rejected fixes; it is reset by startTracking and by every accepted fix.
     */
    private static int numIgnored = 0;

    public static MapsLocationTracker getInstance() {
        return instance;
    }

    private MapsLocationTracker() {
        Context context = SurveyTrackerApplication.getInstance().getApplicationContext();
        mGoogleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    public void startTracking() {
        numIgnored = 0;
        tracking = true;
        paused = false;
        LocationTrackingService.startService();
        // Still registered after a pause, so it is removed first and each fix is handled once.
        LocationTrackingReceiver.getInstance().removeLocationChangedListener(this);
        LocationTrackingReceiver.getInstance().addLocationChangedListener(this);
    }

    public void stopTracking() {
        tracking = false;
        paused = false;
        LocationTrackingReceiver.getInstance().removeLocationChangedListener(this);
        LocationTrackingService.stopService();
    }

    /**
     * tracking stays true, so isTracking still reports a trip while paused; startTracking resumes
     * it.
     */
    public void pauseTracking() {
        tracking = true;
        paused = true;
        LocationTrackingService.stopService();
    }

    @Override
    public void locationChanged(Location location) {
        addLocation(location);
    }

    public boolean isTracking() {
        return tracking;
    }

    public boolean isPaused() {
        return paused;
    }

    /***
     * Add a location to the trip if it is accurate enough.
     */
    public void addLocation(Location location) {

        // getAccuracy is a radius in meters, so only fixes tighter than 25 m reach the trip.
        if (location.getAccuracy() < 25) {
            SurveyTrackerApplication.getInstance().getTripHandler().addLocation(location);
            fireLocationChangedEvent(location);
            numIgnored = 0;
        } else {
            numIgnored++;
            // The warning first appears at the 50th rejected fix in a row, then at 75, 100 and so
            // on; the 25th is skipped because the test is strictly greater.
            if (numIgnored > 25) {
                if ((numIgnored % 25) == 0) {
                    Logger.log("Many locations have been ignored: " + numIgnored);
                }
            }
            if (AppUtilities.isDebugSession()) {
                Logger.log("Location ignored (" + location.getLatitude() + "," + location.getLongitude() + "). Accuracy = " + location.getAccuracy());
            }
        }
    }

    public void addLocationChangedListener(LocationChangeListener listener) {
        listeners.add(listener);
    }

    public void removeLocationChangedListener(LocationChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireLocationChangedEvent(Location location) {
        for (LocationChangeListener listener : listeners) {
            listener.mapsLocationChanged(location);
        }
    }

    public Location getCurrentLocation() {
        // Either fine or coarse permission is enough. With neither, the method returns null, and
        // getLastLocation may itself return null when no fix is known.
        if (ActivityCompat.checkSelfPermission(mGoogleApiClient.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(mGoogleApiClient.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        return null;
    }

    public interface LocationChangeListener {
        void mapsLocationChanged(Location location);
    }
}
