// Stand-in for the Maps SDK (play-services-maps), which needs Play services on a device to draw a
// map. It keeps what the app puts on the map so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a SupportMapFragment. Nothing is drawn: it keeps the shapes added to it, the camera
 * position and the listeners. Use it on the main thread only.
 */
public final class GoogleMap {

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    /** Map size used for bounds while the map's view has not been laid out. */
    private static final int DEFAULT_WIDTH_PX = 1080;
    private static final int DEFAULT_HEIGHT_PX = 1920;
    private static final float DEFAULT_DENSITY = 3.0f;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0.0f, 0.0f);
    private boolean myLocationEnabled;
    private View view;

    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnPolygonClickListener onPolygonClickListener;

    GoogleMap() {
    }

    /**
     * The view the map fills, or null; its size is what bounds are fitted into.
     */
    void setView(View view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        int width = DEFAULT_WIDTH_PX;
        int height = DEFAULT_HEIGHT_PX;
        float density = DEFAULT_DENSITY;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            width = view.getWidth();
            height = view.getHeight();
            density = view.getResources().getDisplayMetrics().density;
        }
        CameraPosition position = update.applyTo(cameraPosition, width, height, density);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        cameraPosition = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    }

    /**
     * Moves the camera at once, then tells the callback (if any) that the move has finished.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        this.onMarkerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        this.onPolylineClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        this.onPolygonClickListener = listener;
    }

    /**
     * Stand-in only: lets a test see what is drawn. The markers on the map, oldest first.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Stand-in only: lets a test see what is drawn. The polygons on the map, oldest first.
     */
    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    /**
     * Stand-in only: lets a test see what is drawn. The lines on the map, oldest first.
     */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * Stand-in only: lets a test act as the user. Taps a marker that is on the map. Unless the
     * listener returns true, the map then does its default: centre on the marker and show its
     * info window.
     */
    public void clickMarker(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    /**
     * Stand-in only: lets a test act as the user. Taps the map where nothing is drawn, which also
     * closes any info window.
     */
    public void clickMap(LatLng point) {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    /**
     * Stand-in only: lets a test act as the user. Long-presses the map.
     */
    public void longClickMap(LatLng point) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(point);
        }
    }

    /**
     * Stand-in only: lets a test act as the user. Taps a polygon; only a clickable polygon that
     * is on the map reaches the listener.
     */
    public void clickPolygon(Polygon polygon) {
        if (polygons.contains(polygon) && polygon.isClickable() && onPolygonClickListener != null) {
            onPolygonClickListener.onPolygonClick(polygon);
        }
    }

    /**
     * Stand-in only: lets a test act as the user. Taps a line; only a clickable line that is on
     * the map reaches the listener.
     */
    public void clickPolyline(Polyline polyline) {
        if (polylines.contains(polyline) && polyline.isClickable() && onPolylineClickListener != null) {
            onPolylineClickListener.onPolylineClick(polyline);
        }
    }

    /**
     * Stand-in only: lets a test act as the user. Drags a draggable marker that is on the map to
     * a new position: drag start, the move, drag, then drag end.
     */
    public void dragMarker(Marker marker, LatLng to) {
        if (!markers.contains(marker) || !marker.isDraggable()) {
            return;
        }
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDrag(marker);
            onMarkerDragListener.onMarkerDragEnd(marker);
        }
    }

    /**
     * Stand-in only: lets a test act as the user. Taps the info window of a marker that is on the
     * map (whether or not its window is shown).
     */
    public void clickInfoWindow(Marker marker) {
        if (markers.contains(marker) && onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /**
         * @return true if the click was handled, which stops the map's default behaviour
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
