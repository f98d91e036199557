/*
 * Reads subdivision-related records from the app's repositories, each looked up by subdivision id.
 * It takes the current marker location from the last recorded move. It appends new moves from
 * three coordinate types through one shared builder. It reports survey status and end date with a
 * "Not Started" default, and lists the distinct market and territory names. A static filter and
 * sorter are shared by all callers, and each getGrouper call returns a fresh grouper bound to the
 * current sorter.
 */
package com.belrilin.surveytracker.data.util;

import com.google.android.gms.maps.model.LatLng;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.util.FormatUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SubdivisionHelper {

    /**
     * Building this filter calls the subdivision repository for territory and market names, so the
     * first use of this class already reads every subdivision.
     */
    private static SubdivisionsFilter filter = new SubdivisionsFilter();
    private static SubdivisionsSorter sorter = new SubdivisionsSorter();

    public static Location getLatestMarkerLocation(Subdivision subdivision) {

        // create default location
        Location location = new Location();
        // Starts from the subdivision's own coordinates, which are kept when no move is recorded.
        location.setLatitude(subdivision.getLatitude());
        location.setLongitude(subdivision.getLongitude());

        // get moves
        MarkerMoves moves = SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().findOne(subdivision.getId());
        if (moves != null && !moves.getLocations().isEmpty()) {
            // set location
            location = moves.getLocations().get(moves.getLocations().size() - 1);
        }

        return location;
    }

    public static boolean getMarkerMoved(Subdivision subdivision) {
        MarkerMoves moves = SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().findOne(subdivision.getId());
        // Uses the same test as getLatestMarkerLocation: a record with an empty move list counts
        // as not moved.
        return moves != null && !moves.getLocations().isEmpty();
    }

    /**
     * Returns null for a null subdivision. With a null location it returns the existing or newly
     * created record without adding a move.
     */
    public static MarkerMoves buildMarkerMoves(Subdivision subdivision, Location location) {
        MarkerMoves moves = null;
        if (subdivision != null) {
            moves = SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().findOne(subdivision.getId());
            if (moves == null) {
                // markers moves not found, create new
                moves = RepositoryFactory.createMarkerMoves(subdivision);
            }
            if (location != null) {
                // update location and uploaded status
                location.setTime(new Date().getTime());
                location.setSubdivisionId(subdivision.getId());
                location.setSegmentId(0L);
                moves.getLocations().add(location);
                // Any added move resets the uploaded flag to false.
                moves.setUploaded(false);
            }
        }
        return moves;
    }

    /**
     * Only latitude and longitude are carried over from the platform location.
     */
    public static MarkerMoves buildMarkerMoves(Subdivision subdivision, android.location.Location location) {
        Location l = new Location();
        l.setLatitude(location.getLatitude());
        l.setLongitude(location.getLongitude());
        return buildMarkerMoves(subdivision, l);
    }

    /**
     * Same conversion for a map LatLng. A null location throws here, before the null check in the
     * main builder is reached.
     */
    public static MarkerMoves buildMarkerMoves(Subdivision subdivision, LatLng location) {
        Location l = new Location();
        l.setLatitude(location.latitude);
        l.setLongitude(location.longitude);
        return buildMarkerMoves(subdivision, l);
    }

    public static Survey getSurvey(Subdivision subdivision) {
        return SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().findOne(subdivision.getId());
    }

    public static String getSurveyStatus(Subdivision subdivision) {
        // Default used when no survey record exists for the subdivision.
        String status = "Not Started";
        Survey survey = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().findOne(subdivision.getId());
        if (survey != null) {
            status = survey.getStatus();
        }
        return status;
    }

    public static String getSurveyFormattedDate(Subdivision subdivision) {
        String formattedDate = "Not Started";
        Survey survey = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().findOne(subdivision.getId());
        if (survey != null) {
            // The end time is formatted whatever the survey's status is.
            formattedDate = FormatUtilities.formatDateOnly(survey.getEndTime());
        }
        return formattedDate;
    }

    /**
     * Collects distinct market names in the TreeSet's natural, case-sensitive order. Example: "b",
     * "A", "b" yields ["A", "b"].
     */
    public static List<String> getMarketNameList() {

        // create list to return
        List<String> names = new ArrayList<String>();

        // create temp list to check for duplicates
        Set<String> temp = new TreeSet<String>();

        // get all subdivisions
        List<Subdivision> subdivisions = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findAll();
        for (Subdivision subdivision : subdivisions) {
            temp.add(subdivision.getMarketName());
        }

        // copy sorted results to return list
        names.addAll(temp);
        return names;
    }

    /**
     * Same as getMarketNameList, but for territory names.
     */
    public static List<String> getTerritoryNameList() {

        // create list to return
        List<String> names = new ArrayList<String>();

        // create temp list to check for duplicates
        Set<String> temp = new TreeSet<String>();

        // get all subdivisions
        List<Subdivision> subdivisions = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findAll();
        for (Subdivision subdivision : subdivisions) {
            temp.add(subdivision.getTerritoryName());
        }

        // copy sorted results to return list
        names.addAll(temp);
        return names;
    }

    public static SubdivisionsFilter getFilter() {
        return filter;
    }

    public static void setFilter(SubdivisionsFilter filter) {
        SubdivisionHelper.filter = filter;
    }

    public static SubdivisionsSorter getSorter() {
        return sorter;
    }

    public static void setSorter(SubdivisionsSorter sorter) {
        SubdivisionHelper.sorter = sorter;
    }

    /**
     * Each call makes a new grouper that holds the sorter current at that moment; replacing the
     * sorter later does not update it.
     */
    public static SubdivisionsGrouper getGrouper() {
        SubdivisionsGrouper grouper = new SubdivisionsGrouper();
        grouper.setSorter(sorter);
        return grouper;
    }

}
