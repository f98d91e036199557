// Stand-in for Play services location (play-services-location and the GoogleApiClient of
// play-services-base), which needs the Play services app on a device. Fixes come from Android's
// own LocationManager GPS provider instead, so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the location API. FusedLocationApi reads the GPS provider of Android's
 * LocationManager, taken from the client's context.
 */
public final class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new GpsLocationProvider();

    private LocationServices() {
    }

    /**
     * Hands each request on to the GPS provider and each fix back to the gms listener.
     */
    private static final class GpsLocationProvider implements FusedLocationProviderApi {

        private static final String TAG = "LocationServices";

        /** The Android listener registered for each gms listener. */
        private final Map<LocationListener, Forwarder> forwarders = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            if (client == null || !client.isConnected()) {
                return null;
            }
            LocationManager manager = getLocationManager(client);
            if (manager == null) {
                return null;
            }
            try {
                return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (SecurityException | IllegalArgumentException e) {
                return null;
            }
        }

        @Override
        public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                LocationListener listener) {
            removeLocationUpdates(client, listener);
            LocationManager manager = getLocationManager(client);
            if (manager == null) {
                return;
            }
            Forwarder forwarder = new Forwarder(manager, listener);
            try {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(),
                        request.getSmallestDisplacement(), forwarder, Looper.getMainLooper());
                forwarders.put(listener, forwarder);
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission, or no GPS provider: like the real API, just no fixes.
                Log.w(TAG, "GPS updates not available", e);
            }
        }

        @Override
        public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            Forwarder forwarder = forwarders.remove(listener);
            if (forwarder != null) {
                forwarder.manager.removeUpdates(forwarder);
            }
        }

        private static LocationManager getLocationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Passes each GPS fix on to one gms listener.
     */
    private static final class Forwarder implements android.location.LocationListener {

        private final LocationManager manager;
        private final LocationListener listener;

        Forwarder(LocationManager manager, LocationListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
