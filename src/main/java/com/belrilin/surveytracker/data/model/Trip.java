/*
 * Holds one recorded trip as a mutable bean whose setters store values without any checks.
 * Identity rests on id alone, so equals and hashCode agree however the other fields change. Name
 * search goes through the Searchable contains method.
 */
package com.belrilin.surveytracker.data.model;

import com.belrilin.surveytracker.data.util.Searchable;

import java.util.Date;
import java.util.Locale;

/**
 * One recorded trip, keyed by a UUID string. Two trips are equal when their ids are equal.
 */
public class Trip implements Searchable {

    private String id;

    private long marketId;

    private String name;

    private Date startTime;
    /**
     * Time of the last recorded fix.
     */
    private Date endTime;

    /**
     * Milliseconds.
     */
    private long duration;

    /**
     * Metres.
     */
    private double distance;

    /**
     * Number of locations recorded.
     */
    private int count;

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

    /**
     * Matches the keyword in the name, ignoring case. A null name never matches.
     */
    @Override
    public boolean contains(String keyword) {
        // A null keyword also returns false rather than throwing. An empty keyword matches every
        // non-null name, since any string contains "".
        if (keyword == null || name == null) {
            return false;
        }
        // Both sides are lowered with the same default locale so they compare alike, e.g. name
        // "North Loop" and keyword "LOOP" give "north loop" containing "loop", which is true.
        return name.toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps equals symmetric, since an
        // instance of a subclass never equals a plain Trip.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Trip other = (Trip) o;
        // Two trips whose ids are both null count as equal, and a trip with a null id never equals
        // one with an id.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating two null ids as equal. Calling
        // setId on a trip already used as a hash key moves its hash.
        return id != null ? id.hashCode() : 0;
    }
}
