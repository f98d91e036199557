// Stand-in for Play services location (play-services-location and the GoogleApiClient of
// play-services-base), which needs the Play services app on a device. Fixes come from Android's
// own LocationManager GPS provider instead, so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.location;

import android.location.Location;

/**
 * Receives fixes requested through FusedLocationProviderApi, on the main thread.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
