/*
 * Reads and writes the app's default shared preferences: remembered login names, the current
 * login, the active trip, the active map object, a debug flag and each user's agreement to the
 * terms. Each put or set method collects its edits in one editor and calls apply, so the in-memory
 * values change at once while the disk write happens asynchronously. The create methods build a
 * fresh handler or Login from the stored keys, and the put methods write those keys back or remove
 * them when nothing is active. Stored string sets are never changed in place; they are copied into
 * a TreeSet, changed and written back.
 */
package com.belrilin.surveytracker.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.util.ModelUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * PreferencesHandler is a utility class for persisting data in the shared preferences store for this application.
 */
public class PreferencesHandler {

    private static final String AUTO_LOGINS_KEY = "logins";
    private static final String LOGIN_NAME_KEY = "login.name";
    private static final String LOGIN_ACCESS_TOKEN_KEY = "login.access_token";
    private static final String LOGIN_ISSUED_KEY = "login.issued";
    private static final String LOGIN_EXPIRES_KEY = "login.expires";

    private static final String TRIP_TRIPID_KEY = "TripHandler.tripId";
    private static final String TRIP_TRIPPAUSED_KEY = "TripHandler.isPaused";

    private static final String MAP_ACTIVEOBJECT_KEY = "MapObjectHandler.active";

    /**
     * The terms entry is read back with getStringSet, so it must always be written as a string
     * set. The debug session entry is a boolean.
     */
    private static final String APP_DEBUGSESSION_KEY = "DebugSession.flag";         // if internal testing is being performed
    private static final String TERMS_AGREED_KEY = "TermsAgreed.flag";

    /**
     * Bound to the application context, so every instance reads and writes the same backing store.
     */
    private SharedPreferences sharedPreferences;


