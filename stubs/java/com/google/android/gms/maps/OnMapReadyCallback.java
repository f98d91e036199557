// Stand-in for the Maps SDK (play-services-maps), which needs Play services on a device to draw a
// map. It keeps what the app puts on the map so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.maps;

/**
 * Told once, on the main thread, when a SupportMapFragment's map can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
