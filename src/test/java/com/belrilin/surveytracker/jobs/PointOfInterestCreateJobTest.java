/*
 * Builds two points of interest in two different ways: the first comes from the main menu at a
 * fixed location and the second from a long press on the map. The test then checks their stored
 * coordinates and markets, shows the second on the map, and deletes it. Each creation goes through
 * the same create dialog and ends on a point-of-interest screen. Later steps reuse the second
 * screen, so the note and photo made there belong to that point. The takePhoto helper registers a
 * camera activity and answers its capture request itself, so the note gets a picture that the
 * deletion must remove.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.press;
import static com.belrilin.surveytracker.AppDriver.repositories;
import static com.belrilin.surveytracker.AppDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.NotePagerActivity;
import com.belrilin.surveytracker.activities.PointOfInterestPagerActivity;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.dialogs.CreateNotesDialog;
import com.belrilin.surveytracker.dialogs.CreatePointOfInterestDialog;
import com.belrilin.surveytracker.dialogs.PointOfInterestDeleteConfirmationDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8, create and delete: a point of interest at the current fix from the map's menu and one by
 * a long press on the map; each is saved and its screen opens. The second gets a note with a photo,
 * is shown on the map, and is deleted from its screen with its note and photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PointOfInterestCreateJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void pointsOfInterestAreCreatedHereAndByLongPressShownOnTheMapAndDeletedWithTheirNotes() throws Exception {
        // Location is granted before logging in, so the map can use the fix that is set below.
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        GoogleMap map = AppDriver.openMap(main);
        // The menu-created point takes this fix, as the asserted latitude of 29.7800 and longitude
        // of -95.8200 show.
        AppDriver.fix(29.7800, -95.8200);

        clickMenu(main, "New point of interest");
        CreatePointOfInterestDialog create = dialog(main, CreatePointOfInterestDialog.class);
        // Without a name the dialog keeps its OK button disabled.
        assertFalse(AppDriver.button(create, AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) view(create, R.id.new_point_of_interest_name)).setText("Gravel pit");
        ((Spinner) view(create, R.id.market_assignment_spinner)).setSelection(1);
        press(create, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Gravel pit", AppDriver.text(AppDriver.currentPage(next(PointOfInterestPagerActivity.class)), R.id.point_of_interest_name));

        // A long press opens the same create dialog, prefilled with the pressed position of
        // 29.7900, -95.8300 rather than the current fix.
        map.longClickMap(new LatLng(29.7900, -95.8300));
        create = dialog(main, CreatePointOfInterestDialog.class);
        ((EditText) view(create, R.id.new_point_of_interest_name)).setText("Culvert");
        press(create, AlertDialog.BUTTON_POSITIVE);
        PointOfInterestPagerActivity screen = next(PointOfInterestPagerActivity.class);
        assertEquals("Culvert", AppDriver.text(AppDriver.currentPage(screen), R.id.point_of_interest_name));

        // A note with a photo on it, which the delete below takes along.
        clickMenu(screen, "Add note");
        CreateNotesDialog notes = dialog(screen, CreateNotesDialog.class);
        ((EditText) view(notes, R.id.new_edit_notes_text)).setText("Outfall blocked");
        press(notes, AlertDialog.BUTTON_POSITIVE);
        // The note screen that opens after the note is created is used to take one photo,
        // attaching a picture to that note.
        takePhoto(next(NotePagerActivity.class));

        // Exactly two points are expected, so neither creation path may save a duplicate.
        assertEquals(2, repositories().getPointOfInterestRepository().findAll().size());
        PointOfInterest here = AppDriver.pointOfInterest("Gravel pit");
        PointOfInterest pressed = AppDriver.pointOfInterest("Culvert");
        assertEquals(29.7800, here.getLatitude(), 1e-9);
        assertEquals(-95.8200, here.getLongitude(), 1e-9);
        assertEquals(102, here.getMarketId());
        assertEquals(29.7900, pressed.getLatitude(), 1e-9);
        assertEquals(101, pressed.getMarketId());

        clickMenu(screen, "Show on map");
        MainActivity mapScreen = next(MainActivity.class);
        // Show on map first sets the pressed point as the application's active map object, then
        // opens the main screen.
        assertEquals(pressed, SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject());
        GoogleMap shown = AppDriver.map(mapScreen);
        // The map opens with the point's marker info window shown and the camera centred on its
        // coordinates.
        assertTrue(AppDriver.marker(shown, "Culvert").isInfoWindowShown());
        assertEquals(29.7900, shown.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-95.8300, shown.getCameraPosition().target.longitude, 1e-6);

        // The note and picture ids are read before the delete, because afterwards the lookups
        // would find nothing.
        Note note = repositories().getNoteRepository().findAllByContainerId(pressed.getId()).get(0);
        Picture picture = repositories().getPictureRepository().findAllByContainerId(note.getId()).get(0);
        clickMenu(screen, "Delete");
        press(dialog(screen, PointOfInterestDeleteConfirmationDialog.class), AlertDialog.BUTTON_POSITIVE);
        // After the point is deleted, its screen finishes because there is nothing left to show.
        assertTrue(screen.isFinishing());
        assertNull(repositories().getPointOfInterestRepository().findOne(pressed.getId()));
        assertEquals(1, repositories().getPointOfInterestRepository().findAll().size());
        // Deleting the point also removes its note and the note's picture.
        assertNull(repositories().getNoteRepository().findOne(note.getId()));
        assertNull(repositories().getPictureRepository().findOne(picture.getId()));
        // The store keeps a copy flagged as deleted.
        assertTrue(AppDriver.deletedInStore("pointsofinterest", "id", pressed.getId()));
    }

    /**
     * Takes a photo on the note screen: the camera app answers the capture request with OK.
     */
    private static void takePhoto(NotePagerActivity note) throws Exception {
        // The camera permission is granted up front, so Take photo starts the capture intent
        // directly without a permission request.
        shadowOf(AppDriver.application()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // An activity reached by an implicit startActivity must declare the default category in
        // its filter, or the intent would not resolve to it.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(note.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(note.getPackageManager()).addIntentFilterForActivity(camera, capture);
        clickMenu(note, "Take photo");
        // The capture request is answered with OK and no data, as a camera writing to EXTRA_OUTPUT
        // does.
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }
}
