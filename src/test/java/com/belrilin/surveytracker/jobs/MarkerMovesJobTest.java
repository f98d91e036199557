/*
 * Tests how a subdivision marker is moved on the map and what each confirmed move leaves behind.
 * After login, a point of interest named Gate is placed at the current location HERE. Drags and
 * the "Move marker here" menu item then open MarkerMoveConfirmationDialog. After each answer the
 * test checks the marker position, the MarkerMoves record, the back end's "mapmarkermoves" uploads
 * and the move history screen. Drawing, saving and uploading run as serial AsyncTasks, so drawn()
 * is called after each action before any position is read.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.fix;
import static com.belrilin.surveytracker.AppDriver.marker;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.press;
import static com.belrilin.surveytracker.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.MarkerMovesActivity;
import com.belrilin.surveytracker.activities.PointOfInterestPagerActivity;
import com.belrilin.surveytracker.activities.SubdivisionPagerActivity;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.repositories.MarkerMovesRepository;
import com.belrilin.surveytracker.dialogs.CreatePointOfInterestDialog;
import com.belrilin.surveytracker.dialogs.MarkerMoveConfirmationDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Job 15: a subdivision's marker is moved by a drag and by "Move marker here"; the confirmed moves
 * are saved, uploaded, drawn and listed in the move history.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerMovesJobTest {

    /**
     * These are the drag target and the simulated device location; the uploads show them as
     * "29.79"/"-95.83" and "29.795"/"-95.835", the string form of these doubles without trailing
     * zeros.
     */
    private static final LatLng DRAGGED = new LatLng(29.7900, -95.8300);
    private static final LatLng HERE = new LatLng(29.7950, -95.8350);

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void confirmedMovesAreSavedUploadedDrawnAndListed() throws Exception {
        // Location permission is granted before login so that the map can take the simulated
        // location readings.
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        GoogleMap map = AppDriver.openMap(main);
        // This sets the current location to HERE, which both the new point of interest and "Move
        // marker here" use.
        fix(HERE.latitude, HERE.longitude);
        clickMenu(main, "New point of interest");
        CreatePointOfInterestDialog create = AppDriver.dialog(main, CreatePointOfInterestDialog.class);
        ((EditText) AppDriver.view(create, R.id.new_point_of_interest_name)).setText("Gate");
        press(create, AlertDialog.BUTTON_POSITIVE);
        // Creating the point of interest opens its pager screen, which next takes before the test
        // goes back to the map.
        next(PointOfInterestPagerActivity.class);

        // A cancelled drag puts the marker back.
        map.dragMarker(marker(map, "Cypress Meadows"), DRAGGED);
        // A cancel must put the marker back, and drawn() waits for the redraw before its position
        // is read.
        press(moveDialog(main), AlertDialog.BUTTON_NEGATIVE);
        drawn();
        // These are the subdivision's starting coordinates, which the first upload repeats as its
        // old position.
        assertEquals(new LatLng(29.78624, -95.82413), marker(map, "Cypress Meadows").getPosition());
        MarkerMovesRepository moves = AppDriver.repositories().getMarkerMovesRepository();
        // After a cancel, no MarkerMoves record exists under 31001 yet.
        assertNull(moves.findOne(31001L));

        // A point of interest stays where it is.
        map.dragMarker(marker(map, "Gate"), DRAGGED);
        // Dragging a point of interest opens no confirmation dialog; a toast is shown and the
        // marker is redrawn where it was.
        assertEquals("Not allowed to move points of interest", ShadowToast.getTextOfLatestToast());
        drawn();
        assertEquals(HERE, marker(map, "Gate").getPosition());

        map.dragMarker(marker(map, "Cypress Meadows"), DRAGGED);
        MarkerMoveConfirmationDialog confirm = moveDialog(main);
        assertEquals("Cypress Meadows", ((TextView) AppDriver.view(confirm, R.id.marker_move_subdivision_name)).getText().toString());
        ((EditText) AppDriver.view(confirm, R.id.marker_move_comment)).setText("Entrance is on Clay Rd");
        // OK saves the move together with the comment typed above.
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        drawn();
        assertEquals(DRAGGED, marker(map, "Cypress Meadows").getPosition());

        // "Move marker here" moves the selected subdivision's marker to the current location.
        map.clickMarker(marker(map, "Cypress Meadows"));
        clickMenu(main, "Move marker here");
        confirm = moveDialog(main);
        ((EditText) AppDriver.view(confirm, R.id.marker_move_comment)).setText("Sign is at the gate");
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        drawn();
        assertEquals(HERE, marker(map, "Cypress Meadows").getPosition());

        // One record keeps every location the marker was moved to, two after two moves, together
        // with the latest comment only.
        MarkerMoves saved = moves.findOne(31001L);
        assertEquals(2, saved.getLocations().size());
        assertEquals("Sign is at the gate", saved.getComment());
        assertTrue(saved.isUploaded());
        // Each upload becomes a list of the old and new coordinates plus the comment, so the whole
        // set compares in one assertEquals.
        List<List<String>> uploads = new ArrayList<>();
        for (Object value : ((Map<?, ?>) AppDriver.stored("mapmarkermoves")).values()) {
            Map<?, ?> upload = (Map<?, ?>) value;
            uploads.add(Arrays.asList((String) upload.get("latOld"), (String) upload.get("lngOld"),
                    (String) upload.get("latNew"), (String) upload.get("lngNew"), (String) upload.get("comment")));
        }
        // The second move starts where the first ended, so each upload's old position equals the
        // previous upload's new position.
        assertEquals(Arrays.asList(
                Arrays.asList("29.78624", "-95.82413", "29.79", "-95.83", "Entrance is on Clay Rd"),
                Arrays.asList("29.79", "-95.83", "29.795", "-95.835", "Sign is at the gate")), uploads);

        // The history lists both moves with the comment.
        map.clickInfoWindow(marker(map, "Cypress Meadows"));
        SubdivisionPagerActivity subdivision = next(SubdivisionPagerActivity.class);
        // The move history is opened from a view on the subdivision pager's current page.
        AppDriver.currentPage(subdivision).findViewById(R.id.subdivision_activity_move_history).performClick();
        MarkerMovesActivity history = next(MarkerMovesActivity.class);
        assertEquals("Sign is at the gate", ((TextView) history.findViewById(R.id.marker_moves_comment)).getText().toString());
        // Each row ends with a latitude and a longitude formatted to six decimals, listed in move
        // order.
        List<String> rows = AppDriver.rows((RecyclerView) history.findViewById(R.id.marker_moves_list));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith(" | 29.790000 | -95.830000"));
        assertTrue(rows.get(1), rows.get(1).endsWith(" | 29.795000 | -95.835000"));
    }

    /**
     * Idling first lets a dialog shown by a pending main-thread task get attached. A fragment
     * counts only if it is added and its dialog is showing, which skips instances that remain
     * attached after closing.
     */
    private static MarkerMoveConfirmationDialog moveDialog(MainActivity main) {
        AppDriver.idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MarkerMoveConfirmationDialog && fragment.isAdded() && ((MarkerMoveConfirmationDialog) fragment).getDialog().isShowing()) {
                return (MarkerMoveConfirmationDialog) fragment;
            }
        }
        throw new AssertionError("MarkerMoveConfirmationDialog is not shown");
    }

    /**
     * Waits until the map's drawing tasks asked for so far have drawn, and those that their
     * results (uploads, saves) ask for too. The tasks run one after another, so a task queued
     * behind them runs last.
     */
    private static void drawn() throws InterruptedException {
        // Each round waits for every task queued so far and then idles, so a task's result may
        // queue another task, which the next round covers, to a chain depth of three.
        for (int round = 0; round < 3; round++) {
            final CountDownLatch reached = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this Runnable
            // running means every task submitted before it has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    reached.countDown();
                }
            });
            waitUntil(() -> reached.getCount() == 0);
            // Idling runs the finished tasks' main-thread callbacks, and these may queue the tasks
            // the next round waits for.
            AppDriver.idle();
        }
    }
}
