/*
 * Pushes locally saved records to remote stores and writes the results back into the local
 * repositories. Each upload builds a fresh store from StoreFactory, attaches a listener where the
 * outcome must be saved, then calls put; success callbacks set the uploaded flag and save the
 * object through the application's repository supplier. Notes and points of interest are held back
 * while any of their pictures still needs uploading, and the picture listener restarts the note or
 * point of interest upload once the last picture under it succeeds. Failure callbacks do nothing,
 * so uploaded flags stay false.
 */
package com.belrilin.surveytracker.data.stores;

import android.net.Uri;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.LotSurvey;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;

import java.util.List;

public class StoreHelper {

    /**
     * Uploads every note whose container id equals the subdivision's id as text; a null
     * subdivision does nothing.
     */
    public static void uploadSubdivision(Subdivision subdivision) {
        if (subdivision != null) {
            String subdivisionId = String.valueOf(subdivision.getId());
            List<Note> notes = SurveyTrackerApplication.getInstance()
                    .getRepositorySupplier().getNoteRepository()
                    .findAllByContainerId(subdivisionId);

            for (Note note : notes) {
                uploadSubdivisionNote(note);
            }
        }
    }

    /**
     * Starts uploads for this note's pictures that are not yet uploaded, and puts the note itself
     * only when none had to be started and the note is not already marked uploaded. When pictures
     * were started, ImageStoreListener calls back here after the last one succeeds.
     */
    public static void uploadSubdivisionNote(Note subdivisionNote) {
        boolean picturesUploading = false;
        List<Picture> pictures = SurveyTrackerApplication.getInstance()
                .getRepositorySupplier().getPictureRepository()
                .findAllByContainerId(subdivisionNote.getId());

        for (Picture picture : pictures) {
            if (!picture.isUploaded()) {
                // Inside this branch uploadPicture always returns true, so once set the flag stays
                // true for the rest of the loop.
                picturesUploading = uploadPicture(picture);
            }
        }

        // Wait until all images are uploaded before uploading note.
        if (!picturesUploading && !subdivisionNote.isUploaded()) {
            NoteStore store = StoreFactory.createSubdivisionNotesStore();
            // The listener is attached before put so the success callback can mark and save the
            // note.
            store.addStoreListener(new SubdivisionNotesStoreListener());
            store.put(subdivisionNote);
        }
    }

    public static void deleteSubdivisionNotes(Note note) {
        StoreFactory.createSubdivisionNotesStore().delete(note);
    }

    /**
     * Starts uploads for pending pictures under all of the point of interest's notes, then puts
     * the point of interest only if no picture was started and either it or any of its notes is
     * not marked uploaded. Its notes are never put on their own; PointOfInterestStoreListener
     * marks them uploaded on success.
     */
    public static void uploadPointOfInterest(PointOfInterest pointOfInterest) {
        if (pointOfInterest != null) {
            boolean picturesUploading = false;
            List<Note> notes = SurveyTrackerApplication.getInstance()
                    .getRepositorySupplier().getNoteRepository()
                    .findAllByContainerId(pointOfInterest.getId());

            for (Note note : notes) {
                List<Picture> pictures = SurveyTrackerApplication.getInstance()
                        .getRepositorySupplier().getPictureRepository()
                        .findAllByContainerId(note.getId());

                for (Picture picture : pictures) {
                    if (!picture.isUploaded()) {
                        picturesUploading = uploadPicture(picture);
                    }
                }
            }

            // Example: the point of interest is already uploaded but one new note is not, so
            // notUploaded ends true and the point of interest is put again.
            boolean notUploaded = !pointOfInterest.isUploaded();
            for (Note note : notes) {
                notUploaded |= !note.isUploaded();
            }

            // Wait until all images are uploaded before uploading the point of interest.
            if (!picturesUploading && notUploaded) {
                PointOfInterestStore store = StoreFactory.createPointOfInterestStore();
                store.addStoreListener(new PointOfInterestStoreListener());
                store.put(pointOfInterest);
            }
        }
    }

