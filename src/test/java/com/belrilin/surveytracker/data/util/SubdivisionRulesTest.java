/*
 * Runs the subdivision rules against the application's repositories under Robolectric. Setup
 * stores three subdivisions with surveys, marker moves and a note, and each test reads them back
 * through SubdivisionHelper or SubdivisionsFilter. Those two are given only a subdivision, so the
 * outcomes come from what setup saved, and the fixture must be stored before any call. The filter
 * test changes one filter step by step, so each expectation depends on the flags set before it.
 */
package com.belrilin.surveytracker.data.util;

import static org.junit.Assert.assertEquals;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.data.repositories.RepositorySupplier;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the subdivision screens rest on: a subdivision's survey status, its latest marker
 * position, and the filter's status, marker and notes flags.
 */
@RunWith(RobolectricTestRunner.class)
public class SubdivisionRulesTest {

    private RepositorySupplier repositories;
    /**
     * Kept in insertion order; passing reports names in this order, which the expected lists rely
     * on.
     */
    private List<Subdivision> subdivisions;

    @Before
    public void storeThreeSubdivisions() {
        Login login = new Login();
        login.setName("Rule Tester");
        SurveyTrackerApplication.getInstance().setLogin(login);
        repositories = SurveyTrackerApplication.getInstance().getRepositorySupplier();

        // Birch's 29.1 is what getLatestMarkerLocation returns for it in the first test, since no
        // marker move is saved for Birch.
        subdivisions = Arrays.asList(new Subdivision(1, 101, "Houston", "Ash", "Act", 29.0, -95.0, 901, "Katy"),
                new Subdivision(2, 101, "Houston", "Birch", "Act", 29.1, -95.1, 901, "Katy"),
                new Subdivision(3, 102, "Seattle", "Cedar", "Act", 47.0, -122.0, 902, "Eastside"));
        repositories.getSubdivisionRepository().save(subdivisions);

        // Ash: surveyed on two trips, complete on the later one; its marker moved twice.
        survey(subdivisions.get(0), "trip-1");
        // The second survey is saved again after setStatusComplete, so the stored copy carries the
        // Complete status.
        Survey complete = survey(subdivisions.get(0), "trip-2");
        complete.setStatusComplete();
        repositories.getSurveyRepository().save(complete);
        repositories.getMarkerMovesRepository().save(SubdivisionHelper.buildMarkerMoves(subdivisions.get(0), new LatLng(29.6, -95.6)));
        // Two saves for the same subdivision accumulate: the first test finds two locations under
        // id 1 and reads 29.7, the later one, as the latest.
        repositories.getMarkerMovesRepository().save(SubdivisionHelper.buildMarkerMoves(subdivisions.get(0), new LatLng(29.7, -95.7)));
        // Birch: in progress. Cedar: not started, with a note.
        survey(subdivisions.get(1), "trip-1");
        // The note is tied to id 3 only, which makes Cedar the one subdivision that passes once
        // the no-notes flag is off.
        repositories.getNoteRepository().save(RepositoryFactory.createNote(3));
    }

    /**
     * Saves an in-progress survey for the given trip and returns it, so a caller can change its
     * status and save it again.
     */
    private Survey survey(Subdivision subdivision, String tripId) {
        Survey survey = RepositoryFactory.createSurvey(subdivision);
        survey.setSubdivisionId(subdivision.getId());
        survey.setTripId(tripId);
        survey.setStatusInProgress();
        repositories.getSurveyRepository().save(survey);
        return survey;
    }

    /**
     * Applies the filter to each stored subdivision in order and collects the names that pass.
     */
    private List<String> passing(SubdivisionsFilter filter) {
        List<String> names = new ArrayList<>();
        for (Subdivision subdivision : subdivisions) {
            if (filter.include(subdivision)) {
                names.add(subdivision.getSubdivisionName());
            }
        }
        return names;
    }

    @Test
    public void theLatestSurveyAndMarkerMoveCount() {
        assertEquals(2, repositories.getMarkerMovesRepository().findOne(1L).getLocations().size());
        // Ash has an in-progress survey on trip-1 and a complete one on trip-2; the expected
        // 'Complete' shows the later survey decides.
        assertEquals("Complete", SubdivisionHelper.getSurveyStatus(subdivisions.get(0)));
        assertEquals("In Progress", SubdivisionHelper.getSurveyStatus(subdivisions.get(1)));
        // No survey was saved for Cedar.
        assertEquals("Not Started", SubdivisionHelper.getSurveyStatus(subdivisions.get(2)));

        assertEquals(29.7, SubdivisionHelper.getLatestMarkerLocation(subdivisions.get(0)).getLatitude(), 0);
        assertEquals(29.1, SubdivisionHelper.getLatestMarkerLocation(subdivisions.get(1)).getLatitude(), 0);
    }

    @Test
    public void theFilterFlagsSelectBySurveyMarkerAndNotes() {
        SubdivisionsFilter filter = new SubdivisionsFilter();
        // A new filter has every flag on and lets all three through.
        assertEquals(Arrays.asList("Ash", "Birch", "Cedar"), passing(filter));

        filter.setInProgressFlag(false);
        filter.setNotStartedFlag(false);
        assertEquals(Arrays.asList("Ash"), passing(filter));
        filter.setCompleteFlag(false);
        // With every status flag off, the status check is off too.
        assertEquals(Arrays.asList("Ash", "Birch", "Cedar"), passing(filter));

        filter.setMarkerMovedFlag(false);
        // Turning off the marker-moved flag drops Ash, the only subdivision with saved marker
        // moves.
        assertEquals(Arrays.asList("Birch", "Cedar"), passing(filter));
        filter.setNoNotesFlag(false);
        // With the no-notes flag off, only Cedar, which has a note, remains.
        assertEquals(Arrays.asList("Cedar"), passing(filter));
    }

    @Test
    public void aStoredSurveyThatHasNotBegunCountsAsNotStarted() {
        // The survey gets a trip id but no status call, unlike the survey helper, so it keeps
        // whatever state createSurvey gives it.
        Survey unstarted = RepositoryFactory.createSurvey(subdivisions.get(2));
        unstarted.setTripId("trip-1");
        repositories.getSurveyRepository().save(unstarted);
        SubdivisionsFilter filter = new SubdivisionsFilter();
        filter.setInProgressFlag(false);
        filter.setCompleteFlag(false);

        // Only the not-started flag is left on, and Cedar still passes with a stored survey.
        assertEquals(Arrays.asList("Cedar"), passing(filter));
    }
}
