package com.belrilin.surveytracker.data.model;

/**
 * One recorded point of a trip or one marker move (not android.location.Location). A new instance
 * lies at (0, 0).
 */
public class Location {

    private String tripId;

    private double latitude;
    private double longitude;

    /**
     * Recording segment, advanced on each pause; 0 for marker moves.
     */
    private long segmentId;
    /**
     * Subdivision being surveyed when the point was taken; 0 means none.
     */
    private long subdivisionId;

    /**
     * Epoch milliseconds.
     */
    private long time;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public long getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(long segmentId) {
        this.segmentId = segmentId;
    }

    public long getSubdivisionId() {
        return subdivisionId;
    }

    public void setSubdivisionId(long subdivisionId) {
        this.subdivisionId = subdivisionId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
