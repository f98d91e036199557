/*
 * Orders trips either by name, case-insensitively, or by start time, as chosen through
 * setCriterion. TripsGrouper reads the same criterion to build headers.
 */
package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.util.Utilities;

public class TripsSorter implements Sorter<Trip>{

    public static final int BY_DATE = 3;
    public static final int BY_NAME = 1;

    private int criterion = BY_NAME;
    private boolean reversed;

    /**
     * An unknown criterion returns 0 for every pair. The reversed flag is not applied here and is
     * only reported by isReversed.
     */
    public int compare(Trip trip1, Trip trip2) {
        switch (criterion) {
            case BY_NAME:
                return String.CASE_INSENSITIVE_ORDER.compare(trip1.getName(), trip2.getName());

            case BY_DATE:
                return Utilities.longCompare(trip1.getStartTime().getTime(), trip2.getStartTime().getTime());

            default:
                return 0;
        }
    }

    public int getCriterion() {
        return criterion;
    }

    public void setCriterion(int criterion) {
        this.criterion = criterion;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }
}
