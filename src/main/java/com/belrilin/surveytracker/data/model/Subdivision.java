package com.belrilin.surveytracker.data.model;

import com.belrilin.surveytracker.data.util.Searchable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Locale;

/**
 * A subdivision shown as a map marker. Parsed from the territories of a market, where unknown
 * keys are skipped; market and territory are stamped in after parsing. Two subdivisions are
 * equal when their ids are equal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subdivision implements Searchable {

    private long id;
    private double latitude;
    private double longitude;
    private long marketId;
    private String marketName;
    private String subdivisionName;
    /**
     * status is the server's profile status (e.g. "Act 2016"). statusFlag picks the marker colour
     * by its first letter and is overwritten with the survey status before drawing.
     */
    private String status;
    private String statusFlag;
    private long territoryId;
    private String territoryName;
    private boolean uploaded;
    /**
     * Lots are fetched only while this is true. The app only ever clears it.
     */
    private boolean lotsAvailable;

    public Subdivision() {
    }

    public Subdivision(long id, long marketId, String marketName, String subdivisionName, String status, double latitude, double longitude, long territoryId, String territoryName) {
        this.id = id;
        this.marketId = marketId;
        this.marketName = marketName;
        this.subdivisionName = subdivisionName;
        this.status = status;
        this.latitude = latitude;
        this.longitude = longitude;
        this.territoryId = territoryId;
        this.territoryName = territoryName;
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

    public long getMarketId() {
        return marketId;
    }

    public void setMarketId(long marketId) {
        this.marketId = marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getSubdivisionName() {
        return subdivisionName;
    }

    public void setSubdivisionName(String subdivisionName) {
        this.subdivisionName = subdivisionName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public long getTerritoryId() {
        return territoryId;
    }

    public void setTerritoryId(long territoryId) {
        this.territoryId = territoryId;
    }

    public String getTerritoryName() {
        return territoryName;
    }

    public void setTerritoryName(String territoryName) {
        this.territoryName = territoryName;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isLotsAvailable() {
        return lotsAvailable;
    }

    public void setLotsAvailable(boolean lotsAvailable) {
        this.lotsAvailable = lotsAvailable;
    }

    /**
     * Matches the keyword, ignoring case, in the subdivision name, market name, territory name or
     * status. A null field never matches.
     */
    @Override
    public boolean contains(String keyword) {
        if (keyword == null) {
            return false;
        }
        String lowerKeyword = keyword.toLowerCase(Locale.getDefault());
        return (subdivisionName != null && subdivisionName.toLowerCase(Locale.getDefault()).contains(lowerKeyword))
                || (marketName != null && marketName.toLowerCase(Locale.getDefault()).contains(lowerKeyword))
                || (territoryName != null && territoryName.toLowerCase(Locale.getDefault()).contains(lowerKeyword))
                || (status != null && status.toLowerCase(Locale.getDefault()).contains(lowerKeyword));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((Subdivision) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
