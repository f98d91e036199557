package com.belrilin.surveytracker.data.model;

import com.belrilin.surveytracker.data.util.Searchable;

import java.util.Date;
import java.util.Locale;

/**
 * A text note attached to a point of interest or a subdivision, keyed by a UUID string.
 */
public class Note implements Searchable {

    private String id;
    /**
     * Either a point of interest UUID or a subdivision id written as decimal text.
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

    /**
     * Matches the keyword in the note text, ignoring case. Null text never matches.
     */
    @Override
    public boolean contains(String keyword) {
        if (keyword == null || notes == null) {
            return false;
        }
        return notes.toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()));
    }
}
