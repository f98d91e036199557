package com.belrilin.surveytracker.data.model;

import java.util.Date;

/**
 * A picture attached to a note, keyed by a UUID string.
 */
public class Picture {

    private String id;
    /**
     * Id of the owning note.
     */
    private String containerId;
    /**
     * Local image, as a file:// URI or a bare absolute path; readers pass it to Uri.parse.
     */
    private String file;
    private Date timeStamp;
    /**
     * Download URL once the image has been uploaded.
     */
    private String uploadedUri;
    private boolean uploaded;

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUploadedUri() {
        return uploadedUri;
    }

    public void setUploadedUri(String uploadedUri) {
        this.uploadedUri = uploadedUri;
    }
}
