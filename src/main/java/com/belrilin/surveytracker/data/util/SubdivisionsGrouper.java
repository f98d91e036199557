/*
 * Builds section headers for a list of subdivisions that has already been ordered by a
 * SubdivisionsSorter, using that sorter's criterion to decide which value defines a group.
 * getGroupHeaders walks the list once and records a header at each position where the grouping
 * value differs from the previous entry's value. It then drops all headers when they would not
 * help. setSorter must be called before getGroupHeaders, because the sorter field starts out null.
 */
package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.data.model.Subdivision;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubdivisionsGrouper implements Grouper<Subdivision>{

    /**
     * The caller's sorter is held by reference, so a later setCriterion on that object changes the
     * grouping of the next call.
     */
    private SubdivisionsSorter sorter;

    /**
     * Returns a map from list position to header text. For example, with the names Alpha, apple,
     * Beta: index 0 gets A, index 1 matches case-insensitively and gets no header, and index 2
     * gets B, giving {0=A, 2=B}. An unknown criterion matches no case and adds nothing.
     */
    public Map<Integer, String> getGroupHeaders(List<Subdivision> chain) {
        Map<Integer, String> groupHeaders = new HashMap<Integer, String>();
        for (int index = 0; index < chain.size(); index++) {
            switch (sorter.getCriterion()) {
                case SubdivisionsSorter.BY_NAME:
                    // Every subdivision name must be non-empty, because substring(0, 1) throws on
                    // an empty one. The first letter is compared without case, as the sorter
                    // orders names.
                    if (index == 0 || !chain.get(index).getSubdivisionName().substring(0, 1).equalsIgnoreCase(
                            chain.get(index-1).getSubdivisionName().substring(0, 1))) {
                        groupHeaders.put(index, chain.get(index).getSubdivisionName().substring(0, 1));
                    }
                    break;

                case SubdivisionsSorter.BY_MARKET:
                    if (index == 0 || !chain.get(index).getMarketName().equals(
                            chain.get(index-1).getMarketName())) {
                        groupHeaders.put(index, chain.get(index).getMarketName());
                    }
                    break;

                case SubdivisionsSorter.BY_TERRITORY:
                    if (index == 0 || !chain.get(index).getTerritoryName().equals(
                            chain.get(index-1).getTerritoryName())) {
                        groupHeaders.put(index, chain.get(index).getTerritoryName());
                    }
                    break;

                case SubdivisionsSorter.BY_STATUS:
                    if (index == 0 || !chain.get(index).getStatus().equals(
                            chain.get(index-1).getStatus())) {
                        groupHeaders.put(index, chain.get(index).getStatus());
                    }
                    break;

                case SubdivisionsSorter.BY_SURVEY_DATE:
                    if (index == 0 || !SubdivisionHelper.getSurveyFormattedDate(chain.get(index)).equals(
                            SubdivisionHelper.getSurveyFormattedDate(chain.get(index-1)))) {
                        groupHeaders.put(index, SubdivisionHelper.getSurveyFormattedDate(chain.get(index)));
                    }
                    break;

                case SubdivisionsSorter.BY_SURVEY_STATUS:
                    if (index == 0 || !SubdivisionHelper.getSurveyStatus(chain.get(index)).equals(
                            SubdivisionHelper.getSurveyStatus(chain.get(index-1)))) {
                        groupHeaders.put(index, SubdivisionHelper.getSurveyStatus(chain.get(index)));
                    }
                    break;
            }
        }
        // An empty chain also meets this test, since 0 equals its size. With Alpha, Beta and Gamma
        // sorted by name, the three headers equal the three entries, so none are returned.
        if (groupHeaders.size() == 1 || groupHeaders.size() == chain.size()) {
            // if one group header is being displayed or each member of chain is given a header we might as well show none
            groupHeaders.clear();
        }
        return groupHeaders;
    }

    public SubdivisionsSorter getSorter() {
        return sorter;
    }

    public void setSorter(SubdivisionsSorter sorter) {
        this.sorter = sorter;
    }
}
