/*
 * Realm record holding one subdivision's list of marker locations, together with a comment and an
 * uploaded flag, keyed by subdivision id so that each subdivision has at most one such record.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmMarkerMoves extends RealmObject {

    @PrimaryKey
    private long subdivisionId;

    private RealmList<RealmLocation> locations;

    private String comment;

    private boolean uploaded;

    /**
     * Starts with an empty location list so that code adding points to a new object does not need
     * to check for null first.
     */
    public RealmMarkerMoves() {
        setLocations(new RealmList<RealmLocation>());
    }

    public RealmList<RealmLocation> getLocations() {
        return locations;
    }

    public void setLocations(RealmList<RealmLocation> locations) {
        this.locations = locations;
    }

    public long getSubdivisionId() {
        return subdivisionId;
    }

    public void setSubdivisionId(long subdivisionId) {
        this.subdivisionId = subdivisionId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
