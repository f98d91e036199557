/*
 * Creates four points of interest by long-pressing the map, then exercises the points list:
 * search, descending sort, renaming and retyping on a point's screen, filtering by type, and
 * deleting a point by swipe. The field main always holds the most recent main screen, because the
 * sorter and filter recreate the activity. list() and names() read from that field, so it must be
 * reassigned after each of those dialogs. names() flattens the visible rows into the order a
 * reader sees, with each shown group header inserted before its entry.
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

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.NotePagerActivity;
import com.belrilin.surveytracker.activities.PointOfInterestPagerActivity;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.dialogs.CreateNotesDialog;
import com.belrilin.surveytracker.dialogs.CreatePointOfInterestDialog;
import com.belrilin.surveytracker.dialogs.PointOfInterestDeleteConfirmationDialog;
import com.belrilin.surveytracker.dialogs.PointsOfInterestFilterDialog;
import com.belrilin.surveytracker.dialogs.PointsOfInterestSorterDialog;
import com.belrilin.surveytracker.dialogs.RetypePointOfInterestDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 8, the list: points of interest are searched, sorted, renamed and retyped on their screen,
 * filtered by type, and one with a note is swiped away with its note.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsOfInterestJobTest {

    /**
     * The backend rule provides the login and data store that each step in the test runs against.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The main screen last created: the filter and sorter dialogs recreate it.
     */
    private MainActivity main;

    @Test
    public void theListIsSearchedSortedAndFilteredAndItsPointsRenamedRetypedAndSwipedAway() throws Exception {
        AppDriver.grantLocation();
        main = AppDriver.logIn("ann.field@example.com", "katy2024");
        GoogleMap map = AppDriver.openMap(main);
        // All four points are long-pressed at the same spot, so only their names tell them apart
        // in the list.
        for (String name : new String[] {"Pond", "Berm", "Ditch", "Bluff"}) {
            map.longClickMap(new LatLng(29.7800, -95.8200));
            CreatePointOfInterestDialog create = dialog(main, CreatePointOfInterestDialog.class);
            ((EditText) view(create, R.id.new_point_of_interest_name)).setText(name);
            press(create, AlertDialog.BUTTON_POSITIVE);
        }

        AppDriver.drawer(main, "Points of interest");
        // By name, grouped by first letter.
        assertEquals(Arrays.asList("B", "Berm", "Bluff", "D", "Ditch", "P", "Pond"), names());
        // The search matches "it" inside names: of the four points only Ditch contains it.
        AppDriver.search(main, "it");
        assertEquals(Arrays.asList("Ditch"), names());
        // Clearing the search brings back the full list before it is sorted.
        AppDriver.search(main, "");

        clickMenu(main, "Sort");
        PointsOfInterestSorterDialog sorter = dialog(main, PointsOfInterestSorterDialog.class);
        ((RadioButton) view(sorter, R.id.descending)).setChecked(true);
        press(sorter, AlertDialog.BUTTON_POSITIVE);
        // The sorter recreates the main screen, so the field has to point at the new instance, or
        // list() would read views of a finished activity.
        main = AppDriver.resumed(MainActivity.class);
        // In descending order, both the groups and the names within each group are reversed: Bluff
        // now comes before Berm.
        assertEquals(Arrays.asList("P", "Pond", "D", "Ditch", "B", "Bluff", "Berm"), names());

        AppDriver.clickRow(list(), "Ditch");
        PointOfInterestPagerActivity screen = next(PointOfInterestPagerActivity.class);
        AppDriver.clickText(AppDriver.currentPage(screen), "Rename");
        CreatePointOfInterestDialog rename = dialog(screen, CreatePointOfInterestDialog.class);
        EditText name = (EditText) view(rename, R.id.new_point_of_interest_name);
        // The rename dialog starts filled with the current name, and the OK button turns off while
        // the field is blank.
        assertEquals("Ditch", name.getText().toString());
        name.setText("");
        assertFalse(AppDriver.button(rename, AlertDialog.BUTTON_POSITIVE).isEnabled());
        name.setText("Drain ditch");
        press(rename, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Drain ditch", AppDriver.text(AppDriver.currentPage(screen), R.id.point_of_interest_name));

        AppDriver.clickText(AppDriver.currentPage(screen), "Change type");
        RetypePointOfInterestDialog retype = dialog(screen, RetypePointOfInterestDialog.class);
        // Retype options are found by their text on the dialog's decor view.
        AppDriver.clickText(retype.getDialog().getWindow().getDecorView(), "New Excavation");
        press(retype, AlertDialog.BUTTON_POSITIVE);
        assertEquals("New Excavation", AppDriver.text(AppDriver.currentPage(screen), R.id.point_of_interest_activity_type));

        clickMenu(screen, "Add note");
        CreateNotesDialog notes = dialog(screen, CreateNotesDialog.class);
        ((EditText) view(notes, R.id.new_edit_notes_text)).setText("Fresh cut for a lift station");
        press(notes, AlertDialog.BUTTON_POSITIVE);
        // The note screen is taken off the queue so that later next() calls do not find it.
        next(NotePagerActivity.class);

        // Only the "new excavation" type box left on.
        clickMenu(main, "Filter");
        PointsOfInterestFilterDialog filter = dialog(main, PointsOfInterestFilterDialog.class);
        ((CheckBox) view(filter, R.id.poi_new_subdivision_checkbox)).setChecked(false);
        ((CheckBox) view(filter, R.id.poi_other_checkbox)).setChecked(false);
        press(filter, AlertDialog.BUTTON_POSITIVE);
        main = AppDriver.resumed(MainActivity.class);
        // Only the retyped point has the "new excavation" type, so it is the only row left after
        // filtering.
        assertEquals(Arrays.asList("Drain ditch"), names());

        // The point and its note are read before the swipe, because the delete removes both of
        // them.
        PointOfInterest ditch = AppDriver.pointOfInterest("Drain ditch");
        Note note = repositories().getNoteRepository().findAllByContainerId(ditch.getId()).get(0);
        AppDriver.swipeRow(list(), "Drain ditch");
        press(dialog(main, PointOfInterestDeleteConfirmationDialog.class), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(), names());
        // Three of the four points remain; the list is empty only because the filter hides them.
        assertEquals(3, repositories().getPointOfInterestRepository().findAll().size());
        assertNull(repositories().getPointOfInterestRepository().findOne(ditch.getId()));
        assertNull(repositories().getNoteRepository().findOne(note.getId()));
        // The store keeps a copy flagged as deleted.
        assertTrue(AppDriver.deletedInStore("pointsofinterest", "id", ditch.getId()));
    }

    /**
     * This is read from the current main field every time, so it follows each recreation of the
     * activity.
     */
    private RecyclerView list() {
        return (RecyclerView) main.findViewById(R.id.points_of_interest_list);
    }

    /**
     * The list as the user reads it: each group header shown, then each point's name.
     */
    private List<String> names() {
        // Example: a row for Berm with its B header visible adds "B" and then "Berm", while a
        // following row for Bluff with its header hidden adds only "Bluff".
        RecyclerView list = list();
        AppDriver.rows(list);
        List<String> names = new ArrayList<>();
        // Only the rows attached as children are read, so the list must fit on screen for this to
        // be complete.
        for (int n = 0; n < list.getChildCount(); n++) {
            View row = list.getChildAt(n);
            if (row.findViewById(R.id.points_of_interest_list_group_header).getVisibility() == View.VISIBLE) {
                names.add(AppDriver.text(row, R.id.points_of_interest_list_group_title));
            }
            names.add(AppDriver.text(row, R.id.points_of_interest_list_entry_title));
        }
        return names;
    }
}
