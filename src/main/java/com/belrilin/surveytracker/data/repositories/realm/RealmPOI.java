/*
 * Realm record for a point of interest: a string primary key, the id of its market, a name and
 * type, a latitude and longitude pair, a timestamp and an uploaded flag. The point of interest
 * repository copies all eight fields between this class and its model through the plain accessors.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmPOI extends RealmObject {

    /**
     * String primary key, so ids are compared as text and each id names at most one stored point.
     */
    @PrimaryKey
    private String id;
    /**
     * Holds a market id as a plain number, not a link to a RealmMarket record, so nothing here
     * ties it to a stored market.
     */
    private long marketId;
    private String name;
    private String type;
    private double latitude;
    private double longitude;
    private Date timeStamp;
    private boolean uploaded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
