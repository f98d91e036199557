package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.fix;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.press;
import static com.belrilin.surveytracker.AppDriver.repositories;
import static com.belrilin.surveytracker.AppDriver.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.TripPagerActivity;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.dialogs.CreateTripDialog;
import com.belrilin.surveytracker.dialogs.TripDeleteConfirmationDialog;
import com.belrilin.surveytracker.dialogs.TripsFilterDialog;
import com.belrilin.surveytracker.dialogs.TripsSorterDialog;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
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
 * Job 17: the trips list (search, filter, sort) and the trip screen (rename, upload again, delete,
 * show on map), for two trips recorded through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsListJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void tripsAreListedSearchedFilteredSortedRenamedUploadedDeletedAndMapped() throws Exception {
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        AppDriver.openMap(main);
        Trip bayou = record(main, "Bayou run", 29.7800, 29.7810, -95.8200);
        Trip alder = record(main, "Alder loop", 29.7900, 29.7910, -95.8300);

        // Listed by name, ascending, at first; the search narrows the list as it is typed.
        AppDriver.drawer(main, "Trips");
        assertEquals(Arrays.asList("Alder loop", "Bayou run"), names(main));
        AppDriver.search(main, "bay");
        assertEquals(Arrays.asList("Bayou run"), names(main));
        AppDriver.search(main, "");

        // Sorted by date, ascending, then descending.
        main = sort(main, R.id.by_date_radiobutton, R.id.ascending);
        assertEquals(Arrays.asList("Bayou run", "Alder loop"), names(main));
        main = sort(main, R.id.by_date_radiobutton, R.id.descending);
        assertEquals(Arrays.asList("Alder loop", "Bayou run"), names(main));

        // Renamed on its screen; an empty name is refused, the new one is saved and uploaded.
        AppDriver.clickRow(list(main), "Bayou run");
        TripPagerActivity pager = next(TripPagerActivity.class);
        AppDriver.clickText(AppDriver.currentPage(pager), "Rename trip");
        CreateTripDialog rename = dialog(pager, CreateTripDialog.class);
        EditText name = (EditText) AppDriver.view(rename, R.id.new_trip_name);
        name.setText("");
        assertFalse(AppDriver.button(rename, AlertDialog.BUTTON_POSITIVE).isEnabled());
        name.setText("Bayou rerun");
        press(rename, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Bayou rerun", repositories().getTripRepository().findOne(bayou.getId()).getName());
        assertEquals("Bayou rerun", stored("trips/" + bayou.getId() + "/tripName"));
        assertEquals("Bayou rerun", stored("trips-list/" + bayou.getId() + "/tripName"));

        // The renamed trip awaits upload: the filter shows it alone among the incomplete trips.
        main = filter(main, false, true);
        assertEquals(Arrays.asList("Bayou rerun"), names(main));

        // Uploaded again from its screen, after the store lost it: the trip, each location and
        // the final flags are pushed, and the trip leaves the incomplete list.
        FirebaseDatabase.getInstance().getReference("trips/" + bayou.getId()).removeValue();
        FirebaseDatabase.getInstance().getReference("trips-list/" + bayou.getId()).removeValue();
        AppDriver.clickRow(list(main), "Bayou rerun");
        pager = next(TripPagerActivity.class);
        clickMenu(pager, "Upload");
        Map<?, ?> locations = (Map<?, ?>) stored("trips/" + bayou.getId() + "/locations");
        assertEquals(2, locations.size());
        for (Object location : locations.values()) {
            assertEquals(bayou.getId(), ((Map<?, ?>) location).get("routeId"));
        }
        assertEquals(Boolean.FALSE, stored("trips/" + bayou.getId() + "/isActive"));
        assertEquals(Boolean.FALSE, stored("trips-list/" + bayou.getId() + "/isActive"));
        assertTrue(repositories().getTripRepository().findOne(bayou.getId()).isUploaded());
        assertEquals(new ArrayList<String>(), names(main));

        // Deleted from its screen, with its locations.
        main = filter(main, true, false);
        assertEquals(Arrays.asList("Alder loop", "Bayou rerun"), names(main));
        AppDriver.clickRow(list(main), "Alder loop");
        pager = next(TripPagerActivity.class);
        clickMenu(pager, "Delete");
        press(dialog(pager, TripDeleteConfirmationDialog.class), AlertDialog.BUTTON_POSITIVE);
        assertTrue(pager.isFinishing());
        assertNull(repositories().getTripRepository().findOne(alder.getId()));
        assertTrue(repositories().getLocationRepository().findAllByTripId(alder.getId()).isEmpty());
        assertEquals(Boolean.TRUE, stored("trips/" + alder.getId() + "/deleted"));
        assertEquals(Arrays.asList("Bayou rerun"), names(main));

        // Shown on the map: the trip becomes the active object and its route is drawn.
        AppDriver.clickRow(list(main), "Bayou rerun");
        pager = next(TripPagerActivity.class);
        clickMenu(pager, "Show on map");
        final MainActivity map = next(MainActivity.class);
        AppDriver.waitUntil(() -> AppDriver.map(map) != null && !AppDriver.map(map).getPolylines().isEmpty());
        assertEquals(bayou, SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject());
        assertEquals(Arrays.asList(new LatLng(29.7800, -95.8200), new LatLng(29.7810, -95.8200)), AppDriver.track(AppDriver.map(map)));
        // A redraw leaves the trip one marker.
        AppDriver.search(map, "bayou");
        int tripMarkers = 0;
        for (Marker marker : AppDriver.map(map).getMarkers()) {
            tripMarkers += "Bayou rerun".equals(marker.getTitle()) ? 1 : 0;
        }
        assertEquals(1, tripMarkers);
    }

    /**
     * Records a trip of two fixes, north along a longitude, from the map and ends it; the trip
     * screen that opens is left.
     */
    private static Trip record(MainActivity main, String name, double from, double to, double longitude) throws Exception {
        AppDriver.startTrip(main, name);
        fix(from, longitude);
        fix(to, longitude);
        Trip trip = SurveyTrackerApplication.getInstance().getTripHandler().getTripInProgress();
        AppDriver.endTrip(main);
        return trip;
    }

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.trips_list);
    }

    /**
     * The trip names the list shows, in order: the first text of each row.
     */
    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (String row : AppDriver.rows(list(main))) {
            names.add(row.split(" \\| ")[0]);
        }
        return names;
    }

    /**
     * Sorts the list in the sorter dialog and returns the main screen that it recreates.
     */
    private static MainActivity sort(MainActivity main, int criterion, int order) {
        clickMenu(main, "Sort");
        TripsSorterDialog dialog = dialog(main, TripsSorterDialog.class);
        assertEquals("Trip Sort", shadowOf((AlertDialog) dialog.getDialog()).getTitle().toString());
        ((CompoundButton) AppDriver.view(dialog, criterion)).setChecked(true);
        ((CompoundButton) AppDriver.view(dialog, order)).setChecked(true);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        return AppDriver.resumed(MainActivity.class);
    }

    /**
     * Filters the list in the filter dialog and returns the main screen that it recreates.
     */
    private static MainActivity filter(MainActivity main, boolean uploaded, boolean incomplete) {
        clickMenu(main, "Filter");
        TripsFilterDialog dialog = dialog(main, TripsFilterDialog.class);
        ((CompoundButton) AppDriver.view(dialog, R.id.uploaded_checkbox)).setChecked(uploaded);
        ((CompoundButton) AppDriver.view(dialog, R.id.incomplete_checkbox)).setChecked(incomplete);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        return AppDriver.resumed(MainActivity.class);
    }
}
