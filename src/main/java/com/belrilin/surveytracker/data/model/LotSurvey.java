package com.belrilin.surveytracker.data.model;

import java.util.Date;

/**
 * The user's status update for one lot.
 */
public class LotSurvey {
    private Date date;
    /**
     * The lot's id (Lot.getId(), not its lotid); the key under which the survey is stored.
     */
    private long id;
    private double latitude;
    private double longitude;
    private long lotid;
    private long sub_id;
    /**
     * Lot status code: FIN, MOD, OCC, UC, UNKNOWN or VDL.
     */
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
