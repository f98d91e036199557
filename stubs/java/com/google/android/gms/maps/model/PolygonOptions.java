// Stand-in for the Maps SDK (play-services-maps), which needs Play services on a device to draw a
// map. It keeps what the app puts on the map so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What GoogleMap.addPolygon draws. Defaults as in the real class: black 10 px outline, no fill.
 */
public final class PolygonOptions {

    private final List<LatLng> points = new ArrayList<>();
    private boolean geodesic;
    private int strokeColor = 0xff000000;
    private float strokeWidth = 10.0f;
    private int fillColor = 0x00000000;

    public PolygonOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /**
     * The outline so far: the options' own list, not a copy.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }
}
