package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.fix;
import static com.belrilin.surveytracker.AppDriver.marker;
import static com.belrilin.surveytracker.AppDriver.press;
import static com.belrilin.surveytracker.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.PointOfInterestPagerActivity;
import com.belrilin.surveytracker.dialogs.CreatePointOfInterestDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Job 6: the map draws the subdivisions and points of interest, follows the selected object in
 * its menus, draws the selected subdivision's lots, the trip's track and the heading line, and
 * filters by search.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theMapDrawsMarkersLotsAndTrackAndFollowsSelectionAndSearch() throws Exception {
        AppDriver.grantLocation();
        SensorManager sensors = (SensorManager) AppDriver.application().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        final GoogleMap map = AppDriver.openMap(main);
        waitUntil(() -> map.getMarkers().size() == 7);
        assertEquals(Arrays.asList("Alder Park", "Bluebonnet Ridge", "Cedar Crest", "Cypress Meadows", "Fir Hollow", "Oak Hollow", "Willow Bend"),
                titles(map));

        // A long press makes a point of interest; the dialog takes no empty name.
        map.longClickMap(new LatLng(29.7700, -95.8000));
        CreatePointOfInterestDialog create = dialog(main, CreatePointOfInterestDialog.class);
        EditText name = (EditText) AppDriver.view(create, R.id.new_point_of_interest_name);
        name.setText("");
        assertFalse(AppDriver.button(create, AlertDialog.BUTTON_POSITIVE).isEnabled());
        name.setText("Katy gravel pit");
        press(create, AlertDialog.BUTTON_POSITIVE);
        AppDriver.next(PointOfInterestPagerActivity.class);
        map.clickMap(new LatLng(29.0, -95.0));
        Marker pointOfInterest = marker(map, "Katy gravel pit");
        assertEquals(new LatLng(29.7700, -95.8000), pointOfInterest.getPosition());
        assertEquals(8, map.getMarkers().size());

        // A trip's fixes are drawn as its track.
        AppDriver.startTrip(main, "Katy loop");
        // One fix is drawn before the next comes, as the map skips a draw while one is running.
        fix(29.7800, -95.8200);
        waitUntil(() -> AppDriver.track(map).size() == 1);
        fix(29.7810, -95.8210);
        waitUntil(() -> AppDriver.track(map).size() == 2);
        assertEquals(Arrays.asList(new LatLng(29.7800, -95.8200), new LatLng(29.7810, -95.8210)), AppDriver.track(map));
        assertFalse(AppDriver.titles(AppDriver.menu(main)).contains("Start survey"));

        // Selecting a subdivision gives its menu and FAB sub-menu.
        map.clickMarker(marker(map, "Cypress Meadows"));
        assertTrue(AppDriver.titles(AppDriver.menu(main)).containsAll(Arrays.asList("Start survey", "Move marker here", "Driving directions")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabMapSurveyableMenu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fabMapRecordingMenu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabMapDrivingDirectionsMenu).getVisibility());

        // A search keeps only the matching markers; the redraw brings the selected subdivision's
        // lots from the back end.
        AppDriver.search(main, "cypress");
        waitUntil(() -> map.getPolygons().size() == 4);
        assertEquals(Arrays.asList("Cypress Meadows"), titles(map));
        assertTrue(map.getPolygons().get(0).getPoints().contains(new LatLng(29.78654, -95.82353)));
        assertEquals(2, AppDriver.track(map).size());
        AppDriver.search(main, "gravel");
        waitUntil(() -> titles(map).equals(Arrays.asList("Katy gravel pit")));

        // The compass and the accelerometer of a device held upright: a heading line from the
        // current location.
        sense(sensors, Sensor.TYPE_ACCELEROMETER, 0f, 9.81f, 0f);
        sense(sensors, Sensor.TYPE_MAGNETIC_FIELD, 0f, 10f, -40f);
        Polyline heading = map.getPolylines().get(map.getPolylines().size() - 1);
        assertEquals(Color.GREEN, heading.getColor());
        assertEquals(new LatLng(29.7810, -95.8210), heading.getPoints().get(0));
    }

    private static void sense(SensorManager sensors, int type, float... values) {
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), values)
                .setTimestamp(2000000000L).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        AppDriver.idle();
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        Collections.sort(titles);
        return titles;
    }
}
