package com.belrilin.surveytracker.data.stores.firebase;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.util.AppUtilities;

/**
 * Contains all references to Firebase locations for use in app.
 */

public class FirebaseReferences {

    // Production Firebase locations
    private static final String LOCATIONS = "locations";
    private static final String MARKER_MOVES = "mapmarkermoves";
    private static final String POINTS_OF_INTEREST = "pointsofinterest";
    private static final String SUBDIVISION_NOTES = "subdivisionsnotes";
    private static final String IMAGES = "images";
    private static final String SUBDIVISION_SURVEY_STATUS = "subdivisionsurveystatus";
    private static final String LOT_STATUS = "lotstatus";
    private static final String TRIPS = "trips";
    private static final String TRIPS_LIST = "trips-list";
    private static final String LOG = "log";

    // Debug environment prefix
    private static final String DEBUG_PREFIX = "test/";

    // Storage location for images
    private static final String STORAGE_PATH = SurveyTrackerApplication.getInstance().getString(R.string.storage_url);

    /**
     * For a given reference name, checks if a debug session, and
     * returns the appropriate Firebase reference string.
     * @param reference the reference name to get the Firebase reference for
     *
     * @return the reference string
     */
    private static String getReference(String reference) {
        // Checked on every call, so each path follows the current session. For example, "trips"
        // becomes "test/trips" in a debug session.
        if (AppUtilities.isDebugSession())
            return DEBUG_PREFIX + reference;
        else
            return reference;
    }

    /**
     * Not routed through getReference, so debug sessions use the same path as production.
     */
    public static String getLocationsReference() {
        return LOCATIONS;
    }

    public static String getMarkerMovesReference() {
        return getReference(MARKER_MOVES);
    }

    public static String getPointOfInterestReference() {
        return getReference(POINTS_OF_INTEREST);
    }

    public static String getSubdivisionNotesReference() {
        return getReference(SUBDIVISION_NOTES);
    }

    public static String getSubdivisionSurveyStatusReference() {
        return getReference(SUBDIVISION_SURVEY_STATUS);
    }

    public static String getLotStatusReference() {
        return getReference(LOT_STATUS);
    }

    public static String getTripsReference() {
        return getReference(TRIPS);
    }

    public static String getTripsListReference() {
        return getReference(TRIPS_LIST);
    }

    /**
     * Each user logs under their own child node.
     */
    public static String getLogReference() {

        String user = "noname";

        // Falls back to "noname" when there is no login or the login has no name.
        if ((SurveyTrackerApplication.getInstance().getLogin() != null) &&
                (SurveyTrackerApplication.getInstance().getLogin().getName() != null))
            user = SurveyTrackerApplication.getInstance().getLogin().getName();

        // Remove all spaces and replace with underscores
        user = user.replaceAll(" ", "_");

        // A name like "first last" gives "log/users/first_last", or "test/log/users/first_last"
        // when debugging. Only plain spaces are replaced.
        return getReference(LOG) + "/users/" + user;
    }

    /**
     * Read once when the class loads, so the application instance must already exist. No debug
     * prefix is added.
     */
    public static String getStoragePathReference() {
        return STORAGE_PATH;
    }

    public static String getImagesReference() {
        return getReference(IMAGES);
    }

}
