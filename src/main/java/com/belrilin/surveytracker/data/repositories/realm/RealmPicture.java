/*
 * Realm-persisted record of a picture: a string primary key, the id of the container it belongs
 * to, a file string, a timestamp, an uploaded flag and an uploaded URI, all plain get/set pairs.
 * RealmPictureRepository copies these fields to and from the Picture model one by one.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmPicture extends RealmObject {
    /**
     * copyToRealmOrUpdate matches on this key to choose between updating and inserting, and the
     * repository's delete and find-one look rows up by it.
     */
    @PrimaryKey
    private String id;
    private String containerId;
    private String file;
    private Date timeStamp;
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
