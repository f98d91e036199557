/*
 * Holds a user-placed point's market, name, type, position, time stamp and upload flag as plain
 * properties. contains lets keyword searches match the point, and equals and hashCode use only the
 * id, so hash sets and maps treat copies with the same id as one entry.
 */
package com.belrilin.surveytracker.data.model;

import com.belrilin.surveytracker.data.util.Searchable;

import java.util.Date;
import java.util.Locale;

/**
 * A point of interest placed by the user, keyed by a UUID string. Two points of interest are
 * equal when their ids are equal.
 */
public class PointOfInterest implements Searchable {

    /**
     * The only field equals and hashCode read, so changing it while the point sits in a hash set
     * or map leaves it under the wrong bucket.
     */
    private String id;
    private long marketId;
    private String name;
    /**
     * "Unset", "new excavation", "new subdivision" or another free text.
     */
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

    /**
     * Matches the keyword, ignoring case, in the name or type. A null field never matches.
     */
    @Override
    public boolean contains(String keyword) {
        if (keyword == null) {
            return false;
        }
        // Lowered once with the same locale as the fields, so "Excav" matches the type "new
        // excavation".
        String lowerKeyword = keyword.toLowerCase(Locale.getDefault());
        return (name != null && name.toLowerCase(Locale.getDefault()).contains(lowerKeyword))
                || (type != null && type.toLowerCase(Locale.getDefault()).contains(lowerKeyword));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof keeps equals symmetric: a subclass instance never equals
        // a plain PointOfInterest.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PointOfInterest other = (PointOfInterest) o;
        // Two points that both have a null id count as equal.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching equals, which treats null ids as equal.
        return id != null ? id.hashCode() : 0;
    }
}
