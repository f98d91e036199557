package com.belrilin.surveytracker.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The marker relocation history of one subdivision. The last location is the current marker
 * position. A new instance holds an empty, modifiable list and an empty comment.
 */
public class MarkerMoves {

    private long subdivisionId;

    private List<Location> locations = new ArrayList<Location>();

    private String comment = "";

    private boolean uploaded;

    public List<Location> getLocations() {
        return locations;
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
