/*
 * Resolves a string key to a Subdivision, PointOfInterest or Trip model, turns a model back into
 * its key, and derives a map Location from these models. findOne tries the repositories in a fixed
 * order, so a key that matches in more than one repository returns the earlier type. getKey
 * produces the key form that findOne expects for each type.
 */
package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Trip;

public class ModelUtilities {

    public static Object findOne(String key) {

        // try subdivision key
        try {
            // Subdivision ids are numeric, so a key that does not parse as a long throws. The
            // catch swallows it, and the lookup falls through to the string-keyed repositories.
            // Example: key "12" is tried as subdivision 12 first.
            Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(Long.parseLong(key));
            if (subdivision != null) {
                return subdivision;
            }
        } catch (Exception ex) {
            // do nothing
        }

        // try point of interest key
        PointOfInterest pointOfInterest = SurveyTrackerApplication.getInstance().getRepositorySupplier().getPointOfInterestRepository().findOne(key);
        if (pointOfInterest != null) {
            return pointOfInterest;
        }

        // try trip key
        Trip trip = SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().findOne(key);
        if (trip != null) {
            return trip;
        }

        // no matches
        return null;
    }

    /**
     * Returns null for any other type, including Location and a null model.
     */
    public static String getKey(Object model) {
        if (Subdivision.class.isInstance(model)) {
            return String.valueOf(((Subdivision) model).getId());
        } else if (PointOfInterest.class.isInstance(model)) {
            return ((PointOfInterest) model).getId();
        } else if (Trip.class.isInstance(model)) {
            return ((Trip) model).getId();
        }
        return null;
    }

    /**
     * Returns null when the model is none of the four types, or is null.
     */
    public static Location getLocation(Object model) {
        Location location = null;

        // check for subdivision
        if (Subdivision.class.isInstance(model)) {
            // Gives the last recorded marker move if there is one, else the subdivision's own
            // coordinates.
            location = SubdivisionHelper.getLatestMarkerLocation((Subdivision) model);
        }

        // check for point of interest
        else if (PointOfInterest.class.isInstance(model)) {
            PointOfInterest pointOfInterest = (PointOfInterest) model;
            // A fresh Location is built from the point's coordinates, so changing it does not
            // touch the point.
            location = new Location();
            location.setLatitude(pointOfInterest.getLatitude());
            location.setLongitude(pointOfInterest.getLongitude());
        }

        // check for trip
        else if (Trip.class.isInstance(model)) {
            location = TripHelper.getLastLocation((Trip) model);
        }

        // check for location
        else if (Location.class.isInstance(model)) {
            // A Location is returned as is, not copied.
            location = (Location) model;
        }

        return location;
    }

}
