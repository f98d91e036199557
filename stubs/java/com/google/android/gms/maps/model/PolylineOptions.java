// Stand-in for the Maps SDK (play-services-maps), which needs Play services on a device to draw a
// map. It keeps what the app puts on the map so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What GoogleMap.addPolyline draws. Defaults as in the real class: black, 10 px wide.
 */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private boolean geodesic;
    private int color = 0xff000000;
    private float width = 10.0f;

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /**
     * The line so far: the options' own list, not a copy, so clearing it empties the options.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
