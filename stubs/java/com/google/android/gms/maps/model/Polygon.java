// Stand-in for the Maps SDK (play-services-maps), which needs Play services on a device to draw a
// map. It keeps what the app puts on the map so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon on a GoogleMap. It keeps its own copy of the outline, so the options it was made
 * from can be changed afterwards. The map hands this same object to its click listener.
 */
public final class Polygon {

    private final List<Polygon> drawnOn;
    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;
    private boolean clickable;

    /**
     * Stand-in only: GoogleMap.addPolygon makes each polygon with this.
     *
     * @param drawnOn the map's list of drawn polygons, which remove() takes this polygon out of
     */
    public Polygon(PolygonOptions options, List<Polygon> drawnOn) {
        this.drawnOn = drawnOn;
        this.points = new ArrayList<>(options.getPoints());
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
    }

    public void remove() {
        drawnOn.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }
}