    public static void deletePointOfInterest(PointOfInterest pointOfInterest) {
        StoreFactory.createPointOfInterestStore().delete(pointOfInterest);
    }

    /**
     * Starts an upload and returns true only for a non-null picture not yet uploaded; false means
     * nothing was started for it.
     */
    private static boolean uploadPicture(Picture picture) {
        boolean isUploading = false;
        if (picture != null && !picture.isUploaded()) {
            ImageStore imageStore = StoreFactory.createImageStore();
            imageStore.addStoreListener(new ImageStoreListener());
            imageStore.put(picture);
            isUploading = true;
        }
        return isUploading;
    }

    /**
     * No listener is attached here or in uploadTripUpdated, so the trip's uploaded flag is left
     * untouched; only the finalized upload sets it.
     */
    public static void uploadTrip(Trip trip) {
        StoreFactory.createTripStore().put(trip);
    }

    public static void uploadTripUpdated(Trip trip) {
        StoreFactory.createUpdateTripStore().put(trip);
    }

    public static void uploadTripFinalized(Trip trip) {
        TripStore finalizedTripStore = StoreFactory.createFinalizedTripStore();
        finalizedTripStore.addStoreListener(new TripFinalizedStoreListener());
        finalizedTripStore.put(trip);
    }

    public static void deleteTrip(Trip trip) {
        StoreFactory.createTripStore().delete(trip);
    }

    /**
     * Put without a listener, so nothing about the result is recorded locally; survey and lot
     * status uploads below behave the same way.
     */
    public static void uploadLocation(Location location) {
        StoreFactory.createLocationStore().put(location);
    }

    public static void uploadMarkerMoves(MarkerMoves markerMoves) {
        MarkerMovesStore store = StoreFactory.createMarkerMovesStore();
        store.addStoreListener(new MarkerMovesListener());
        store.put(markerMoves);
    }

    public static void deleteMarkerMoves(MarkerMoves markerMoves) {
        StoreFactory.createMarkerMovesStore().delete(markerMoves);
    }

    public static void uploadSurvey(Survey survey) {
        StoreFactory.createSurveyStatusStore().put(survey);
    }

    public static void deleteSurvey(Survey survey) {
        StoreFactory.createSurveyStatusStore().delete(survey);
    }

    public static void uploadLotStatus(LotSurvey lotSurvey) {
        StoreFactory.createLotStatusStore().put(lotSurvey);
    }

    public static void deleteLotStatus(LotSurvey lotSurvey) {
        StoreFactory.createLotStatusStore().delete(lotSurvey);
    }

    /**
     * Records a successful finalized-trip upload by setting the trip's flag and saving it; a
     * failure leaves the flag as it was.
     */
    private static class TripFinalizedStoreListener implements StoreListener<Trip> {

        @Override
        public void onStoreSuccess(Trip object, Uri uri) {
            object.setUploaded(true);
            SurveyTrackerApplication.getInstance()
                    .getRepositorySupplier().getTripRepository()
                    .save(object);
        }

        @Override
        public void onStoreFailed(Trip object, Throwable throwable) {
            // fail silently
        }
    }

    /**
     * Runs after each picture upload; besides saving the picture's uploaded URI, it decides
     * whether the picture's owner can now be uploaded.
     */
    private static class ImageStoreListener implements StoreListener<Picture> {

