/*
 * Turns a local point of interest into a FirebasePOI record and writes it to the
 * points-of-interest path from FirebaseReferences, which gets the "test/" prefix in a debug
 * session. The record nests every note whose container id is the point's id, and inside each note
 * every picture whose container id is that note's id. Both upload and delete write a whole new
 * record under a fresh key made by push(), so the path keeps a history of records rather than one
 * entry per point. A delete differs only by an extra "deleted" child set to true.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.stores.PointOfInterestStore;
import com.belrilin.surveytracker.util.FormatUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class FirebasePOIStore extends AbstractFirebaseStore<PointOfInterest> implements PointOfInterestStore {
    @Override
    public void uploadEntity(PointOfInterest entity) {
        Log.d(getClass().getName(), "Uploading POI... " + entity.getName());
        FirebasePOI firebaseObject = createFirebaseObjectFromPOI(entity);
        // push() makes a new unique child key on each call, so uploading the same point twice
        // gives two records; the listener built from the entity receives the outcome of this
        // write.
        getDatabaseReference().push().setValue(firebaseObject)
                .addOnCompleteListener(new PushCompleteListener(entity));
    }

    @Override
    public void deleteEntity(PointOfInterest entity) {
        Log.d(getClass().getName(), "Deleting POI... " + entity.getName());
        FirebasePOI firebaseObject = createFirebaseObjectFromPOI(entity);
        DatabaseReference databaseReference = getDatabaseReference().push();
        databaseReference.setValue(firebaseObject)
                .addOnCompleteListener(new PushCompleteListener(entity));
        // Written after the record itself because setValue on the parent node replaces everything
        // under it, and the record has no deleted field, so a flag written first would be lost.
        databaseReference.child("deleted").setValue(true);
    }

    @Override
    protected DatabaseReference getDatabaseReference() {
        return FirebaseDatabase.getInstance().getReference(FirebaseReferences.getPointOfInterestReference());
    }

    private FirebasePOI createFirebaseObjectFromPOI (PointOfInterest entity) {
        final FirebasePOI firebaseObject = new FirebasePOI();
        firebaseObject.id = entity.getId();
        firebaseObject.name = entity.getName();
        // Uses the point's own time stamp, while dateTimeUploaded below is the time this object is
        // built.
        firebaseObject.dateTimeAdded = FormatUtilities.formatDateAndTimeForUpload(entity.getTimeStamp());
        firebaseObject.lat = String.valueOf(entity.getLatitude());
        firebaseObject.lng = String.valueOf(entity.getLongitude());
        firebaseObject.type = entity.getType();
        firebaseObject.userName = SurveyTrackerApplication.getInstance().getLogin().getName();
        firebaseObject.userId = SurveyTrackerApplication.getInstance().getLogin().getNameid();
        firebaseObject.marketId = String.valueOf(entity.getMarketId());
        firebaseObject.dateTimeUploaded = FormatUtilities.formatDateAndTimeForUpload(new Date());

        // Add notes
        firebaseObject.notes = new ArrayList<>();
        // The point's id serves as the container id for its notes; an empty result leaves notes as
        // an empty list.
        final Collection<Note> notes = SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().findAllByContainerId(entity.getId());
        for (Note note : notes) {
            // Create new FirebaseNote and add information
            FirebaseNote firebaseNote = new FirebaseNote();
            firebaseNote.notes = note.getNotes();
            firebaseNote.id = note.getId();
            firebaseNote.userId = SurveyTrackerApplication.getInstance()
                    .getLogin().getNameid();
            firebaseNote.marketId = String.valueOf(entity.getMarketId());
            firebaseNote.dateAdded = FormatUtilities.formatDateAndTimeForUpload(note.getTimeStamp());

            // Add associated pictures
            firebaseNote.images = new ArrayList<>();
            final Collection<Picture> pictures = SurveyTrackerApplication.getInstance().getRepositorySupplier().getPictureRepository().findAllByContainerId(firebaseNote.id);
            for (Picture picture : pictures) {
                // Create new FirebaseImage object and add in information
                FirebaseImage firebaseImage = new FirebaseImage();
                firebaseImage.id = picture.getId();
                firebaseImage.userId = SurveyTrackerApplication.getInstance().getLogin()
                        .getNameid();
                firebaseImage.dateAdded = FormatUtilities.formatDateAndTimeForUpload(picture.getTimeStamp());
                firebaseImage.storageURL = picture.getUploadedUri();

                // Add the firebaseImage into the firebaseNote object
                firebaseNote.images.add(firebaseImage);
            }

            // Stored as text of the list size, e.g. three pictures found give "3" and none gives
            // "0".
            firebaseNote.imageCount = String.valueOf(firebaseNote.images.size());

            // Add firebaseNote into bigger Firebase object
            firebaseObject.notes.add(firebaseNote);
        }

        return firebaseObject;
    }

}
