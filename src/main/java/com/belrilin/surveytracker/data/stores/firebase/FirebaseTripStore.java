/*
 * Writes trips to Firebase under each trip's own id rather than a pushed key, so re-uploading a
 * trip overwrites its node instead of adding another. An upload writes the same FirebaseTrip to
 * both the trips path and the trips-list path. A delete rewrites only the trips node and then sets
 * its "deleted" child to true. The object builder and the trips-list reference are also used by
 * FirebaseUpdateTripStore.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.stores.TripStore;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.FormatUtilities;

public class FirebaseTripStore extends AbstractFirebaseStore<Trip> implements TripStore {

    @Override
    public void uploadEntity(Trip entity) {
        Log.d(getClass().getName(), "Uploading trip... " + entity.getName());
        FirebaseTrip firebaseObject = createFirebaseObjectFromTrip(entity);
        getDatabaseReference().child(entity.getId()).setValue(firebaseObject)
                .addOnCompleteListener(new PushCompleteListener(entity));

        // Need to push the trip into the trip list as well
        getDatabaseReferenceDup().child(entity.getId()).setValue(firebaseObject)
                .addOnCompleteListener(new PushCompleteListener(entity));
    }

    @Override
    public void deleteEntity(Trip entity) {
        Log.d(getClass().getName(), "Deleting trip... " + entity.getName());
        FirebaseTrip firebaseObject = createFirebaseObjectFromTrip(entity);
        DatabaseReference databaseReference = getDatabaseReference().child(entity.getId());
        // The deleted flag follows the full write because setValue on the node replaces all its
        // children, which would drop a flag written earlier.
        databaseReference.setValue(firebaseObject);
        databaseReference.child("deleted").setValue(true);
    }

    @Override
    public void deleteNode() {
        // Runs only in a debug session, where FirebaseReferences adds the "test/" prefix, so both
        // removals target the test copies of the trips and trips-list paths.
        if (AppUtilities.isDebugSession()) {
            Log.d(getClass().getName(), "Deleting trip nodes");
            getDatabaseReference().removeValue();
            getDatabaseReferenceDup().removeValue();
        }
    }

    @Override
    protected DatabaseReference getDatabaseReference() {
        return FirebaseDatabase.getInstance().getReference(FirebaseReferences.getTripsReference());
    }

    protected DatabaseReference getDatabaseReferenceDup() {
        return FirebaseDatabase.getInstance().getReference(FirebaseReferences.getTripsListReference());
    }

    /**
     * Creates a FirebaseTrip POJO object from a given Trip
     *
     * @param trip the Trip
     * @return the FirebaseTrip object
     */
    FirebaseTrip createFirebaseObjectFromTrip(Trip trip) {

        FirebaseTrip firebaseObject = new FirebaseTrip();

        // Add information being submitted
        firebaseObject.isActive = true;
        // isActive is set to true for every trip built here, including ones built for deletion, so
        // a deleted trip is marked by its deleted flag, not by isActive.
        firebaseObject.tripName = trip.getName();
        firebaseObject.tripId = trip.getId();
        firebaseObject.dateStart = FormatUtilities.formatDateAndTimeForUpload(trip.getStartTime());
        firebaseObject.dateEnd = FormatUtilities.formatDateAndTimeForUpload(trip.getEndTime());
        firebaseObject.userName = SurveyTrackerApplication.getInstance().getLogin().getName();
        firebaseObject.userId = SurveyTrackerApplication.getInstance().getLogin().getNameid();
        firebaseObject.marketId = String.valueOf(trip.getMarketId());
        firebaseObject.duration = FormatUtilities.formatTimeInterval(trip.getDuration());
        // Distance is converted to miles before becoming text; start and end times use the upload
        // date format.
        firebaseObject.distance = String.valueOf(FormatUtilities.convertDistanceToMiles(trip.getDistance()));

        return firebaseObject;
    }


}
