// Stand-in for the Maps SDK (play-services-maps), which needs Play services on a device to draw a
// map. It keeps what the app puts on the map so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon: either the default pin in a hue, or a bitmap. Made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    private final float hue;
    private final Bitmap bitmap;

    BitmapDescriptor(float hue, Bitmap bitmap) {
        this.hue = hue;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return bitmap != null ? "BitmapDescriptor{bitmap=" + bitmap + "}" : "BitmapDescriptor{hue=" + hue + "}";
    }
}
