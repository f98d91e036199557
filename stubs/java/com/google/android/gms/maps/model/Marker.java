// Stand-in for the Maps SDK (play-services-maps), which needs Play services on a device to draw a
// map. It keeps what the app puts on the map so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a GoogleMap. Each marker is one object for as long as it is drawn, so it can be a
 * map key, and the map hands that same object to its listeners.
 */
public final class Marker {

    private final List<Marker> drawnOn;
    private LatLng position;
    private final String title;
    private final String snippet;
    private final float alpha;
    private final boolean draggable;
    private Object tag;
    private boolean infoWindowShown;

    /**
     * Stand-in only: GoogleMap.addMarker makes each marker with this.
     *
     * @param drawnOn the map's list of drawn markers, which remove() takes this marker out of
     */
    public Marker(MarkerOptions options, List<Marker> drawnOn) {
        this.drawnOn = drawnOn;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.alpha = options.getAlpha();
        this.draggable = options.isDraggable();
    }

    public void remove() {
        infoWindowShown = false;
        drawnOn.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Marks this marker's info window as the one shown (nothing is drawn). Like the real map,
     * at most one info window is shown at a time.
     */
    public void showInfoWindow() {
        if (!drawnOn.contains(this)) {
            return;
        }
        for (Marker marker : drawnOn) {
            marker.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
