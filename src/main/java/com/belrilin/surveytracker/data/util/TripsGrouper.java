package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.util.FormatUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds section headers for trips that are ordered by the sorter's criterion. Result keys are the
 * positions where a group begins.
 */
public class TripsGrouper implements Grouper<Trip>{

    private TripsSorter sorter;

    public Map<Integer, String> getGroupHeaders(List<Trip> chain) {
        Map<Integer, String> groupHeaders = new HashMap<Integer, String>();
        for (int index = 0; index < chain.size(); index++) {
            switch (sorter.getCriterion()) {
                case TripsSorter.BY_NAME:
                    // Trip names must be non-empty for substring(0, 1). The first letter is
                    // compared without case, as the sorter orders names.
                    if (index == 0 || !chain.get(index).getName().substring(0, 1).equalsIgnoreCase(
                            chain.get(index-1).getName().substring(0, 1))) {
                        groupHeaders.put(index, chain.get(index).getName().substring(0, 1));
                    }
                    break;

                case TripsSorter.BY_DATE:
                    // Groups by the formatted day of the start time, so trips from the same day
                    // share one header while the sorter orders them by full time.
                    if (index == 0 || !FormatUtilities.formatDateOnly(chain.get(index).getStartTime()).equals(
                            FormatUtilities.formatDateOnly(chain.get(index-1).getStartTime()))) {
                        groupHeaders.put(index, FormatUtilities.formatDateOnly(chain.get(index).getStartTime()));
                    }
            }
        }
        if (groupHeaders.size() == 1 || groupHeaders.size() == chain.size()) {
            // if one group header is being displayed or each member of chain is given a header we might as well show none
            groupHeaders.clear();
        }
        return groupHeaders;
    }

    public TripsSorter getSorter() {
        return sorter;
    }

    public void setSorter(TripsSorter sorter) {
        this.sorter = sorter;
    }
}
