/*
 * Realm-persisted record of one survey, keyed by a string surveyId and indexed on subdivisionId
 * and tripId. It holds the survey's status, start and end times, distance and duration figures,
 * user and coordinates. It is only a get/set holder. RealmSurveyRepository fills surveyId by
 * joining tripId and subdivisionId, and queries on the two indexed fields.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmSurvey extends RealmObject {
    /**
     * The repository builds this from two other fields: tripId "T7" and subdivisionId 15 give
     * "T715", so each trip and subdivision pair maps to one row.
     */
    @PrimaryKey
    private String surveyId;
    /**
     * Indexed because the repository's find-one queries surveys by subdivisionId.
     */
    @Index
    private long subdivisionId;
    private String status;
    /**
     * Indexed because findAllByTripId filters on it.
     */
    @Index
    private String tripId;
    private Date startTime;
    private Date endTime;
    /**
     * Kept alongside totalDistance and totalDuration; the repository copies all four figures
     * unchanged, and nothing here relates them to one another.
     */
    private double distance;
    private long duration;
    private double totalDistance;
    private long totalDuration;
    private String user;
    private double latitude;
    private double longitude;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getSubdivisionId() {
        return subdivisionId;
    }

    public void setSubdivisionId(long subdivisionId) {
        this.subdivisionId = subdivisionId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
