package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.fix;
import static com.belrilin.surveytracker.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.TripPagerActivity;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.repositories.SurveyRepository;
import com.belrilin.surveytracker.dialogs.EndSurveyDialog;
import com.belrilin.surveytracker.dialogs.SurveyDeleteConfirmationDialog;
import com.belrilin.surveytracker.dialogs.SurveyRequiresSubdivisionDialog;
import com.belrilin.surveytracker.dialogs.SurveyRequiresTripDialog;
import com.belrilin.surveytracker.util.TripHandler;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Job 14: surveys started from the map during trips, ended as complete or in progress, listed and
 * searched on the trip screen, and deleted there by a swipe.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveysJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void surveysAreStartedEndedListedSearchedAndDeletedPerTrip() throws Exception {
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        GoogleMap map = AppDriver.openMap(main);
        TripHandler tripHandler = SurveyTrackerApplication.getInstance().getTripHandler();

        // A survey needs a trip, then a selected subdivision.
        startSurveyFromFab(main);
        press(dialog(main, SurveyRequiresTripDialog.class), AlertDialog.BUTTON_POSITIVE);
        AppDriver.startTrip(main, "North loop");
        fix(29.7360, -95.7550);
        startSurveyFromFab(main);
        press(dialog(main, SurveyRequiresSubdivisionDialog.class), AlertDialog.BUTTON_POSITIVE);
        assertEquals(null, tripHandler.getSurveyInProgress());

        // The first trip surveys two subdivisions, ending one complete and one in progress.
        map.clickMarker(AppDriver.marker(map, "Oak Hollow"));
        clickMenu(main, "Start survey");
        assertEquals("In Progress", tripHandler.getSurveyInProgress().getStatus());
        fix(29.7365, -95.7550);
        endSurvey(main, AlertDialog.BUTTON_POSITIVE);
        survey(main, map, "Bluebonnet Ridge", 29.8115, AlertDialog.BUTTON_NEGATIVE);
        Trip north = tripHandler.getTripInProgress();
        TripPagerActivity northScreen = AppDriver.endTrip(main);
        assertEquals(new HashSet<>(Arrays.asList("Oak Hollow | Complete", "Bluebonnet Ridge | In Progress")),
                new HashSet<>(surveys(northScreen)));

        // The trip screen's surveys list offers a search, by status.
        AppDriver.search(northScreen, "progress");
        assertEquals(Arrays.asList("Bluebonnet Ridge | In Progress"), surveys(northScreen));

        // A second trip surveys one of the same subdivisions.
        AppDriver.startTrip(main, "South loop");
        fix(29.7360, -95.7550);
        survey(main, map, "Oak Hollow", 29.7365, AlertDialog.BUTTON_POSITIVE);
        Trip south = tripHandler.getTripInProgress();
        TripPagerActivity southScreen = AppDriver.endTrip(main);
        assertEquals(Arrays.asList("Oak Hollow | Complete"), surveys(southScreen));

        // Deleting the second trip's survey leaves the first trip's survey of that subdivision.
        AppDriver.swipeRow(list(southScreen), "Oak Hollow");
        press(dialog(southScreen, SurveyDeleteConfirmationDialog.class), AlertDialog.BUTTON_POSITIVE);
        assertEquals(new ArrayList<String>(), surveys(southScreen));
        SurveyRepository repository = AppDriver.repositories().getSurveyRepository();
        assertTrue(repository.findAllByTripId(south.getId()).isEmpty());
        List<Long> northSubdivisions = new ArrayList<>();
        for (Survey survey : repository.findAllByTripId(north.getId())) {
            northSubdivisions.add(survey.getSubdivisionId());
        }
        assertEquals(new HashSet<>(Arrays.asList(31003L, 31004L)), new HashSet<>(northSubdivisions));
        assertTrue(AppDriver.deletedInStore("subdivisionsurveystatus", "subdivisionId", "31003"));
    }

    /**
     * Taps "Start survey" in the map's button menu for a selected subdivision. The map shows that
     * menu only with a trip and a subdivision, so without them the tap reaches the app's checks.
     */
    private static void startSurveyFromFab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.fabMapSurveyableMenu)).getChildAt(0).performClick();
        AppDriver.idle();
    }

    /**
     * Selects the subdivision, surveys it over one more fix at this latitude and ends the survey
     * with the given button of the end dialog.
     */
    private static void survey(MainActivity main, GoogleMap map, String subdivision, double latitude, int button) throws Exception {
        map.clickMarker(AppDriver.marker(map, subdivision));
        clickMenu(main, "Start survey");
        fix(latitude, -95.7550);
        endSurvey(main, button);
    }

    private static void endSurvey(MainActivity main, int button) {
        clickMenu(main, "End survey");
        press(dialog(main, EndSurveyDialog.class), button);
    }

    /**
     * The surveys list on the trip's page: subdivision name and status of each row.
     */
    private static List<String> surveys(TripPagerActivity screen) {
        List<String> rows = new ArrayList<>();
        for (String row : AppDriver.rows(list(screen))) {
            String[] texts = row.split(" \\| ");
            rows.add(texts[0] + " | " + texts[1]);
        }
        return rows;
    }

    private static RecyclerView list(TripPagerActivity screen) {
        return (RecyclerView) AppDriver.currentPage(screen).findViewById(R.id.surveys_list);
    }
}
