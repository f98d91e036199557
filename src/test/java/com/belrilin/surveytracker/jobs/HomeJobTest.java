/*
 * Runs one trip that starts two surveys and closes them with different buttons, then reads the
 * home screen's summary counts and in-progress list. Each location fix matches the subdivision
 * selected next, and Start survey and End survey are chosen from the menu after that selection.
 * The expected counts follow from the stored subdivisions: one complete, one in progress, five
 * remaining.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.fix;
import static com.belrilin.surveytracker.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.dialogs.EndSurveyDialog;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 4: the home screen counts the surveys and lists the ones in progress.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void homeCountsTheSurveysAndListsTheOnesInProgress() throws Exception {
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        GoogleMap map = AppDriver.openMap(main);
        AppDriver.startTrip(main, "Katy loop");
        // 29.7862, -95.8241 matches Cypress Meadows's coordinates as used for its directions.
        fix(29.7862, -95.8241);

        map.clickMarker(AppDriver.marker(map, "Cypress Meadows"));
        AppDriver.idle();
        clickMenu(main, "Start survey");
        // Cancel leaves the survey running.
        clickMenu(main, "End survey");
        press(dialog(main, EndSurveyDialog.class), AlertDialog.BUTTON_NEUTRAL);
        clickMenu(main, "End survey");
        // The positive button ends Cypress Meadows's survey, the one counted as complete below.
        press(dialog(main, EndSurveyDialog.class), AlertDialog.BUTTON_POSITIVE);
        fix(29.7532, -95.7915);
        map.clickMarker(AppDriver.marker(map, "Willow Bend"));
        AppDriver.idle();
        clickMenu(main, "Start survey");
        clickMenu(main, "End survey");
        // The negative button also leaves the survey running: Willow Bend is the one row listed as
        // In Progress.
        press(dialog(main, EndSurveyDialog.class), AlertDialog.BUTTON_NEGATIVE);
        AppDriver.endTrip(main);

        AppDriver.drawer(main, "Home");
        // Seven subdivisions in total; 5 remaining is 7 minus the complete one and the in-progress
        // one.
        assertEquals("7", text(main, R.id.surveys_summary_total));
        assertEquals("5", text(main, R.id.surveys_summary_remaining));
        assertEquals("1", text(main, R.id.surveys_summary_complete));
        assertEquals("1", text(main, R.id.surveys_summary_in_progress));
        assertEquals("1/1", text(main, R.id.surveys_summary_uploaded));
        List<String> rows = AppDriver.rows((RecyclerView) main.findViewById(R.id.surveys_list));
        assertEquals(1, rows.size());
        // Only the row's prefix is matched; the row text is the failure message.
        assertTrue(rows.get(0), rows.get(0).startsWith("Willow Bend | In Progress"));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
