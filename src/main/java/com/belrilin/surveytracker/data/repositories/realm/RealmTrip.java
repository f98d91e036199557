/*
 * Realm-stored record of one trip, keyed by a string id and holding its market id, name, start and
 * end times, duration, distance, count and uploaded flag. RealmTripRepository copies every one of
 * these fields to and from the Trip model, so a field added here must also be added to both of its
 * converters.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmTrip extends RealmObject {

    /**
     * Primary key: copyToRealmOrUpdate in RealmTripRepository uses it to replace an existing row
     * with the same id instead of adding a second one.
     */
    @PrimaryKey
    private String id;

    private long marketId;

    private String name;

    private Date startTime;
    private Date endTime;

    private long duration;

    private double distance;

    private int count;

    /**
     * Plain flag copied unchanged to and from Trip.isUploaded.
     */
    private boolean uploaded;

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMarketId() {
        return marketId;
    }

    public void setMarketId(long marketId) {
        this.marketId = marketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
