/*
 * Orders points of interest by name, type or timestamp according to the criterion constant, with
 * name as the default. Names and types compare without case, and dates compare by epoch
 * milliseconds. compare never applies reversal; isReversed only reports it, for the caller to
 * apply after sorting.
 */
package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.util.Utilities;

public class PointsOfInterestSorter implements Sorter<PointOfInterest> {

    public static final int BY_NAME = 1;
    public static final int BY_TYPE = 2;
    public static final int BY_DATE = 3;

    private int criterion = BY_NAME;
    private boolean reversed;

    @Override
    public int compare(PointOfInterest poi1, PointOfInterest poi2) {
        switch (criterion) {
            case BY_DATE:
                return Utilities.longCompare(poi1.getTimeStamp().getTime(), poi2.getTimeStamp().getTime());
            case BY_NAME:
                return String.CASE_INSENSITIVE_ORDER.compare(poi1.getName(), poi2.getName());
            case BY_TYPE:
                return String.CASE_INSENSITIVE_ORDER.compare(poi1.getType(), poi2.getType());
            default:
                // An unknown criterion makes all elements equal, so a stable sort keeps the input
                // order.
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
