/*
 * Turns a single subdivision note into a FirebaseNote and writes it to the subdivision-notes path,
 * which gets the "test/" prefix in a debug session. The record carries the note text, the user
 * from the current login, fields copied from the subdivision the note belongs to, and every
 * picture stored under the note's id. Upload and delete each add a whole new record under a fresh
 * push() key. A delete also sets a "deleted" child to true on that new record, after the record
 * itself so the replacing setValue cannot erase it.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.stores.NoteStore;
import com.belrilin.surveytracker.util.FormatUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class FirebaseSubdivisionNotesStore extends AbstractFirebaseStore<Note> implements NoteStore {

    @Override
    public void uploadEntity(Note entity) {
        Log.d(getClass().getName(), "Uploading note... " + entity.getNotes());
        FirebaseNote firebaseObject = createFirebaseObjectFromNote(entity);
        // A new push() key on each call means every upload of the same note becomes a separate
        // record.
        getDatabaseReference().push().setValue(firebaseObject)
                .addOnCompleteListener(new PushCompleteListener(entity));
    }

    @Override
    public void deleteEntity(Note entity) {
        Log.d(getClass().getName(), "Deleting note... " + entity.getNotes());
        FirebaseNote firebaseObject = createFirebaseObjectFromNote(entity);
        DatabaseReference databaseReference = getDatabaseReference().push();
        databaseReference.setValue(firebaseObject)
                .addOnCompleteListener(new PushCompleteListener(entity));
        databaseReference.child("deleted").setValue(true);
    }

    @Override
    protected DatabaseReference getDatabaseReference() {
        return FirebaseDatabase.getInstance().getReference(FirebaseReferences.getSubdivisionNotesReference());
    }

    private FirebaseNote createFirebaseObjectFromNote (Note note) {
        final FirebaseNote firebaseObject = new FirebaseNote();
        firebaseObject.notes = note.getNotes();
        firebaseObject.id = note.getId();
        firebaseObject.userId = SurveyTrackerApplication.getInstance().getLogin().getNameid();
        firebaseObject.userName = SurveyTrackerApplication.getInstance().getLogin().getName();
        firebaseObject.dateAdded = FormatUtilities.formatDateAndTimeForUpload(note.getTimeStamp());
        // Get the associated subdivision
        Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(Long.parseLong(note.getContainerId()));

        // Add subdivision data
        firebaseObject.subdivisionName = subdivision.getSubdivisionName();
        // These fields come from the subdivision looked up just above by parsing the note's
        // container id as a long, e.g. "42" finds subdivision 42; text that is not a whole number
        // makes Long.parseLong throw NumberFormatException before any write happens.
        firebaseObject.subdivisionId = String.valueOf(subdivision.getId());
        firebaseObject.marketId = String.valueOf(subdivision.getMarketId());
        firebaseObject.territoryName = subdivision.getTerritoryName();
        firebaseObject.territoryId = String.valueOf(subdivision.getTerritoryId());
        // Stamped when the object is built, unlike dateAdded, which keeps the note's own time
        // stamp.
        firebaseObject.dateTimeUploaded = FormatUtilities.formatDateAndTimeForUpload(new Date());

        // Add associated pictures
        firebaseObject.images = new ArrayList<>();
        // Pictures are keyed by the note's id, already copied into firebaseObject.id; no match
        // leaves images as an empty list.
        final Collection<Picture> pictures = SurveyTrackerApplication.getInstance().getRepositorySupplier().getPictureRepository().findAllByContainerId(firebaseObject.id);
        for (Picture picture : pictures) {
            // Create new FirebaseImage object and add in information
            FirebaseImage firebaseImage = new FirebaseImage();
            firebaseImage.id = picture.getId();
            firebaseImage.userId = SurveyTrackerApplication.getInstance().getLogin().getNameid();
            firebaseImage.dateAdded = FormatUtilities.formatDateAndTimeForUpload(picture.getTimeStamp());
            firebaseImage.storageURL = picture.getUploadedUri();

            // Add the firebaseImage into the firebaseNote object
            firebaseObject.images.add(firebaseImage);
        }

        return firebaseObject;
    }

}
