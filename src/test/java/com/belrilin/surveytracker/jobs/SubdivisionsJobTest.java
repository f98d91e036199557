/*
 * Exercises the subdivisions list and one subdivision's screen in a single ordered test. The field
 * main always holds the latest main screen, because the sorter and filter dialogs recreate the
 * activity. The sort helper reassigns main after each sort, and list() reads from that field. The
 * helpers headers() and titles() read the attached rows so that group headers and entry titles can
 * be checked on their own. The final steps open one subdivision from the filtered and sorted list,
 * then go from its screen to the map.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.press;
import static com.belrilin.surveytracker.AppDriver.rows;
import static com.belrilin.surveytracker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.SubdivisionPagerActivity;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.dialogs.SubdivisionsFilterDialog;
import com.belrilin.surveytracker.dialogs.SubdivisionsSorterDialog;
import com.belrilin.surveytracker.map.google.MapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 7: the subdivisions list with its search, filter, sort and group headers, and the screen of
 * one subdivision with its details and its way to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class SubdivisionsJobTest {

    /**
     * The backend rule supplies the seven subdivisions whose rows are checked below.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The main screen last created: the filter and sorter dialogs recreate it.
     */
    private MainActivity main;

    @Test
    public void theListIsSearchedSortedGroupedAndFilteredAndARowOpensItsSubdivision() throws Exception {
        // After login, the drawer switches the main screen to the subdivisions list.
        main = AppDriver.logIn("ann.field@example.com", "katy2024");
        AppDriver.drawer(main, "Subdivisions");

        // By name, grouped by first letter.
        assertEquals(Arrays.asList("A | Alder Park | Act 4Q24 | Not Started",
                "B | Bluebonnet Ridge | Pre 1Q25 | Not Started",
                "C | Cedar Crest | Act 2Q24 | Not Started",
                "Cypress Meadows | Act 3Q24 | Not Started",
                "F | Fir Hollow | Closed 3Q23 | Not Started",
                "O | Oak Hollow | Closed 4Q23 | Not Started",
                "W | Willow Bend | Act 1Q24 | Not Started"), rows(list()));

        // The search ignores case, matching the lowercase "hollow" against both Hollow names.
        AppDriver.search(main, "hollow");
        assertEquals(Arrays.asList("Fir Hollow | Closed 3Q23 | Not Started", "Oak Hollow | Closed 4Q23 | Not Started"), rows(list()));
        AppDriver.search(main, "Plano");
        // When no subdivision matches, the empty view is shown in place of rows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.subdivisions_list_empty).getVisibility());
        AppDriver.search(main, "");
        // Clearing the search brings back all seven items in the adapter, not only the rows on
        // screen.
        assertEquals(7, list().getAdapter().getItemCount());

        // Sorted by market, a header starts each market.
        sort(R.id.by_market_radiobutton, R.id.ascending);
        // Sorting by market gives four Houston rows and then three Seattle rows; only the first
        // row of each group shows its header.
        assertEquals(Arrays.asList("Houston", "", "", "", "Seattle", "", ""), headers(list()));

        // Only Houston: one group, so no headers.
        clickMenu(main, "Filter");
        SubdivisionsFilterDialog filter = dialog(main, SubdivisionsFilterDialog.class);
        ViewGroup markets = (ViewGroup) AppDriver.view(filter, R.id.market_checkboxes);
        // The market check boxes are built in order, and the second one is Seattle.
        assertEquals("Seattle", ((CheckBox) markets.getChildAt(1)).getText().toString());
        ((CheckBox) markets.getChildAt(1)).setChecked(false);
        press(filter, AlertDialog.BUTTON_POSITIVE);
        // The filter recreates the main screen, so the field is reassigned before list() is used
        // again.
        main = AppDriver.resumed(MainActivity.class);
        // With only one market left, no header is shown; titles() reads the names alone, in the
        // order sorted by market.
        assertEquals(Arrays.asList("Cypress Meadows", "Willow Bend", "Oak Hollow", "Bluebonnet Ridge"), titles(list()));

        sort(R.id.by_name_radio_button, R.id.descending);
        assertEquals(Arrays.asList("Willow Bend | Act 1Q24 | Not Started", "Oak Hollow | Closed 4Q23 | Not Started",
                "Cypress Meadows | Act 3Q24 | Not Started", "Bluebonnet Ridge | Pre 1Q25 | Not Started"), rows(list()));

        // The subdivision screen pages through the same filtered, sorted list.
        AppDriver.clickRow(list(), "Oak Hollow");
        SubdivisionPagerActivity pager = next(SubdivisionPagerActivity.class);
        // The pager holds the four subdivisions that passed the filter, not all seven.
        assertEquals(4, ((ViewPager) pager.findViewById(R.id.subdivision_detail_pager)).getAdapter().getCount());
        View page = AppDriver.currentPage(pager);
        assertEquals("Oak Hollow", text(page, R.id.subdivision_name));
        assertEquals("Houston", text(page, R.id.subdivision_activity_market_name));
        assertEquals("Katy", text(page, R.id.subdivision_activity_territory_name));
        assertEquals("Closed 4Q23", text(page, R.id.subdivision_activity_profile_status));
        // No marker move yet: the history link is dimmed.
        View history = page.findViewById(R.id.subdivision_activity_move_history);
        // With no marker move recorded, the history link is drawn at 0.3 alpha and cannot be
        // clicked.
        assertEquals(0.3f, history.getAlpha(), 0.01f);
        assertFalse(history.isClickable());
        // The new subdivision has no notes yet, so the notes list shows its empty view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.notes_list_empty).getVisibility());

        clickMenu(pager, "Show on map");
        Subdivision oakHollow = AppDriver.repositories().getSubdivisionRepository().findOne(31003L);
        // Show on map sets the opened subdivision as the active map object before the main screen
        // is started.
        assertEquals(oakHollow, SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject());
        MainActivity map = next(MainActivity.class);
        // The new main screen shows the map fragment in its content frame, not the list.
        assertEquals(MapFragment.class, map.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }

    private RecyclerView list() {
        return (RecyclerView) main.findViewById(R.id.subdivisions_list);
    }

    /**
     * Both radio buttons are checked before OK is pressed; the main screen that results is stored
     * back into the field.
     */
    private void sort(int criterion, int direction) {
        clickMenu(main, "Sort");
        SubdivisionsSorterDialog sorter = dialog(main, SubdivisionsSorterDialog.class);
        ((RadioButton) AppDriver.view(sorter, criterion)).setChecked(true);
        ((RadioButton) AppDriver.view(sorter, direction)).setChecked(true);
        press(sorter, AlertDialog.BUTTON_POSITIVE);
        main = AppDriver.resumed(MainActivity.class);
    }

    /**
     * A row with a hidden header adds "", so each entry lines up with its row position.
     */
    private static List<String> headers(RecyclerView list) {
        List<String> headers = new ArrayList<>();
        rows(list);
        for (int n = 0; n < list.getChildCount(); n++) {
            View header = list.getChildAt(n).findViewById(R.id.subdivisions_list_group_header);
            headers.add(header.getVisibility() == View.VISIBLE ? text(list.getChildAt(n), R.id.subdivisions_list_group_title) : "");
        }
        return headers;
    }

    /**
     * Only entry titles are collected, so header letters never appear in the result.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        rows(list);
        for (int n = 0; n < list.getChildCount(); n++) {
            titles.add(text(list.getChildAt(n), R.id.subdivisions_list_entry_title));
        }
        return titles;
    }
}