        @Override
        public void onStoreSuccess(Picture picture, Uri uri) {
            picture.setUploaded(true);
            picture.setUploadedUri(uri.toString());
            SurveyTrackerApplication.getInstance().getRepositorySupplier()
                    .getPictureRepository().save(picture);

            // The picture's container is a note, and that note's container is then looked up as a
            // point of interest; a null result sends control to the subdivision-note branch.
            Note note = SurveyTrackerApplication.getInstance().getRepositorySupplier()
                    .getNoteRepository().findOne(picture.getContainerId());

            PointOfInterest pointOfInterest = SurveyTrackerApplication.getInstance()
                    .getRepositorySupplier().getPointOfInterestRepository()
                    .findOne(note.getContainerId());

            if (pointOfInterest != null) {
                // Cleared and saved so that uploadPointOfInterest treats it as not uploaded and
                // puts it again once its pictures are done.
                pointOfInterest.setUploaded(false);
                SurveyTrackerApplication.getInstance()
                        .getRepositorySupplier().getPointOfInterestRepository()
                        .save(pointOfInterest);

                List<Note> notes = SurveyTrackerApplication.getInstance()
                        .getRepositorySupplier().getNoteRepository()
                        .findAllByContainerId(pointOfInterest.getId());

                // Scans the pictures of every note under the point of interest; one pending
                // picture anywhere defers the upload to a later callback.
                boolean allPicturesUploaded = true;
                for (Note n : notes) {
                    List<Picture> pictures = SurveyTrackerApplication.getInstance()
                            .getRepositorySupplier().getPictureRepository()
                            .findAllByContainerId(n.getId());

                    for (Picture pic : pictures) {
                        allPicturesUploaded &= pic.isUploaded();
                    }
                }

                // Begin point of interest upload now that images are uploaded.
                if (allPicturesUploaded) {
                    StoreHelper.uploadPointOfInterest(pointOfInterest);
                }
            } else {
                // Set on the in-memory note only, which is enough for the isUploaded check in
                // uploadSubdivisionNote to let the put through.
                note.setUploaded(false);

                List<Picture> pictures = SurveyTrackerApplication.getInstance()
                        .getRepositorySupplier().getPictureRepository()
                        .findAllByContainerId(note.getId());

                // Example: a note with three pictures; the first two callbacks each still find a
                // pending picture and stop, and the third finds all of them uploaded and starts
                // the note upload.
                boolean allPicturesUploaded = true;
                for (Picture pic : pictures) {
                    allPicturesUploaded &= pic.isUploaded();
                }

                // Begin subdivision note upload now that images are uploaded.
                if (allPicturesUploaded) {
                    StoreHelper.uploadSubdivisionNote(note);
                }
            }
        }

        @Override
        public void onStoreFailed(Picture picture, Throwable throwable) {
            // Fail silently by doing nothing
        }
    }

    /**
     * Marks a subdivision note uploaded and saves it once the note store reports success.
     */
    private static class SubdivisionNotesStoreListener implements StoreListener<Note> {

        @Override
        public void onStoreSuccess(Note note, Uri uri) {
            note.setUploaded(true);
            SurveyTrackerApplication.getInstance().getRepositorySupplier()
                    .getNoteRepository().save(note);
        }

        @Override
        public void onStoreFailed(Note note, Throwable throwable) {
            // Fail silently by doing nothing
        }
    }

    /**
     * On success, marks the point of interest and every note under it uploaded and saves each one,
     * since those notes go up only together with their point of interest in this class.
     */
    private static class PointOfInterestStoreListener implements StoreListener<PointOfInterest> {

        @Override
        public void onStoreSuccess(PointOfInterest pointOfInterest, Uri uri) {
            pointOfInterest.setUploaded(true);
            SurveyTrackerApplication.getInstance()
                    .getRepositorySupplier().getPointOfInterestRepository()
                    .save(pointOfInterest);

            List<Note> notes = SurveyTrackerApplication.getInstance()
                    .getRepositorySupplier().getNoteRepository()
                    .findAllByContainerId(pointOfInterest.getId());

            // Save notes as uploaded
            for (Note note : notes) {
                note.setUploaded(true);
                SurveyTrackerApplication.getInstance().getRepositorySupplier()
                        .getNoteRepository().save(note);
            }
        }

        @Override
        public void onStoreFailed(PointOfInterest pointOfInterest, Throwable throwable) {
            // Fail silently by doing nothing
        }
    }

    /**
     * Marks the marker moves uploaded and saves them after success; failures are ignored.
     */
    private static class MarkerMovesListener implements StoreListener<MarkerMoves> {
        @Override
        public void onStoreSuccess(MarkerMoves object, Uri uri) {
            object.setUploaded(true);
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository()
                    .save(object);
        }

        @Override
        public void onStoreFailed(MarkerMoves object, Throwable throwable) {
            // Fail silently by doing nothing
        }
    }
}