    public PreferencesHandler() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SurveyTrackerApplication.getInstance().getApplicationContext());
    }

    /**
     * The returned list is a copy in the set's iteration order, and it is empty when nothing has
     * been stored.
     */
    public List<String> getAutoLoginList() {
        Set<String> logins = sharedPreferences.getStringSet(AUTO_LOGINS_KEY, new TreeSet<String>());
        return new ArrayList<>(logins);
    }

    /**
     * A name that is already stored causes no write.
     */
    public void addLogin(String login) {
        Set<String> logins = sharedPreferences.getStringSet(AUTO_LOGINS_KEY, new TreeSet<String>());

        if (!logins.contains(login)) {
            // The set returned by getStringSet must not be modified, so changes are made to a
            // sorted copy.
            TreeSet<String> newSet = new TreeSet<>(logins);
            int count = newSet.size();
            // Caps the list by dropping the alphabetically first name, not the oldest. With 6
            // names stored, one is removed and the new one added, leaving 6; with 5 stored,
            // nothing is removed and the count becomes 6.
            if (count > 5) {
                newSet.remove(newSet.iterator().next());
            }

            newSet.add(login);
            SharedPreferences.Editor prefs = sharedPreferences.edit();
            prefs.putStringSet(AUTO_LOGINS_KEY, newSet);
            prefs.apply();
        }
    }

    /**
     * Only the name key decides whether a login exists; the other three login keys are not
     * checked.
     */
    public boolean hasLogin() {
        return sharedPreferences.contains(LOGIN_NAME_KEY);
    }

    /**
     * Without a stored name, this returns an empty Login rather than null.
     */
    public Login createLogin() {
        Login login = new Login();

        if (sharedPreferences.contains(LOGIN_NAME_KEY)) {
            login.setName(sharedPreferences.getString(LOGIN_NAME_KEY, null));
            login.setAccess_token(sharedPreferences.getString(LOGIN_ACCESS_TOKEN_KEY, null));
            login.setIssued(sharedPreferences.getString(LOGIN_ISSUED_KEY, null));
            login.setExpires(sharedPreferences.getString(LOGIN_EXPIRES_KEY, null));

            // A token that fails to decode is only logged, and the Login is still returned with
            // its raw stored fields.
            try {
                login.decodeAccessToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return login;
    }

    /**
     * Passing null clears all four login keys, which makes hasLogin return false afterwards.
     */
    public void putLogin(Login login) {
        SharedPreferences.Editor prefs = sharedPreferences.edit();

        if (login != null) {
            prefs.putString(LOGIN_NAME_KEY, login.getName());
            prefs.putString(LOGIN_ACCESS_TOKEN_KEY, login.getAccess_token());
            prefs.putString(LOGIN_ISSUED_KEY, login.getIssued());
            prefs.putString(LOGIN_EXPIRES_KEY, login.getExpires());
        } else {
            prefs.remove(LOGIN_NAME_KEY);
            prefs.remove(LOGIN_ACCESS_TOKEN_KEY);
            prefs.remove(LOGIN_ISSUED_KEY);
            prefs.remove(LOGIN_EXPIRES_KEY);
        }

        prefs.apply();
    }


    public boolean hasTrip() {
        return sharedPreferences.contains(TRIP_TRIPID_KEY);
    }

    /**
     * Always returns a handler. It is resumed with the stored trip id and paused state only when a
     * trip id was saved; otherwise it is returned as constructed.
     */
    public TripHandler createTripHandler() {
        TripHandler tripHandler = new TripHandler();

        if (sharedPreferences.contains(TRIP_TRIPID_KEY)) {
            String tripId = sharedPreferences.getString(TRIP_TRIPID_KEY, null);
            // A missing paused flag reads as not paused.
            boolean isPaused = sharedPreferences.getBoolean(TRIP_TRIPPAUSED_KEY, false);
            tripHandler.resumeTrip(tripId, isPaused);
        }

        return tripHandler;
    }

    public void putTripHandler(TripHandler tripHandler) {
        SharedPreferences.Editor prefs = sharedPreferences.edit();
        // Only an active handler is saved. A null or inactive handler removes both trip keys, so
        // the next createTripHandler call returns a handler that is not resumed.
        if (tripHandler != null && tripHandler.isActive()) {
            Trip trip = tripHandler.getTripInProgress();
            prefs.putString(TRIP_TRIPID_KEY, trip.getId());
            prefs.putBoolean(TRIP_TRIPPAUSED_KEY, tripHandler.isPaused());
        } else {
            prefs.remove(TRIP_TRIPID_KEY);
            prefs.remove(TRIP_TRIPPAUSED_KEY);
        }

        prefs.apply();
    }


    /**
     * When no key is stored, the active object is set to null explicitly rather than left
     * untouched.
     */
    public MapObjectHandler createMapObjectHandler() {
        MapObjectHandler mapObjectHandler = new MapObjectHandler();
        String activeObjKey = sharedPreferences.getString(MAP_ACTIVEOBJECT_KEY, null);
        if (activeObjKey != null) { // ModelUtilities.findOne retrieves the object from a key made by ModelUtilities.getKey
            mapObjectHandler.setActiveMapObject(ModelUtilities.findOne(activeObjKey));
        } else {
            mapObjectHandler.setActiveMapObject(null);
        }

        return mapObjectHandler;
    }

    public void putMapObjectHandler(MapObjectHandler mapObjectHandler) {
        SharedPreferences.Editor prefs = sharedPreferences.edit();
        // A null handler and a handler without an active object both remove the stored key.
        Object activeObj = mapObjectHandler != null ? mapObjectHandler.getActiveMapObject() : null;
        if (mapObjectHandler != null && activeObj != null) { // ModelUtilities.getKey creates a string key for the object
            prefs.putString(MAP_ACTIVEOBJECT_KEY, ModelUtilities.getKey(activeObj));
        } else {
            prefs.remove(MAP_ACTIVEOBJECT_KEY);
        }

        prefs.apply();
    }


    /**
     * Reads as false when the flag has never been written.
     */
    public boolean getDebugSessionFlag() {
        return sharedPreferences.getBoolean(APP_DEBUGSESSION_KEY, false);
    }

    public void putDebugSessionFlag(boolean value) {
        SharedPreferences.Editor prefs = sharedPreferences.edit();
        prefs.putBoolean(APP_DEBUGSESSION_KEY, value);
        prefs.apply();
    }

    // agreement to the terms
    public boolean hasAgreed(Login login) {
        // Agreement is recorded per user name id, so several users on one device keep separate
        // answers. An id that is not present means the user has not agreed.
        Set<String> agreed = sharedPreferences.getStringSet(TERMS_AGREED_KEY, new TreeSet<String>());
        return agreed.contains(login.getNameid());
    }

    /**
     * Writes only when the id is new; otherwise the stored set stays as it is.
     */
    public void setAgreed(Login login) {
        String nameId = login.getNameid();
        Set<String> agreed = sharedPreferences.getStringSet(TERMS_AGREED_KEY, new TreeSet<String>());
        if (!agreed.contains(nameId)) {
            TreeSet<String> newSet = new TreeSet<>(agreed);
            newSet.add(nameId);

            SharedPreferences.Editor prefs = sharedPreferences.edit();
            prefs.putStringSet(TERMS_AGREED_KEY, newSet);
            prefs.apply();
        }
    }

    /**
     * Removes only this user's id and keeps the other users' agreements; an id that is not present
     * causes no write.
     */
    public void revokeAgreement(Login login) {
        String nameId = login.getNameid();
        Set<String> agreed = sharedPreferences.getStringSet(TERMS_AGREED_KEY, new TreeSet<String>());
        if (agreed.contains(nameId)) {
            TreeSet<String> newSet = new TreeSet<>(agreed);
            newSet.remove(nameId);

            SharedPreferences.Editor prefs = sharedPreferences.edit();
            prefs.putStringSet(TERMS_AGREED_KEY, newSet);
            prefs.apply();
        }
    }
}
