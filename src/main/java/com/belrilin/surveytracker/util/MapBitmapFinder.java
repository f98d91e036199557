/*
 * Looks up a Street View image for a coordinate. getBitmapPath builds the request URL and keeps it
 * only if the response reports a large enough content length, and getBitmap downloads and decodes
 * the image at a given URL. Each method does its network work on a new thread and joins it, so the
 * caller blocks until the result is in the path or bitmap field.
 */
package com.belrilin.surveytracker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MapBitmapFinder {

    private String path;
    private Bitmap bitmap;

    public String getBitmapPath(final double latitude, final double longitude) {

        path = "https://maps.googleapis.com/maps/api/streetview?size=400x300&location=" + latitude + "," + longitude;

        // Checking for a reasonable byte length on the stream on a background thread
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Timer timer = new Timer("Checking streetview image");
                timer.start();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                    int length = conn.getContentLength();
                    conn.disconnect();
                    // getContentLength returns -1 when the header is missing, which also falls
                    // below 8000 and clears the path.
                    if (length < 8000) {
                        path = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    path = null;
                }
                timer.finish();
            }
        });
        try {
            t.start();
            // Android throws on network access from the main thread, so the request runs on a
            // worker; join still makes the call synchronous and makes the worker's write to path
            // visible here.
            t.join();
        } catch (Throwable tb) {
            tb.printStackTrace();
            path = null;
        }

        return path;
    }

    public Bitmap getBitmap(final String path) {
        bitmap = null;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Timer timer = new Timer("Accessing streetview image");
                timer.start();
                try {
                    InputStream stream = (InputStream) new URL(path).getContent();
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                timer.finish();
            }
        });
        try {
            t.start();
            t.join();
        } catch (Throwable tb) {
            tb.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }
}
