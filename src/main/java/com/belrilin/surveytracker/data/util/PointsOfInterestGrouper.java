package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.util.FormatUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsOfInterestGrouper implements Grouper<PointOfInterest> {

    private PointsOfInterestSorter sorter;

    @Override
    public Map<Integer, String> getGroupHeaders(List<PointOfInterest> pointsOfInterest) {

        // create map of headers
        Map<Integer, String> headers = new HashMap<Integer, String>();

        // loop through all points of interest
        for (int i = 0; i < pointsOfInterest.size(); i++) {

            // A null sorter throws here for any non-empty list; an unknown criterion adds no
            // headers.
            switch (sorter.getCriterion()) {

                case PointsOfInterestSorter.BY_DATE:
                    // check for first point of interest or a change of date
                    if (i == 0 || !FormatUtilities.formatDateOnly(pointsOfInterest.get(i).getTimeStamp()).equals(FormatUtilities.formatDateOnly(pointsOfInterest.get(i - 1).getTimeStamp()))) {
                        // A header goes wherever the formatted date changes from the item before.
                        // The list must be sorted by date, or one date gets several headers.
                        headers.put(i, FormatUtilities.formatDateOnly(pointsOfInterest.get(i).getTimeStamp()));
                    }
                    break;

                case PointsOfInterestSorter.BY_NAME:
                    // check for first point of interest or a change of first letter
                    if (i == 0 || !pointsOfInterest.get(i).getName().substring(0, 1).equalsIgnoreCase(pointsOfInterest.get(i - 1).getName().substring(0, 1))) {
                        // An empty name throws here. The first letter is compared without case, as
                        // the sorter orders names.
                        headers.put(i, pointsOfInterest.get(i).getName().substring(0, 1));
                    }
                    break;

                case PointsOfInterestSorter.BY_TYPE:
                    // check for first point of interest or a change of type
                    if (i == 0 || !pointsOfInterest.get(i).getType().equals(pointsOfInterest.get(i - 1).getType())) {
                        headers.put(i, pointsOfInterest.get(i).getType());
                    }
                    break;
            }
        }

        // check for only one group or one group per item (remove group headers)
        if (headers.size() == 1 || headers.size() == pointsOfInterest.size()) {
            // One group, or one header per item, carries no grouping. For example, 3 items with 3
            // different dates give an empty map.
            headers.clear();
        }

        return headers;
    }

    public PointsOfInterestSorter getSorter() {
        return sorter;
    }

    public void setSorter(PointsOfInterestSorter sorter) {
        this.sorter = sorter;
    }
}
