/*
 * Drives a lot status change from start to finish on the map. The test logs in, selects a
 * subdivision marker, taps lot polygons and answers LotStatusDialog. It checks three places the
 * choice reaches: the LotSurveyRepository, the back end's stored "lotstatus" records, and the
 * polygon fill colours compared against the app's colour resources. Lots are found by one of their
 * corner coordinates, because a polygon carries no title.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.marker;
import static com.belrilin.surveytracker.AppDriver.press;
import static com.belrilin.surveytracker.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.RadioButton;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.data.repositories.LotSurveyRepository;
import com.belrilin.surveytracker.dialogs.LotStatusDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Job 14 (lot status): a tapped lot takes a status, which is saved, uploaded and drawn in its
 * colour.
 */
@RunWith(RobolectricTestRunner.class)
public class LotStatusJobTest {

    /** A corner of lot 3 (VDL) and of lot 1 (FIN) of Cypress Meadows in the back end's data. */
    private static final LatLng LOT_3 = new LatLng(29.78654, -95.82293);
    /**
     * The two corners share a latitude and differ only in longitude, so lot() picks the first
     * polygon whose points include each exact corner.
     */
    private static final LatLng LOT_1 = new LatLng(29.78654, -95.82353);

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aTappedLotTakesTheChosenStatusAndItsColour() throws Exception {
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        GoogleMap map = AppDriver.openMap(main);
        // Clicking the marker selects the subdivision, and the map is opened again so that it
        // redraws with that selection's lots.
        map.clickMarker(marker(map, "Cypress Meadows"));
        // Back on the map, the selected subdivision's lots are drawn.
        final GoogleMap lotsMap = AppDriver.openMap(main);
        // The lots arrive from the back end asynchronously; four polygons is the lot count for
        // this subdivision in the back end's data.
        waitUntil(() -> lotsMap.getPolygons().size() == 4);
        assertEquals(color(main, R.color.lotVacantDeveloped), lot(lotsMap, LOT_3).getFillColor());

        // Cancel leaves a lot as it was.
        lotsMap.clickPolygon(lot(lotsMap, LOT_1));
        // The negative button cancels, so nothing is saved and no survey exists under 510101.
        press(dialog(main, LotStatusDialog.class), AlertDialog.BUTTON_NEGATIVE);
        LotSurveyRepository lotSurveys = AppDriver.repositories().getLotSurveyRepository();
        assertNull(lotSurveys.findOne(510101L));

        lotsMap.clickPolygon(lot(lotsMap, LOT_3));
        LotStatusDialog status = dialog(main, LotStatusDialog.class);
        // The radio buttons are tagged with status codes, and the dialog preselects the lot's
        // current status, VDL for lot 3.
        assertTrue(((RadioButton) status.getDialog().findViewById(R.id.lot_status_group).findViewWithTag("VDL")).isChecked());
        ((RadioButton) status.getDialog().findViewById(R.id.lot_status_group).findViewWithTag("OCC")).setChecked(true);
        press(status, AlertDialog.BUTTON_POSITIVE);

        // Only the confirmed lot gains a survey; lot 1, cancelled earlier, still has none.
        assertEquals("OCC", lotSurveys.findOne(510103L).getSurveyname());
        assertNull(lotSurveys.findOne(510101L));
        // stored returns the back end's records under a path as a map of maps; exactly one upload
        // shows that the cancel sent nothing.
        Map<?, ?> uploads = (Map<?, ?>) AppDriver.stored("lotstatus");
        assertEquals(1, uploads.size());
        Map<?, ?> upload = (Map<?, ?>) uploads.values().iterator().next();
        assertEquals("OCC", upload.get("lotStatus"));
        assertEquals("3", upload.get("lotNumber"));
        assertEquals("Cypress Meadows", upload.get("subdivisionName"));
        // The count stays four after saving, while lot 3 takes the occupied colour and lot 1 keeps
        // its finished-vacant colour.
        assertEquals(4, lotsMap.getPolygons().size());
        assertEquals(color(main, R.color.lotOccupied), lot(lotsMap, LOT_3).getFillColor());
        assertEquals(color(main, R.color.lotFinishedVacant), lot(lotsMap, LOT_1).getFillColor());
    }

    private static int color(MainActivity main, int id) {
        // getColor(int) returns the resource as an ARGB int, which is the form the polygon fill
        // colours are compared in.
        return main.getResources().getColor(id);
    }

    /**
     * LatLng equality compares coordinates exactly, so the corner must match the drawn point to
     * the last digit; if no polygon matches, the test fails with the corner in the message.
     */
    private static Polygon lot(GoogleMap map, LatLng corner) {
        for (Polygon polygon : map.getPolygons()) {
            if (polygon.getPoints().contains(corner)) {
                return polygon;
            }
        }
        throw new AssertionError("no lot at " + corner);
    }
}
