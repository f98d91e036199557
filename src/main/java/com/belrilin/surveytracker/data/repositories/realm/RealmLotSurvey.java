/*
 * Defines a Realm-persisted row keyed by id that records a date, a latitude and longitude pair, a
 * user string and a survey name against a lotid and an indexed sub_id. It is a plain holder with
 * no behaviour beyond its accessors.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmLotSurvey extends RealmObject {
    private Date date;
    /**
     * Primary key: Realm keeps at most one row per id value.
     */
    @PrimaryKey
    private long id;
    private double latitude;
    private double longitude;
    private long lotid;
    /**
     * Indexed so that equality filters on this value are fast; unlike id, it can repeat across
     * rows.
     */
    @Index
    private long sub_id;
    private String surveyname;
    private String user;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public long getLotid() {
        return lotid;
    }

    public void setLotid(long lotid) {
        this.lotid = lotid;
    }

    public String getSurveyname() {
        return surveyname;
    }

    public void setSurveyname(String surveyname) {
        this.surveyname = surveyname;
    }

    public long getSub_id() {
        return sub_id;
    }

    public void setSub_id(long sub_id) {
        this.sub_id = sub_id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
