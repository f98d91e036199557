/*
 * Realm-persisted record of a subdivision, keyed by a numeric id. It holds the subdivision's
 * coordinates, its market and territory ids and names, a name, status and status-flag strings, and
 * three boolean flags. It has no logic beyond get/set pairs. RealmSubdivisionRepository builds it
 * from the Subdivision model and converts it back.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmSubdivision extends RealmObject{
    /**
     * copyToRealmOrUpdate uses this key to decide between inserting and replacing, and find-one
     * and delete query on it as "id".
     */
    @PrimaryKey
    private long id;
    /**
     * Plain double coordinates; nothing here checks their range.
     */
    private double latitude;
    private double longitude;
    /**
     * Ids and names are stored side by side, and nothing at this level keeps the two consistent.
     */
    private long marketId;
    private String marketName;
    private String subdivisionName;
    /**
     * Free strings; no set of allowed values is enforced at this level.
     */
    private String status;
    private String statusFlag;
    private long territoryId;
    private String territoryName;
    /**
     * Like the other two boolean flags, this defaults to false on a new object until a setter
     * changes it.
     */
    private boolean uploaded;
    private boolean sectionsAvailable;
    private boolean lotsAvailable;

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

    public boolean isSectionsAvailable() {
        return sectionsAvailable;
    }

    public void setSectionsAvailable(boolean sectionsAvailable) {
        this.sectionsAvailable = sectionsAvailable;
    }

    public boolean isLotsAvailable() {
        return lotsAvailable;
    }

    public void setLotsAvailable(boolean lotsAvailable) {
        this.lotsAvailable = lotsAvailable;
    }
}
