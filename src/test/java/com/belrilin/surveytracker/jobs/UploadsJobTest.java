package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.fix;
import static com.belrilin.surveytracker.AppDriver.press;
import static com.belrilin.surveytracker.AppDriver.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.NotePagerActivity;
import com.belrilin.surveytracker.activities.PointOfInterestPagerActivity;
import com.belrilin.surveytracker.activities.SubdivisionPagerActivity;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.repositories.RepositorySupplier;
import com.belrilin.surveytracker.dialogs.CreateNotesDialog;
import com.belrilin.surveytracker.dialogs.CreatePointOfInterestDialog;
import com.belrilin.surveytracker.dialogs.EndSurveyDialog;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job 18: what a short session uploads to the store, and what the app marks uploaded once the
 * store confirms it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadsJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aSessionReachesTheStoreAndConfirmedItemsAreMarkedUploaded() throws Exception {
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        GoogleMap map = AppDriver.openMap(main);
        RepositorySupplier repositories = AppDriver.repositories();

        // A trip with a survey of Oak Hollow, during which a note on the subdivision is written.
        AppDriver.startTrip(main, "Upload run");
        Trip trip = SurveyTrackerApplication.getInstance().getTripHandler().getTripInProgress();
        fix(29.7360, -95.7550);
        map.clickMarker(AppDriver.marker(map, "Oak Hollow"));
        clickMenu(main, "Start survey");
        fix(29.7365, -95.7550);
        clickMenu(main, "New note");
        writeNote(main, "Model homes open on Saturday");
        AppDriver.next(NotePagerActivity.class);
        clickMenu(main, "End survey");
        press(dialog(main, EndSurveyDialog.class), AlertDialog.BUTTON_POSITIVE);

        // A point of interest with a note; its screen uploads it when the user leaves.
        clickMenu(main, "New point of interest");
        CreatePointOfInterestDialog create = dialog(main, CreatePointOfInterestDialog.class);
        ((EditText) AppDriver.view(create, R.id.new_point_of_interest_name)).setText("Gravel pit");
        press(create, AlertDialog.BUTTON_POSITIVE);
        ActivityController<PointOfInterestPagerActivity> pointScreen = open(PointOfInterestPagerActivity.class);
        clickMenu(pointScreen.get(), "Add note");
        writeNote(pointScreen.get(), "New excavation on the east side");
        AppDriver.next(NotePagerActivity.class);
        leave(pointScreen);

        // The subdivision's screen uploads its notes when the user leaves.
        Note subdivisionNote = repositories.getNoteRepository().findAllByContainerId("31003").get(0);
        assertFalse(subdivisionNote.isUploaded());
        map.clickInfoWindow(AppDriver.marker(map, "Oak Hollow"));
        leave(open(SubdivisionPagerActivity.class));

        AppDriver.endTrip(main);

        // The trip, in both lists, no longer active; each location the trip counts (the end of
        // the survey records the last fix again) under the trip.
        assertEquals(Boolean.FALSE, stored("trips/" + trip.getId() + "/isActive"));
        assertEquals(Boolean.FALSE, stored("trips-list/" + trip.getId() + "/isActive"));
        assertEquals("Upload run", stored("trips-list/" + trip.getId() + "/tripName"));
        List<Map<?, ?>> locations = children("trips/" + trip.getId() + "/locations");
        assertEquals(repositories.getTripRepository().findOne(trip.getId()).getCount(), locations.size());
        for (Map<?, ?> location : locations) {
            assertEquals(trip.getId(), location.get("routeId"));
        }

        // The survey's status, complete.
        Map<?, ?> status = children("subdivisionsurveystatus").get(0);
        assertEquals("31003", status.get("subdivisionId"));
        assertEquals("2", status.get("surveyStatus"));

        // The point of interest with its note nested, both marked uploaded.
        PointOfInterest point = repositories.getPointOfInterestRepository().findAll().get(0);
        Map<?, ?> uploadedPoint = children("pointsofinterest").get(0);
        assertEquals("Gravel pit", uploadedPoint.get("name"));
        assertEquals("New excavation on the east side", ((Map<?, ?>) ((Map<?, ?>) uploadedPoint.get("notes")).get("0")).get("notes"));
        assertTrue(repositories.getPointOfInterestRepository().findOne(point.getId()).isUploaded());
        assertTrue(repositories.getNoteRepository().findAllByContainerId(point.getId()).get(0).isUploaded());

        // The subdivision's note, marked uploaded.
        Map<?, ?> uploadedNote = children("subdivisionsnotes").get(0);
        assertEquals("Model homes open on Saturday", uploadedNote.get("notes"));
        assertEquals("31003", uploadedNote.get("subdivisionId"));
        assertTrue(repositories.getNoteRepository().findOne(subdivisionNote.getId()).isUploaded());

        // The user's log.
        List<String> events = new ArrayList<>();
        for (Map<?, ?> entry : children("log/users/Ann_Field")) {
            events.add((String) entry.get("logEventType"));
        }
        assertTrue(events.toString(), events.contains("Trip ended by user action: Upload run"));
    }

    /**
     * Types the note into the notes dialog the screen shows and confirms it.
     */
    private static void writeNote(FragmentActivity screen, String text) {
        CreateNotesDialog dialog = dialog(screen, CreateNotesDialog.class);
        ((EditText) AppDriver.view(dialog, R.id.new_edit_notes_text)).setText(text);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Starts the screen the app asked for last, keeping hold of it so the user can leave it.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = shadowOf(AppDriver.application()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppDriver.idle();
        return controller;
    }

    /**
     * The user leaves the screen: it pauses and stops, and the store's answers arrive.
     */
    private static void leave(ActivityController<?> screen) {
        screen.pause().stop();
        AppDriver.idle();
    }

    /**
     * The records under a node, in the order they were pushed.
     */
    private static List<Map<?, ?>> children(String path) {
        Map<?, ?> node = (Map<?, ?>) stored(path);
        assertNotNull("nothing stored at " + path, node);
        List<Map<?, ?>> children = new ArrayList<>();
        for (Object child : node.values()) {
            children.add((Map<?, ?>) child);
        }
        return children;
    }
}
