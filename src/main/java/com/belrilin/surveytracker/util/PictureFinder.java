/*
 * Loads a representative image for a model object into an ImageView without blocking the caller's
 * thread. assignPictureToView starts a FindImageTask, whose doInBackground passes the object to a
 * chain of findPicture overloads chosen by its runtime type; these query the repositories and a
 * map bitmap lookup. The task then decodes the chosen file and reads its EXIF orientation, and
 * onPostExecute hands the bitmap and rotation to BitmapUtilities. A Trip resolves through its
 * surveys' subdivisions, a Subdivision through its latest marker's map bitmap and then its notes,
 * and a point of interest through its notes and then its map bitmap.
 */
package com.belrilin.surveytracker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.util.SubdivisionHelper;

import java.io.IOException;
import java.util.List;

/**
 * PictureFinder is a utility class for assigning a picture to an ImageView.<br>
 * The picture is determined according to a search through the provided model, depending
 * on type (Note, PointOfInterest, Subdivision, Trip, Picture).
 */
public class PictureFinder {

    /**
     * A null view or object returns without starting anything. Each call creates a new task, so
     * the lookup and decoding run off the calling thread and the image is applied later.
     */
    public void assignPictureToView(ImageView imageView, Object object) {
        if (imageView == null || object == null) {
            return;
        }

        // complete in background thread
        FindImageTask task = new FindImageTask(imageView);
        task.execute(object);
    }


    /**
     * Single-use background job tied to one ImageView. doInBackground writes rotation and
     * onPostExecute reads it afterwards, so the field carries the angle from the background thread
     * to the UI thread.
     */
    private class FindImageTask extends AsyncTask<Object, Void, Bitmap> {

        private ImageView imageView;
        /**
         * Degrees to turn the decoded bitmap; it stays 0 unless EXIF reports a 90, 180 or 270
         * degree turn.
         */
        private int rotation = 0;
        private Context context;

        public FindImageTask(ImageView imageView) {
            this.imageView = imageView;
            // The context is captured at construction, so the background thread reads no state
            // from the view itself.
            context = this.imageView.getContext();
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap bitmap = null;
            // Only the first parameter is used.
            Picture picture = findPicture(params[0]);
            if (picture != null) {
                String bitmapPath = picture.getFile();
                bitmap = BitmapUtilities.bitmapFromUri(context, bitmapPath);

                if (bitmap != null) {
                    // An unreadable EXIF header leaves rotation at 0, but the decoded bitmap is
                    // still returned.
                    try {
                        // ExifInterface takes a file path, so the URI string is reduced to its
                        // path part.
                        String filename = Uri.parse(bitmapPath).getPath();
                        ExifInterface exif = new ExifInterface(filename);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        // Each line keeps the previous value unless its own orientation matches,
                        // so at most one of the three lines changes rotation; flipped or
                        // transposed tags leave it at 0.
                        rotation = (orientation == ExifInterface.ORIENTATION_ROTATE_90) ? 90 : rotation;
                        rotation = (orientation == ExifInterface.ORIENTATION_ROTATE_180) ? 180 : rotation;
                        rotation = (orientation == ExifInterface.ORIENTATION_ROTATE_270) ? 270 : rotation;
                    } catch (IOException e) {
                        // nothing we can do
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result, meaning no picture was found or decoding failed, leaves the view
            // unchanged.
            if (result != null) {
                BitmapUtilities.insertBitmap(imageView, result, rotation);
            }
        }

    }

    /**
     * The checks run in a fixed order and the first matching type wins. A Picture is returned as
     * is, and any other type yields null.
     */
    private Picture findPicture(Object object) {
        Picture picture = null;
        if (Subdivision.class.isInstance(object)) {
            picture = findPicture((Subdivision)object);
        } else if (PointOfInterest.class.isInstance(object)) {
            picture = findPicture((PointOfInterest)object);
        } else if (Note.class.isInstance(object)) {
            picture = findPicture((Note)object);
        } else if (Trip.class.isInstance(object)) {
            picture = findPicture((Trip)object);
        } else if (Picture.class.isInstance(object)) {
            picture = (Picture) object;
        }
        return picture;
    }

    /**
     * Prefers the map bitmap at the subdivision's latest marker location. Only when there is none
     * does it fall back to the first note, in repository order, that has a picture.
     */
    private Picture findPicture(Subdivision subdivision) {
        Picture picture = null;

        if (subdivision != null) {
            Location location = SubdivisionHelper.getLatestMarkerLocation(subdivision);
            picture = findPicture(location.getLatitude(), location.getLongitude());

            if (picture == null) { // try for notes
                // The numeric subdivision id is converted with String.valueOf because the note
                // lookup takes a string container id.
                List<Note> notes = SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().findAllByContainerId(String.valueOf(subdivision.getId()));
                for (Note note : notes) {
                    picture = findPicture(note);
                    if (picture != null) {
                        break;
                    }
                }
            }
        }

        return picture;
    }

    /**
     * Reverses the subdivision priority: pictures attached to notes come first, and the map bitmap
     * at the point's coordinates is only the fallback.
     */
    private Picture findPicture(PointOfInterest pointOfInterest) {
        Picture picture = null;

        if (pointOfInterest != null) {
            List<Note> notes = SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().findAllByContainerId(pointOfInterest.getId());
            for (Note note : notes) {
                picture = findPicture(note);
                if (picture != null) {
                    break;
                }
            }

            if (picture == null) {
                picture = findPicture(pointOfInterest.getLatitude(),pointOfInterest.getLongitude());
            }
        }

        return picture;
    }

    private Picture findPicture(Note note) {
        Picture result = null;

        if (note != null) {
            // Only the first picture in the returned list is used; a null or empty list gives
            // null.
            List<Picture> pictures = SurveyTrackerApplication.getInstance().getRepositorySupplier().getPictureRepository().findAllByContainerId(note.getId());
            if (pictures != null && !pictures.isEmpty()) {
                result = pictures.get(0);
            }
        }

        return result;
    }

    /**
     * Walks the trip's surveys in repository order and returns the first subdivision picture
     * found. A trip with no surveys, or with none that yields a picture, gives null.
     */
    private Picture findPicture(Trip trip) {
        Picture result = null;

        if (trip != null) {
            List<Survey> surveys = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().findAllByTripId(trip.getId());

            for (Survey survey : surveys) {
                Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(survey.getSubdivisionId());
                result = findPicture(subdivision);
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Wraps a map bitmap path in a new Picture with only its file set, so callers handle map
     * images and stored pictures alike. Returns null when MapBitmapFinder has no path for the
     * coordinates.
     */
    private Picture findPicture(double latitude, double longitude) {
        Picture result = null;
        MapBitmapFinder mapBitmapFinder = new MapBitmapFinder();
        String path = mapBitmapFinder.getBitmapPath(latitude, longitude);
        if (path != null) {
            result = new Picture();
            result.setFile(path);
        }

        return result;
    }

}
