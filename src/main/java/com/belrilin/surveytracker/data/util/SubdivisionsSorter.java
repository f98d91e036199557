/*
 * Orders subdivisions for list display by one selectable field, chosen through setCriterion from
 * the integer constants below. SubdivisionsGrouper reads the same criterion to form matching group
 * headers. compare switches on the current criterion on each call. The reversed flag is only
 * stored and reported through isReversed; compare never reads it.
 */
package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.util.Utilities;

public class SubdivisionsSorter implements Sorter<Subdivision> {

    /**
     * These are the criterion keys. The grouper switches on the same values, so they must stay
     * distinct.
     */
    public static final int BY_NAME = 1;
    public static final int BY_MARKET = 2;
    public static final int BY_TERRITORY = 3;
    public static final int BY_STATUS = 4;
    public static final int BY_SURVEY_DATE = 5;
    public static final int BY_SURVEY_STATUS = 6;

    private int criterion = BY_NAME;
    private boolean reversed;

    /**
     * Name, territory, status and survey status compare case-insensitively, while market compares
     * by id. An unrecognised criterion returns 0, which treats every pair as equal.
     */
    public int compare(Subdivision subdivision1, Subdivision subdivision2) {
        switch (criterion) {
            case BY_NAME:
                return String.CASE_INSENSITIVE_ORDER.compare(
                        subdivision1.getSubdivisionName(), subdivision2.getSubdivisionName());

            case BY_MARKET:
                return Utilities.longCompare(subdivision1.getMarketId(), subdivision2.getMarketId());

            case BY_TERRITORY:
                return String.CASE_INSENSITIVE_ORDER.compare(
                        subdivision1.getTerritoryName(), subdivision2.getTerritoryName());

            case BY_STATUS:
                return String.CASE_INSENSITIVE_ORDER.compare(
                        subdivision1.getStatus(), subdivision2.getStatus());

            case BY_SURVEY_DATE:
                // A subdivision without a survey counts as time 0, so in ascending order it sorts
                // before any dated survey.
                long date1 = SubdivisionHelper.getSurvey(subdivision1) != null ?
                        SubdivisionHelper.getSurvey(subdivision1).getEndTime().getTime() : 0L;
                long date2 = SubdivisionHelper.getSurvey(subdivision2) != null ?
                        SubdivisionHelper.getSurvey(subdivision2).getEndTime().getTime() : 0L;
                return Utilities.longCompare(date1, date2);

            case BY_SURVEY_STATUS:
                // A missing survey is ranked under the text Not Started, which places it among
                // surveys that carry that same status.
                String status1 = SubdivisionHelper.getSurvey(subdivision1) != null ?
                        SubdivisionHelper.getSurvey(subdivision1).getStatus() : "Not Started";
                String status2 = SubdivisionHelper.getSurvey(subdivision2) != null ?
                        SubdivisionHelper.getSurvey(subdivision2).getStatus() : "Not Started";
                return String.CASE_INSENSITIVE_ORDER.compare(status1, status2);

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
