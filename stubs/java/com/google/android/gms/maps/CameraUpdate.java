// Stand-in for the Maps SDK (play-services-maps), which needs Play services on a device to draw a
// map. It keeps what the app puts on the map so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move, made by CameraUpdateFactory. It is plain data, so it can be built off the main
 * thread; GoogleMap works out the new position when it applies it.
 */
public final class CameraUpdate {

    private final CameraPosition position;   // Replaces the whole position, if set.
    private final LatLng target;             // Otherwise the new centre...
    private final float zoom;                // ...and zoom, NaN to keep the current zoom.
    private final LatLngBounds bounds;       // Or bounds to fit, with padding in pixels.
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The position after this move, for a map view of the given size in pixels. Bounds are
     * centred and get the largest zoom at which they fit (256 dp tiles, Web Mercator).
     */
    CameraPosition applyTo(CameraPosition current, int widthPx, int heightPx, float density) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            double tileSize = 256.0 * density;
            double width = Math.max(1.0, widthPx - 2.0 * padding);
            double height = Math.max(1.0, heightPx - 2.0 * padding);
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            if (lngSpan < 0) {
                lngSpan += 360.0;
            }
            double latSpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
            double fit = Double.MAX_VALUE;
            if (lngSpan > 0) {
                fit = Math.min(fit, log2(width * 360.0 / (tileSize * lngSpan)));
            }
            if (latSpan > 0) {
                fit = Math.min(fit, log2(height * 2.0 * Math.PI / (tileSize * latSpan)));
            }
            return new CameraPosition(bounds.getCenter(), (float) Math.min(fit, 1000.0), 0, 0);
        }
        return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom, current.tilt, current.bearing);
    }

    private static double mercatorY(double latitude) {
        double radians = Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude)));
        return Math.log(Math.tan(Math.PI / 4.0 + radians / 2.0));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
