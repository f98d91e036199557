/*
 * Realm record for a note: a string primary key, the id of the container it belongs to, the note
 * text, a timestamp and an uploaded flag, which the note repository reads and writes through plain
 * accessors.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmNote extends RealmObject {

    @PrimaryKey
    private String id;
    /**
     * Not a key, so several notes may share a containerId; the repository's container query
     * filters on this field.
     */
    private String containerId;
    private String notes;
    private Date timeStamp;
    private boolean uploaded;

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
