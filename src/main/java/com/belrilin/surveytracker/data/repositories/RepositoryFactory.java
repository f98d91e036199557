/*
 * Builds new model objects with their starting values, and deletes models together with what hangs
 * off them, reaching every repository through the supplier on the application singleton. Creation
 * only fills in fields and never saves, so the caller must hand the object to a repository.
 * Deletion cascades from a point of interest or subdivision to its notes and from a note to its
 * pictures, and marks the remaining parent as not uploaded. A note's container id holds a
 * point-of-interest id or a subdivision id in decimal; a picture's holds a note id.
 */
package com.belrilin.surveytracker.data.repositories;

import android.util.Log;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Lot;
import com.belrilin.surveytracker.data.model.LotSurvey;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.util.FormatUtilities;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class RepositoryFactory {

    /**
     * Needs a login whose token has been decoded with at least one market: the trip takes the
     * first in the list, and a null or empty list throws here.
     */
    public static Trip createTrip(){
        Trip trip = new Trip();

        trip.setId(UUID.randomUUID().toString());
        trip.setMarketId(SurveyTrackerApplication.getInstance().getLogin().getMarkets().get(0));
        trip.setName(FormatUtilities.formatDateAndTime(new Date()));
        trip.setStartTime(new Date());
        // The end starts equal to the start, so a new trip has zero length.
        trip.setEndTime(trip.getStartTime());
        trip.setUploaded(false);

        Log.d("RepositoryFactory", "Creating trip: " + trip.getId());

        return trip;
    }

    /**
     * Sets only the subdivision id and gives the survey no generated id, unlike trips, notes and
     * pictures.
     */
    public static Survey createSurvey(Subdivision subdivision){
        Survey survey = new Survey();

        survey.setSubdivisionId(subdivision.getId());

        Log.d("RepositoryFactory", "Creating survey: " + survey.getSubdivisionId());

        return survey;
    }

    /**
     *
     * @param lot - The lot being surveyed.
     * @return  Creates a new lot survey for the given lot (based on the lot's subdivision).
     */
    public static LotSurvey createLotSurvey(Lot lot){
        LotSurvey survey = new LotSurvey();

        // Reuses the lot's id instead of a fresh UUID, so two surveys created for one lot share an
        // id.
        survey.setId(lot.getId());
        survey.setLotid(lot.getLotid());
        survey.setSub_id(lot.getSub_id());

        Log.d("RepositoryFactory", "Creating lot survey: " + survey.getId());

        return survey;
    }

    /**
     * Same first-market precondition as createTrip.
     */
    public static PointOfInterest createPointOfInterest(){
        PointOfInterest pointOfInterest = new PointOfInterest();

        pointOfInterest.setId(UUID.randomUUID().toString());
        pointOfInterest.setMarketId(SurveyTrackerApplication.getInstance().getLogin().getMarkets().get(0));
        pointOfInterest.setType("Unset");
        pointOfInterest.setUploaded(false);
        pointOfInterest.setTimeStamp(new Date());

        Log.d("RepositoryFactory", "Creating point of interest: " + pointOfInterest.getId());

        return pointOfInterest;
    }

    /**
     * Notes go first, through deleteNote so their pictures go too; the point itself is deleted
     * last.
     */
    public static void deletePointOfInterest(PointOfInterest pointOfInterest){
        List<Note> notes = SurveyTrackerApplication.getInstance().
                getRepositorySupplier().
                getNoteRepository().
                findAllByContainerId(pointOfInterest.getId());

        for(Note note : notes){
            // Each deleteNote also finds this point, marks it not uploaded and saves it, before
            // the point is deleted below.
            deleteNote(note);
        }

        SurveyTrackerApplication.getInstance().
                getRepositorySupplier().
                getPointOfInterestRepository().
                delete(pointOfInterest);
    }

    /**
     * Stores the id as decimal text, e.g. 42 becomes "42", which deleteNote and getContainer read
     * back with Long.parseLong.
     */
    public static Note createNote(long subdivisionId){
        return createNote(String.valueOf(subdivisionId));
    }

    public static Note createNote(String containerId){
        Note note = new Note();

        note.setId(UUID.randomUUID().toString());
        note.setContainerId(containerId);
        note.setTimeStamp(new Date());
        note.setUploaded(false);

        Log.d("RepositoryFactory", "Creating note: " + note.getId());

        return note;
    }

    /**
     * Pictures are deleted while the note still exists, so each deletePicture finds the note,
     * marks and saves it before the note itself is deleted.
     */
    public static void deleteNote(Note note){
        List<Picture> pictures = SurveyTrackerApplication.getInstance().
                getRepositorySupplier().
                getPictureRepository().
                findAllByContainerId(note.getId());

        for(Picture picture : pictures){
            deletePicture(picture);
        }

        SurveyTrackerApplication.getInstance().
                getRepositorySupplier().
                getNoteRepository().
                delete(note);

        // The point-of-interest lookup comes first; the container id is read as a subdivision
        // number only when no point has that id.
        PointOfInterest poi = SurveyTrackerApplication.getInstance().
                getRepositorySupplier().
                getPointOfInterestRepository().
                findOne(note.getContainerId());

        if(poi != null){
            poi.setUploaded(false);
            SurveyTrackerApplication.getInstance().
                    getRepositorySupplier().
                    getPointOfInterestRepository().
                    save(poi);
        } else {
            try {
                // A container id that is not a decimal number throws NumberFormatException here,
                // caught below, so no parent is updated.
                long subdivisionId = Long.parseLong(note.getContainerId());
                Subdivision subdivision = SurveyTrackerApplication.getInstance().
                        getRepositorySupplier().
                        getSubdivisionRepository().
                        findOne(subdivisionId);
                if(subdivision != null){
                    StoreHelper.deleteSubdivisionNotes(note);
                    subdivision.setUploaded(false);
                    SurveyTrackerApplication.getInstance().
                            getRepositorySupplier().
                            getSubdivisionRepository().
                            save(subdivision);
                }

            } catch (Exception e){
                // Any exception in this branch is printed and dropped; the note stays deleted even
                // if the subdivision was not updated.
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns a PointOfInterest, a Subdivision, or null when neither exists, so callers must check
     * the type. Parse errors are not caught here: a non-numeric id with no matching point throws
     * NumberFormatException.
     */
    public static Object getContainer(Note note){
        Object container = SurveyTrackerApplication.getInstance().
                getRepositorySupplier().
                getPointOfInterestRepository().
                findOne(note.getContainerId());

        if(container == null){
            long subdivisionId = Long.parseLong(note.getContainerId());

            container = SurveyTrackerApplication.getInstance().
                    getRepositorySupplier().
                    getSubdivisionRepository().
                    findOne(subdivisionId);
        }
        return container;
    }

    /**
     * The container id should be a note id, since deletePicture looks the parent up in the note
     * repository.
     */
    public static Picture createPicture(String containerId){
        Picture picture = new Picture();

        picture.setId(UUID.randomUUID().toString());
        picture.setContainerId(containerId);
        picture.setTimeStamp(new Date());
        picture.setUploaded(false);

        Log.d("RepositoryFactory", "Creating picture: " + picture.getId());

        return picture;
    }

    /**
     * Only a parent found in the note repository is marked not uploaded and saved; otherwise just
     * the picture is removed.
     */
    public static void deletePicture(Picture picture){
        SurveyTrackerApplication.getInstance().
                getRepositorySupplier().
                getPictureRepository().
                delete(picture);

        Note note = SurveyTrackerApplication.getInstance().
                getRepositorySupplier().
                getNoteRepository().
                findOne(picture.getContainerId());

        if(note != null){
            note.setUploaded(false);
            SurveyTrackerApplication.getInstance().
                    getRepositorySupplier().
                    getNoteRepository().
                    save(note);
        }
    }

    /**
     * Marks the passed subdivision not uploaded without saving it, so the caller must save the
     * subdivision as well as the new marker moves.
     */
    public static MarkerMoves createMarkerMoves(Subdivision subdivision) {
        MarkerMoves markerMoves = new MarkerMoves();

        markerMoves.setSubdivisionId(subdivision.getId());
        markerMoves.setComment("");

        subdivision.setUploaded(false);

        Log.d("RepositoryFactory", "Creating marker moves: " + markerMoves.getSubdivisionId());

        return markerMoves;
    }

    /**
     * Deletes only this record; no parent is marked not uploaded.
     */
    public static void deleteMarkerMoves(MarkerMoves markerMoves){
        SurveyTrackerApplication.getInstance().
                getRepositorySupplier().
                getMarkerMovesRepository().
                delete(markerMoves);
    }
}
