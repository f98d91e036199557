// Stand-in for Play services location (play-services-location and the GoogleApiClient of
// play-services-base), which needs the Play services app on a device. Fixes come from Android's
// own LocationManager GPS provider instead, so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Location fixes for a connected GoogleApiClient. The results the real API returns are not used
 * by the app, so these methods return nothing.
 */
public interface FusedLocationProviderApi {

    /**
     * The latest known fix, or null when there is none, the client is not connected or location
     * access is not allowed. Never throws; may be called from any thread.
     */
    Location getLastLocation(GoogleApiClient client);

    /**
     * Sends fixes to listener on the main thread until removeLocationUpdates. A new request for
     * the same listener replaces the old one.
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
