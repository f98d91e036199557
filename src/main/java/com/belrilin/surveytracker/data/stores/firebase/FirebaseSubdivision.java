package com.belrilin.surveytracker.data.stores.firebase;

import java.util.List;

/**
 * Simple class that represents a subdivision with its notes for use with Firebase data storage
 */

public class FirebaseSubdivision {

    public String id;
    public String name;
    public String userName;
    public String userId;
    public String dateTimeUploaded;
    /**
     * Each FirebaseNote in this list also carries its own images.
     */
    public List<FirebaseNote> notes;

}
