/*
 * Updates an existing trip in place. It builds the same FirebaseTrip as its parent but writes only
 * six fields, one child at a time, under the trip's id in both the trips and trips-list paths.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.belrilin.surveytracker.data.model.Trip;

public class FirebaseUpdateTripStore extends FirebaseTripStore {

    @Override
    public void uploadEntity(Trip entity) {
        Log.d(getClass().getName(), "Uploading updated trip... " + entity.getName());
        FirebaseTrip firebaseObject = createFirebaseObjectFromTrip(entity);
        // Writing single children leaves the other stored fields (isActive, tripId, userName,
        // userId and any deleted flag) untouched, whereas the parent's setValue on the node would
        // replace them all; if the trip was never uploaded, this creates a node holding only these
        // six fields.
        DatabaseReference databaseReference = getDatabaseReference().child(entity.getId());
        // Each of the twelve writes gets its own listener for the same entity, so one call yields
        // twelve completion callbacks.
        databaseReference.child("tripName").setValue(firebaseObject.tripName)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReference.child("dateStart").setValue(firebaseObject.dateStart)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReference.child("dateEnd").setValue(firebaseObject.dateEnd)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReference.child("duration").setValue(firebaseObject.duration)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReference.child("distance").setValue(firebaseObject.distance)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReference.child("marketId").setValue(firebaseObject.marketId)
                .addOnCompleteListener(new PushCompleteListener(entity));

        // Do the same with the trip duplicate
        DatabaseReference databaseReferenceDup = getDatabaseReferenceDup().child(entity.getId());
        // The trips-list copy gets the same six fields, keeping both nodes in step as the parent's
        // upload does.
        databaseReferenceDup.child("tripName").setValue(firebaseObject.tripName)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReferenceDup.child("dateStart").setValue(firebaseObject.dateStart)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReferenceDup.child("dateEnd").setValue(firebaseObject.dateEnd)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReferenceDup.child("duration").setValue(firebaseObject.duration)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReferenceDup.child("distance").setValue(firebaseObject.distance)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReferenceDup.child("marketId").setValue(firebaseObject.marketId)
                .addOnCompleteListener(new PushCompleteListener(entity));

    }

}
