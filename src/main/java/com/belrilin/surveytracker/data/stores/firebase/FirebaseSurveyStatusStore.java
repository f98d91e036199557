/*
 * Flattens a survey into a FirebaseSurveyStatus record and writes it to the subdivision survey
 * status path, which gets the "test/" prefix in a debug session. The record gathers the survey's
 * status code, times and distances. It then adds subdivision, current device location, logged-in
 * user and trip details, each only when its lookup returns non-null, and finally the upload time.
 * Upload and delete both add a new record under a fresh push() key, so the path holds a log of
 * status updates. A delete also sets a "deleted" child to true after the record is written, since
 * the record write replaces the whole node.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.location.Location;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.stores.SurveyStatusStore;
import com.belrilin.surveytracker.util.FormatUtilities;
import com.belrilin.surveytracker.util.MapsLocationTracker;

import java.util.Date;

public class FirebaseSurveyStatusStore extends AbstractFirebaseStore<Survey> implements SurveyStatusStore {

    @Override
    public void uploadEntity(Survey entity) {
        Log.d(getClass().getName(), "Uploading Survey Status Update... " + entity.getSubdivisionId());
        FirebaseSurveyStatus firebaseObject = createFirebaseObjectFromSurvey(entity);
        getDatabaseReference().push().setValue(firebaseObject)
                .addOnCompleteListener(new PushCompleteListener(entity));
    }

    @Override
    public void deleteEntity(Survey entity) {
        Log.d(getClass().getName(), "Deleting Survey Status Update... " + entity.getSubdivisionId());
        FirebaseSurveyStatus firebaseObject = createFirebaseObjectFromSurvey(entity);
        DatabaseReference databaseReference = getDatabaseReference().push();
        databaseReference.setValue(firebaseObject)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReference.child("deleted").setValue(true);
    }

    @Override
    protected DatabaseReference getDatabaseReference() {
        return FirebaseDatabase.getInstance().getReference(FirebaseReferences.getSubdivisionSurveyStatusReference());
    }

    private FirebaseSurveyStatus createFirebaseObjectFromSurvey (Survey entity) {
        final FirebaseSurveyStatus firebaseObject = new FirebaseSurveyStatus();
        firebaseObject.subdivisionId = String.valueOf(entity.getSubdivisionId());
        // Starts as "0" and is replaced only by the checks below; in-progress is tested first, so
        // a survey reporting both states is sent as "1".
        firebaseObject.surveyStatus = "0"; // 0 = Inactive, 1 = In Progress, 2 = Complete
        if (entity.isStatusInProgress()) {
            firebaseObject.surveyStatus = "1";
        } else if (entity.isStatusComplete())
            firebaseObject.surveyStatus = "2";

        // Regardless of the result, fill in the time values
        firebaseObject.startTime = FormatUtilities.formatDateAndTimeForUpload(entity.getStartTime());
        firebaseObject.endTime = FormatUtilities.formatDateAndTimeForUpload(entity.getEndTime());
        firebaseObject.duration = FormatUtilities.formatTimeInterval(entity.getDuration());
        // Distances are converted to miles before being turned into text, while durations go
        // through formatTimeInterval.
        firebaseObject.distance = String.valueOf(FormatUtilities.convertDistanceToMiles(entity.getDistance()));
        firebaseObject.totalDuration = FormatUtilities.formatTimeInterval(entity.getTotalDuration());
        firebaseObject.totalDistance = String.valueOf(FormatUtilities.convertDistanceToMiles(entity.getTotalDistance()));

        // Get the associated subdivision
        Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(entity.getSubdivisionId());

        // When no subdivision is found, subdivisionId keeps the value taken from the survey above,
        // and the name, territory and market fields stay null.
        if (subdivision != null) {
            // Add subdivision data
            firebaseObject.subdivisionName = subdivision.getSubdivisionName();
            firebaseObject.subdivisionId = String.valueOf(subdivision.getId());
            firebaseObject.territoryName = subdivision.getTerritoryName();
            firebaseObject.territoryId = String.valueOf(subdivision.getTerritoryId());
            firebaseObject.marketId = String.valueOf(subdivision.getMarketId());
        }

        // Add current location information
        Location location = MapsLocationTracker.getInstance().getCurrentLocation();
        // The position is the device's location when this record is built, taken from the tracker;
        // with no current location, lat and lng stay null.
        if (location != null) {
            firebaseObject.lat = String.valueOf(location.getLatitude());
            firebaseObject.lng = String.valueOf(location.getLongitude());
        }

        // Add user information
        Login login = SurveyTrackerApplication.getInstance().getLogin();
        if (login != null) {
            firebaseObject.userName = login.getName();
            firebaseObject.userId = login.getNameid();
        }

        // Add trip information
        Trip trip = SurveyTrackerApplication.getInstance().getRepositorySupplier()
                .getTripRepository().findOne(entity.getTripId());
        // The trip is looked up by the survey's trip id; if none is found, tripName and tripId
        // stay null.
        if (trip != null) {
            firebaseObject.tripName = trip.getName();
            firebaseObject.tripId = trip.getId();
        }

        // Add upload time
        firebaseObject.dateTimeUploaded = FormatUtilities.formatDateAndTimeForUpload(new Date());

        return firebaseObject;
    }

}
