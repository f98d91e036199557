/*
 * Turns accelerometer and magnetometer readings into azimuth, pitch and roll for registered
 * listeners. connect must run first because it alone sets sensorManager, which startTracking and
 * stopTracking use. onSensorChanged keeps the latest reading from each sensor, throttled per
 * sensor. Once both readings exist, it builds a rotation matrix, remaps it and sends the three
 * angles to every listener.
 */
package com.belrilin.surveytracker.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The OrientationTracker is used to track the phone's orientation based on compass data
 * and accelerometer data.
 */
public class OrientationTracker implements SensorEventListener {

    private static OrientationTracker instance = new OrientationTracker();
    private List<OrientationChangeListener> listeners = new ArrayList<>();
    private SensorManager sensorManager;

    /**
     * Copies of the last accepted readings; both must be non-null before any orientation is
     * computed.
     */
    private float[] lastMagValues;
    private float[] lastAccelValues;
    /**
     * Event timestamps in nanoseconds, starting at zero, so a sensor's first reading passes unless
     * its timestamp is under 1e9.
     */
    private long lastMagTime;
    private long lastAccelTime;

    public interface OrientationChangeListener {
        void orientationChanged(float rotationZ, float rotationX, float rotationY);
    }

    public static OrientationTracker getInstance() {
        return instance;
    }

    /***
     * Connect to the device's sensors.
     */
    public void connect(Context context) {

        //Connect to the device's sensor service.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void startTracking() {
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopTracking() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (event.timestamp - lastMagTime < 1e8*10) return; // at most one reading per second
                lastMagTime = event.timestamp;
                // The framework may reuse the event and its values array for later events, so the
                // readings are cloned.
                lastMagValues = event.values.clone();
                break;
            case Sensor.TYPE_ACCELEROMETER:
                if (event.timestamp - lastAccelTime < 1e8*10) return; // at most one reading per second
                lastAccelTime = event.timestamp;
                lastAccelValues = event.values.clone();
                break;
            // Gyroscope events are received but return here, as do any other types, before any
            // orientation work.
            case Sensor.TYPE_GYROSCOPE:
            default:
                return;
        }
        if (lastMagValues != null && lastAccelValues != null) {
            float[] R = new float[9];
            float[] I = new float[9];

            // getRotationMatrix returns false when the readings cannot form a matrix, and then no
            // event fires.
            if (SensorManager.getRotationMatrix(R, I, lastAccelValues, lastMagValues)) {
                float[] R_rotated = new float[9];
                // Maps the device Y axis onto world Z, the usual remap for a device held upright.
                SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Z, R_rotated);

                float[] orientation = new float[3];
                // The angles come out in radians and are passed on as rotationZ, rotationX and
                // rotationY, in that order.
                SensorManager.getOrientation(R_rotated, orientation); // orientation contains: azimuth, pitch and roll

                fireOrientationChangeEvent(orientation[0], orientation[1], orientation[2]);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public void addOrientationChangedListener(OrientationChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOrientationChangedListener(OrientationChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireOrientationChangeEvent(float rotationZ, float rotationX, float rotationY) {
        for (OrientationChangeListener listener : listeners) {
            listener.orientationChanged(rotationZ, rotationX, rotationY);
        }
    }
}
