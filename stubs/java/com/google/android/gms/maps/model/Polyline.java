// Stand-in for the Maps SDK (play-services-maps), which needs Play services on a device to draw a
// map. It keeps what the app puts on the map so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line on a GoogleMap. It keeps its own copy of the points, so the options it was made from
 * can be cleared and reused. The map hands this same object to its click listener.
 */
public final class Polyline {

    private final List<Polyline> drawnOn;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private boolean clickable;

    /**
     * Stand-in only: GoogleMap.addPolyline makes each line with this.
     *
     * @param drawnOn the map's list of drawn lines, which remove() takes this line out of
     */
    public Polyline(PolylineOptions options, List<Polyline> drawnOn) {
        this.drawnOn = drawnOn;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    public void remove() {
        drawnOn.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }
}
