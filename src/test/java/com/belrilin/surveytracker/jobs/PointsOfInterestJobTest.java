package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.press;
import static com.belrilin.surveytracker.AppDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.NotePagerActivity;
import com.belrilin.surveytracker.activities.PointOfInterestPagerActivity;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.repositories.RepositorySupplier;
import com.belrilin.surveytracker.dialogs.CreateNotesDialog;
import com.belrilin.surveytracker.dialogs.CreatePointOfInterestDialog;
import com.belrilin.surveytracker.dialogs.PointOfInterestDeleteConfirmationDialog;
import com.belrilin.surveytracker.dialogs.PointsOfInterestFilterDialog;
import com.belrilin.surveytracker.dialogs.PointsOfInterestSorterDialog;
import com.belrilin.surveytracker.dialogs.RetypePointOfInterestDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Job 8, the list: points of interest are searched, sorted, renamed and retyped on their screen,
 * filtered by type, and one with a note is swiped away with its note.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsOfInterestJobTest {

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
        AppDriver.application().registerActivityLifecycleCallbacks(new Created());
        GoogleMap map = AppDriver.openMap(main);
        for (String name : new String[] {"Pond", "Berm", "Ditch", "Bluff"}) {
            map.longClickMap(new LatLng(29.7800, -95.8200));
            CreatePointOfInterestDialog create = dialog(main, CreatePointOfInterestDialog.class);
            ((EditText) view(create, R.id.new_point_of_interest_name)).setText(name);
            press(create, AlertDialog.BUTTON_POSITIVE);
        }

        AppDriver.drawer(main, "Points of interest");
        // By name, grouped by first letter.
        assertEquals(Arrays.asList("B", "Berm", "Bluff", "D", "Ditch", "P", "Pond"), names());
        search("it");
        assertEquals(Arrays.asList("Ditch"), names());
        search("");

        clickMenu(main, "Sort");
        PointsOfInterestSorterDialog sorter = dialog(main, PointsOfInterestSorterDialog.class);
        ((RadioButton) view(sorter, R.id.descending)).setChecked(true);
        recreatedBy(sorter);
        assertEquals(Arrays.asList("P", "Pond", "D", "Ditch", "B", "Bluff", "Berm"), names());

        AppDriver.clickRow(list(), "Ditch");
        PointOfInterestPagerActivity screen = next(PointOfInterestPagerActivity.class);
        withText(page(screen), "Rename").performClick();
        CreatePointOfInterestDialog rename = dialog(screen, CreatePointOfInterestDialog.class);
        EditText name = (EditText) view(rename, R.id.new_point_of_interest_name);
        assertEquals("Ditch", name.getText().toString());
        name.setText("");
        assertFalse(((AlertDialog) rename.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        name.setText("Drain ditch");
        press(rename, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Drain ditch", text(page(screen), R.id.point_of_interest_name));

        withText(page(screen), "Change type").performClick();
        RetypePointOfInterestDialog retype = dialog(screen, RetypePointOfInterestDialog.class);
        ((RadioButton) withText(retype.getDialog().getWindow().getDecorView(), "New Excavation")).setChecked(true);
        press(retype, AlertDialog.BUTTON_POSITIVE);
        assertEquals("New Excavation", text(page(screen), R.id.point_of_interest_activity_type));

        clickMenu(screen, "Add note");
        CreateNotesDialog notes = dialog(screen, CreateNotesDialog.class);
        ((EditText) view(notes, R.id.new_edit_notes_text)).setText("Fresh cut for a lift station");
        press(notes, AlertDialog.BUTTON_POSITIVE);
        next(NotePagerActivity.class);

        // Only the "new excavation" type box left on.
        clickMenu(main, "Filter");
        PointsOfInterestFilterDialog filter = dialog(main, PointsOfInterestFilterDialog.class);
        ((CheckBox) view(filter, R.id.poi_new_subdivision_checkbox)).setChecked(false);
        ((CheckBox) view(filter, R.id.poi_other_checkbox)).setChecked(false);
        recreatedBy(filter);
        assertEquals(Arrays.asList("Drain ditch"), names());

        PointOfInterest ditch = named("Drain ditch");
        Note note = repositories().getNoteRepository().findAllByContainerId(ditch.getId()).get(0);
        AppDriver.swipeRow(list(), "Drain ditch");
        press(dialog(main, PointOfInterestDeleteConfirmationDialog.class), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(), names());
        assertEquals(3, repositories().getPointOfInterestRepository().findAll().size());
        assertNull(repositories().getPointOfInterestRepository().findOne(ditch.getId()));
        assertNull(repositories().getNoteRepository().findOne(note.getId()));
        // The store keeps a copy flagged as deleted.
        assertTrue(deletedInStore(ditch.getId()));
    }

    private static RepositorySupplier repositories() {
        return SurveyTrackerApplication.getInstance().getRepositorySupplier();
    }

    private static PointOfInterest named(String name) {
        for (PointOfInterest point : repositories().getPointOfInterestRepository().findAll()) {
            if (name.equals(point.getName())) {
                return point;
            }
        }
        throw new AssertionError("no point of interest named " + name);
    }

    /**
     * Whether the store holds a copy of this point of interest flagged as deleted.
     */
    private static boolean deletedInStore(String id) {
        Map<?, ?> stored = (Map<?, ?>) FirebaseDatabase.getInstance().getReference("pointsofinterest").getValue();
        if (stored == null) {
            return false;
        }
        boolean flagged = false;
        for (Object record : stored.values()) {
            flagged |= id.equals(((Map<?, ?>) record).get("id")) && Boolean.TRUE.equals(((Map<?, ?>) record).get("deleted"));
        }
        return flagged;
    }

    private RecyclerView list() {
        return (RecyclerView) main.findViewById(R.id.points_of_interest_list);
    }

    /**
     * The list as the user reads it: each group header shown, then each point's name.
     */
    private List<String> names() {
        RecyclerView list = list();
        AppDriver.rows(list);
        List<String> names = new ArrayList<>();
        for (int n = 0; n < list.getChildCount(); n++) {
            View row = list.getChildAt(n);
            if (row.findViewById(R.id.points_of_interest_list_group_header).getVisibility() == View.VISIBLE) {
                names.add(text(row, R.id.points_of_interest_list_group_title));
            }
            names.add(text(row, R.id.points_of_interest_list_entry_title));
        }
        return names;
    }

    /**
     * Types into the list's search field.
     */
    private void search(String query) {
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(query, false);
        AppDriver.idle();
    }

    /**
     * Presses OK on a dialog that recreates the main screen, and follows it to the new one.
     */
    private void recreatedBy(DialogFragment dialog) {
        MainActivity before = main;
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse("the main screen was not recreated", before == main);
    }

    /**
     * The page the point-of-interest screen shows: the one fragment whose menu it makes visible.
     */
    private static View page(PointOfInterestPagerActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page is shown");
    }

    private static View withText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("views showing " + text, 1, views.size());
        return views.get(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Follows the main screen through recreations.
     */
    private class Created implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof MainActivity && savedInstanceState != null) {
                main = (MainActivity) activity;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
