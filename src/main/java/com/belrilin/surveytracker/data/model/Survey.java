package com.belrilin.surveytracker.data.model;

import com.belrilin.surveytracker.data.util.Searchable;

import java.util.Date;
import java.util.Locale;

/**
 * One subdivision surveyed during one trip. Two surveys are equal when both their trip ids and
 * their subdivision ids are equal. The status is "In Progress" or "Complete"; its first letter
 * also picks the subdivision's marker colour.
 */
public class Survey implements Searchable {

    private long subdivisionId;
    private String status;
    private String tripId;
    private Date startTime;
    /**
     * Shown as the survey date.
     */
    private Date endTime;
    /**
     * Metres and milliseconds spent in this survey.
     */
    private double distance;
    private long duration;
    /**
     * Carried over from earlier surveys of the same subdivision.
     */
    private double totalDistance;
    private long totalDuration;
    private String user;
    /**
     * Position of the last fix.
     */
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

    public void setStatusComplete() {
        this.status = "Complete";
    }

    public void setStatusInProgress() {
        this.status = "In Progress";
    }

    public boolean isStatusComplete() {
        return "Complete".equals(status);
    }

    public boolean isStatusInProgress() {
        return "In Progress".equals(status);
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

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Matches the keyword in the status, ignoring case. A null status never matches.
     */
    @Override
    public boolean contains(String keyword) {
        if (keyword == null || status == null) {
            return false;
        }
        return status.toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Survey other = (Survey) o;
        return subdivisionId == other.subdivisionId
                && (tripId != null ? tripId.equals(other.tripId) : other.tripId == null);
    }

    @Override
    public int hashCode() {
        int result = tripId != null ? tripId.hashCode() : 0;
        return 31 * result + (int) (subdivisionId ^ (subdivisionId >>> 32));
    }
}
