/*
 * Gives static access to the trip list settings and to per-trip measurements taken from the stored
 * locations. The filter and sorter live in static fields shared by every caller. getGrouper hands
 * out a new grouper tied to whichever sorter is current. The duration and distance methods load
 * all of a trip's locations and walk them in the order the repository returns, using segment ids
 * to tell where recording broke off.
 */
package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.Trip;

import java.util.List;

public class TripHelper {

    private static TripsFilter filter = new TripsFilter();
    private static TripsSorter sorter = new TripsSorter();

    public static TripsFilter getFilter() {
        return filter;
    }

    public static void setFilter(TripsFilter filter) {
        TripHelper.filter = filter;
    }

    public static TripsSorter getSorter() {
        return sorter;
    }

    public static void setSorter(TripsSorter sorter) {
        TripHelper.sorter = sorter;
    }

    /**
     * Each call builds a fresh grouper. A grouper obtained before a later setSorter keeps the
     * sorter it was given.
     */
    public static TripsGrouper getGrouper() {
        TripsGrouper grouper = new TripsGrouper();
        grouper.setSorter(sorter);
        return grouper;
    }

    public static Location getLastLocation(Trip trip) {
        return SurveyTrackerApplication.getInstance().getRepositorySupplier().
                getLocationRepository().findLastByTripId(trip.getId());
    }

    /**
     * Starts from the end time minus the start time, then subtracts each gap that opens where the
     * segment id changes between consecutive locations. For example, take locations at 0 s and 10
     * s in segment 1 and at 30 s and 40 s in segment 2, on a trip lasting 40 s. The switch at 30 s
     * removes 20 s, leaving 20 s.
     */
    public static long calculateCheckDuration(Trip trip) {
        long duration = trip.getEndTime().getTime() - trip.getStartTime().getTime();
        android.location.Location currentLocation = new android.location.Location("dummy");
        android.location.Location previousLocation = new android.location.Location(currentLocation);
        long previousSegmentId = 1L;
        List<Location> locations = SurveyTrackerApplication.getInstance().getRepositorySupplier()
                .getLocationRepository().findAllByTripId(trip.getId());
        for (Location location : locations) {
            currentLocation.setTime(location.getTime());
            if (location.getSegmentId() != previousSegmentId) {
                duration -= (currentLocation.getTime() - previousLocation.getTime());
            }
            previousSegmentId = location.getSegmentId();
            // A copy is needed because currentLocation is overwritten in place on the next
            // pass. Holding the same object would make every gap zero.
            previousLocation = new android.location.Location(currentLocation);
        }

        return duration;
    }

    /**
     * Sums the straight-line distance between consecutive locations that share a segment id, so no
     * distance is counted across a break between segments. For example, A and B in segment 1
     * followed by C in segment 2 yields only the A-to-B distance, in the meters that distanceTo
     * returns.
     */
    public static double calculateCheckDistance(Trip trip) {
        double length = 0;
        android.location.Location currentLocation = new android.location.Location("dummy");
        android.location.Location previousLocation = null;
        // Starting at -1 keeps the first point from adding distance while
        // previousLocation is still null, as long as no segment uses id -1.
        long previousSegmentId = -1L;
        List<Location> locations = SurveyTrackerApplication.getInstance().getRepositorySupplier()
                .getLocationRepository().findAllByTripId(trip.getId());
        for (Location location : locations) {
            currentLocation.setLatitude(location.getLatitude());
            currentLocation.setLongitude(location.getLongitude());
            if (location.getSegmentId() == previousSegmentId) {
                length += previousLocation.distanceTo(currentLocation);
            }
            previousSegmentId = location.getSegmentId();
            previousLocation = new android.location.Location(currentLocation);
        }

        return length;
    }
}
