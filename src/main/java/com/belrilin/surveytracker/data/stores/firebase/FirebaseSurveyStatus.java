package com.belrilin.surveytracker.data.stores.firebase;

/**
 * Simple POJO class that provides local data store for a single SurveyStatus entity. This is a needed
 * class to flatten a Survey object for Firebase.
 */

public class FirebaseSurveyStatus {

    /**
     * Every field is a string. Fields the store could not fill are left null.
     */
    public String subdivisionId;
    public String subdivisionName;
    public String territoryId;
    public String territoryName;
    public String marketId;
    public String tripId;
    public String tripName;
    public String dateTimeUploaded;
    public String surveyStatus; // 0 = Inactive, 1 = In Progress, 2 = Complete
    public String startTime;
    public String endTime;
    public String duration;
    public String distance;
    public String totalDuration;
    public String totalDistance;
    public String lat;
    public String lng;
    public String userName;
    public String userId;

}
