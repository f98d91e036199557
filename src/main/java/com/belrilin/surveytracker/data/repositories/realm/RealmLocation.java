/*
 * Realm row for one recorded position: its latitude and longitude, the trip, segment and
 * subdivision it belongs to, and its time.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class RealmLocation extends RealmObject {

    /**
     * Indexed because RealmLocationRepository filters by tripId in its trip queries.
     */
    @Index
    private String tripId;

    private double latitude;
    private double longitude;

    private long segmentId;
    private long subdivisionId;

    /**
     * Time is the primary key, so two locations with the same time value share one row. With
     * copyToRealmOrUpdate, saving a second location at time 1000 replaces the first.
     */
    @PrimaryKey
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
