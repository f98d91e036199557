/*
 * Keeps the filter and sorter for point-of-interest lists in static fields, so every caller reads
 * and replaces the same settings. getGrouper builds a new grouper tied to the sorter current at
 * that call; a later setSorter does not reach groupers already returned.
 */
package com.belrilin.surveytracker.data.util;

public class PointOfInterestHelper {

    private static PointsOfInterestFilter filter = new PointsOfInterestFilter();
    private static PointsOfInterestSorter sorter = new PointsOfInterestSorter();

    public static PointsOfInterestFilter getFilter() {
        return filter;
    }

    public static void setFilter(PointsOfInterestFilter filter) {
        PointOfInterestHelper.filter = filter;
    }

    public static PointsOfInterestSorter getSorter() {
        return sorter;
    }

    public static void setSorter(PointsOfInterestSorter sorter) {
        PointOfInterestHelper.sorter = sorter;
    }

    public static PointsOfInterestGrouper getGrouper() {
        PointsOfInterestGrouper grouper = new PointsOfInterestGrouper();
        grouper.setSorter(sorter);
        return grouper;
    }
}
