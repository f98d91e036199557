/*
 * Checks the list pipeline with plain objects, with no repositories involved. ListManipulator runs
 * a search, a TripsFilter and a TripsSorter over trips in one call. SubdivisionsGrouper, given a
 * SubdivisionsSorter, maps list positions to header text. The helpers build minimal models, so
 * each assertion depends only on the values the test varies.
 */
package com.belrilin.surveytracker.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Trip;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The rules every list screen rests on: search, then filter, then sort; and group headers.
 */
public class ListRulesTest {

    /**
     * Fixes every constructor argument except the id, name and market passed in, so grouping below
     * can differ only by those.
     */
    private static Subdivision subdivision(long id, String name, String market) {
        return new Subdivision(id, 1, market, name, "Act", 0, 0, 1, "Territory");
    }

    private static Trip trip(String name, boolean uploaded, long marketId) {
        Trip trip = new Trip();
        trip.setName(name);
        trip.setUploaded(uploaded);
        trip.setMarketId(marketId);
        return trip;
    }

    /**
     * Reduces results to names so the assertions compare order and membership as plain strings.
     */
    private static List<String> names(List<Trip> trips) {
        List<String> names = new ArrayList<>();
        for (Trip trip : trips) {
            names.add(trip.getName());
        }
        return names;
    }

    @Test
    public void searchFiltersThenSortsAndReverses() {
        ListManipulator<Trip> manipulator = new ListManipulator<>();
        TripsFilter filter = new TripsFilter();
        filter.setUploadedFlag(false);
        filter.setMarketIds(Arrays.asList(101L));
        TripsSorter sorter = new TripsSorter();
        sorter.setReversed(true);
        manipulator.setFilter(filter);
        manipulator.setSorter(sorter);
        // Upper-case search text against mixed-case names: the expected result keeps both 'katy
        // north' and 'Katy south', so matching ignores case.
        manipulator.setSearchString("KATY");
        List<Trip> trips = Arrays.asList(trip("katy north", false, 101), trip("Katy south", false, 101),
                trip("Katy east", true, 101), trip("Katy west", false, 102), trip("Cypress", false, 101));

        // Trace: the search drops 'Cypress', the uploaded flag drops 'Katy east', the market list
        // drops 'Katy west' (102), and the reversed sort puts 'Katy south' ahead of 'katy north'.
        assertEquals(Arrays.asList("Katy south", "katy north"), names(manipulator.manipulate(trips)));
        // An item that can't be searched is dropped while a search is set.
        ListManipulator<Object> any = new ListManipulator<>();
        any.setSearchString("a");
        assertTrue(any.manipulate(Arrays.<Object>asList("a")).isEmpty());
        // A null list yields an empty list rather than an exception.
        assertEquals(Collections.emptyList(), manipulator.manipulate(null));
    }

    @Test
    public void groupHeadersOnlyWhereTheyTellGroupsApart() {
        SubdivisionsGrouper grouper = new SubdivisionsGrouper();
        SubdivisionsSorter sorter = new SubdivisionsSorter();
        sorter.setCriterion(SubdivisionsSorter.BY_MARKET);
        grouper.setSorter(sorter);

        Map<Integer, String> headers = grouper.getGroupHeaders(Arrays.asList(subdivision(1, "Ash", "Houston"),
                subdivision(2, "Birch", "Houston"), subdivision(3, "Cedar", "Seattle")));
        // Keys are positions in the sorted list: Houston's header sits on index 0 and Seattle's on
        // index 2, the first item of each market.
        assertEquals("{0=Houston, 2=Seattle}", headers.toString());
        // One group, or a group for every item, shows no headers.
        assertTrue(grouper.getGroupHeaders(Arrays.asList(subdivision(1, "Ash", "Houston"),
                subdivision(2, "Birch", "Houston"))).isEmpty());
        sorter.setCriterion(SubdivisionsSorter.BY_NAME);
        assertTrue(grouper.getGroupHeaders(Arrays.asList(subdivision(1, "Ash", "Houston"),
                subdivision(2, "Birch", "Houston"))).isEmpty());
    }
}
