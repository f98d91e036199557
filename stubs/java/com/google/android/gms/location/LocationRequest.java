// Stand-in for Play services location (play-services-location and the GoogleApiClient of
// play-services-base), which needs the Play services app on a device. Fixes come from Android's
// own LocationManager GPS provider instead, so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.location;

/**
 * How often and how precisely fixes are wanted. Two requests are equal when all their settings
 * are.
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private float smallestDisplacement = 0.0f;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * @param millis the wanted time between fixes
     */
    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    /**
     * @param meters the least movement between two fixes
     */
    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationRequest)) {
            return false;
        }
        LocationRequest other = (LocationRequest) o;
        return priority == other.priority
                && interval == other.interval
                && fastestInterval == other.fastestInterval
                && Float.compare(smallestDisplacement, other.smallestDisplacement) == 0;
    }

    @Override
    public int hashCode() {
        int result = priority;
        result = 31 * result + (int) (interval ^ (interval >>> 32));
        result = 31 * result + (int) (fastestInterval ^ (fastestInterval >>> 32));
        result = 31 * result + Float.floatToIntBits(smallestDisplacement);
        return result;
    }
}
