/*
 * Finalizes a trip: after the parent's upload it marks the trip inactive by writing isActive false
 * under the trip id at both the main reference and the duplicate one.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.util.Log;

import com.belrilin.surveytracker.data.model.Trip;

public class FirebaseFinalizedTripStore extends FirebaseUpdateTripStore {

  @Override
  public void uploadEntity(Trip trip) {
    super.uploadEntity(trip);
    Log.d(getClass().getName(), "Uploading finalized trip... " + trip.getName());

    getDatabaseReference().child(trip.getId()).child("isActive").setValue(false)
            .addOnCompleteListener(new PushCompleteListener(trip));

    // Each write has its own PushCompleteListener, so listeners get one event for each write.
    getDatabaseReferenceDup().child(trip.getId()).child("isActive").setValue(false)
            .addOnCompleteListener(new PushCompleteListener(trip));

  }

}
