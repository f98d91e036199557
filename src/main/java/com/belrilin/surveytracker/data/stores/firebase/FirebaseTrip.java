package com.belrilin.surveytracker.data.stores.firebase;

/**
 * Simple POJO that represents a single trip in flattened form that is used for
 * uploading, and updating, Trips from app to Firebase
 */

public class FirebaseTrip {

    public String tripName;
    public String tripId;
    public String dateStart;
    public String dateEnd;
    public String duration;
    public String distance;
    public String marketId;
    /**
     * The only non-string field. createFirebaseObjectFromTrip always sets it to true.
     */
    public boolean isActive;
    public String userName;
    public String userId;

}
