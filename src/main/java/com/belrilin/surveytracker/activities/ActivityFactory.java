/*
 * Static helpers that build and fire intents for the app's own screens and for external viewers.
 * Most in-app launches go through createIntent, which stores the caller's class name in an extra;
 * the started screen can pass itself to getBackActivityIntent to build an intent back to that
 * caller. Helpers that take a model object do nothing when it is null, and the map helpers do
 * nothing when no location can be derived. The picture, map and pending-intent helpers build their
 * intents directly, so those intents carry no back extra.
 */
package com.belrilin.surveytracker.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.util.ModelUtilities;

import java.io.File;

public class ActivityFactory {
    /**
     * createIntent writes the caller's class name under this key and getBackActivityIntent reads
     * it, so both depend on this one value.
     */
    private static String BACK_ACTIVITY_KEY = "back_activity";

    public static void startMainActivity(Context context) {
        Intent intent = createIntent(context, MainActivity.class);
        context.startActivity(intent);
    }
    public static void startMapActivity(Context context) {
        Intent intent = createIntent(context, MainActivity.class);
        // Same target as startMainActivity; the only difference is this fragment extra set to
        // "map".
        intent.putExtra("fragment", "map");
        context.startActivity(intent);
    }
    public static PendingIntent createMapPendingIntent(Context context) {
        // Built without createIntent, so no back extra is set. With request code 0 and
        // FLAG_UPDATE_CURRENT, repeated calls return the same pending intent with its extras
        // replaced.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fragment", "map");
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    public static void startLoginActivity(Context context) {
        Intent intent = createIntent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    public static void startResetPasswordActivity(Context context, String email) {
        Intent intent = createIntent(context, ResetPasswordActivity.class);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }
    public static void startSubdivisionActivity(Context context, Subdivision subdivision) {
        if (subdivision != null) {
            Intent intent = createIntent(context, SubdivisionPagerActivity.class);
            // Only the id is put in the extras, not the object itself.
            intent.putExtra("id", subdivision.getId());
            context.startActivity(intent);
        }
    }
    public static void startMarkerMovesActivity(Context context, Subdivision subdivision) {
        if (subdivision != null) {
            Intent intent = createIntent(context, MarkerMovesActivity.class);
            intent.putExtra("id", subdivision.getId());
            context.startActivity(intent);
        }
    }
    public static void startPointOfInterestActivity(Context context, PointOfInterest pointOfInterest) {
        if (pointOfInterest != null) {
            Intent intent = createIntent(context, PointOfInterestPagerActivity.class);
            intent.putExtra("id", pointOfInterest.getId());
            context.startActivity(intent);
        }
    }
    public static void startTripActivity(Context context, Trip trip) {
        if (trip != null) {
            Intent intent = createIntent(context, TripPagerActivity.class);
            intent.putExtra("id", trip.getId());
            context.startActivity(intent);
        }
    }
    public static void startNoteActivity(Context context, Note note) {
        if (note != null) {
            Intent intent = createIntent(context, NotePagerActivity.class);
            intent.putExtra("id", note.getId());
            context.startActivity(intent);
        }
    }
    public static void startPictureActivity(Context context, Picture picture) {
        if (picture != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String fileName = Uri.parse(picture.getFile()).getPath();
            Uri fileUri = FileProvider.getUriForFile(context, "com.belrilin.surveytracker", new File(fileName));
            intent.setDataAndType(fileUri, "image/*");
            // Without this grant the external viewer could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }
    public static void startDrivingDirectionsActivity(Context context, Object mapObject) {
        Location location = ModelUtilities.getLocation(mapObject);
        if (location != null) {
            // Builds a navigation URI from the derived location; for example, latitude 45.5 and
            // longitude -73.6 give "google.navigation:q=45.5,-73.6". If no installed app handles
            // the URI, startActivity throws ActivityNotFoundException.
            String geoString = "google.navigation:q=" + location.getLatitude() + "," + location.getLongitude();
            Uri gmmIntentUri = Uri.parse(geoString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            context.startActivity(mapIntent);
        }
    }
    public static void startStreetViewActivity(Context context, Object mapObject) {
        Location location = ModelUtilities.getLocation(mapObject);
        if (location != null) {
            // cbll takes a "latitude,longitude" pair in the same format as the navigation helper
            // above.
            String geoString = "google.streetview:cbll=" + location.getLatitude() + "," + location.getLongitude();
            Uri gmmIntentUri = Uri.parse(geoString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            context.startActivity(mapIntent);
        }
    }
    public static void startLogViewActivity(Context context) {
        Intent intent = createIntent(context, LogViewActivity.class);
        context.startActivity(intent);
    }
    public static void startAboutActivity(Context context) {
        Intent intent = createIntent(context, AboutActivity.class);
        context.startActivity(intent);
    }
    public static void startTermsActivity(Context context) {
        Intent intent = createIntent(context, TermsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The intent is built on the application context. The back extra holds the caller's class
     * name, so getBackActivityIntent returns to the calling screen.
     */
    private static Intent createIntent(Context context, Class intentClass) {
        // The application singleton supplies only the package for the component, while the
        // caller's context still starts the activity. This relies on
        // SurveyTrackerApplication.onCreate having already set the singleton.
        SurveyTrackerApplication app = SurveyTrackerApplication.getInstance();
        Intent intent = new Intent(app, intentClass);
        // Records the runtime class of the caller, for example the fully qualified name of
        // LoginActivity when that screen launches MainActivity.
        intent.putExtra(BACK_ACTIVITY_KEY, context.getClass().getName());
        return intent;
    }

    public static Intent getBackActivityIntent(Activity activity) {
        // An activity started without createIntent has no such extra, so it falls through to null.
        String backActivityClassName = activity.getIntent().getStringExtra(BACK_ACTIVITY_KEY);
        if (backActivityClassName != null && !backActivityClassName.isEmpty()) {
            try {
                // The name is resolved by reflection. An unknown name is caught, its stack trace
                // is printed, and null is returned.
                Class<?> backActivityClass = Class.forName(backActivityClassName);
                return new Intent(activity, backActivityClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Callers get null whenever no usable back target was recorded, so they need their own
        // fallback.
        return null;
    }
}
