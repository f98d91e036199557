/*
 * Checks that each dialog class empties its static listener list on every way of closing. It also
 * checks that two dialogs accept OK when shown with no subject set. Each dialog gets its subject
 * through a setter. Then show registers a no-op listener through reflection and displays the
 * dialog on the logged-in MainActivity. listeners reads the static list back afterwards.
 * BackendRule and AppDriver provide the logged-in activity and the stored subdivision whose id the
 * subjects use.
 */
package com.belrilin.surveytracker.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.widget.RadioButton;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.data.model.Lot;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.data.util.PointsOfInterestFilter;
import com.belrilin.surveytracker.data.util.PointsOfInterestSorter;
import com.belrilin.surveytracker.data.util.SubdivisionHelper;
import com.belrilin.surveytracker.data.util.SubdivisionsFilter;
import com.belrilin.surveytracker.data.util.SubdivisionsSorter;
import com.belrilin.surveytracker.data.util.TripsFilter;
import com.belrilin.surveytracker.data.util.TripsSorter;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * The dialogs share their subject and listeners in static fields: whichever way a dialog closes,
 * they are let go, and a dialog shown again without its subject, as after a process restore,
 * still takes OK.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void everyWayOfClosingLetsTheListenersGo() throws Exception {
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        // The first stored subdivision only supplies ids for notes, surveys and marker moves; none
        // of the checks look at which one it is.
        Subdivision subdivision = AppDriver.repositories().getSubdivisionRepository().findAll().get(0);
        // The trip is built, never saved, and shared by the create, end and delete trip dialogs.
        Trip trip = RepositoryFactory.createTrip();
        trip.setName("Katy loop");

        CreateNotesDialog createNotes = new CreateNotesDialog();
        createNotes.setNote(RepositoryFactory.createNote(subdivision.getId()));
        CreatePointOfInterestDialog createPointOfInterest = new CreatePointOfInterestDialog();
        createPointOfInterest.setPointOfInterest(RepositoryFactory.createPointOfInterest());
        CreateTripDialog createTrip = new CreateTripDialog();
        createTrip.setTrip(trip);
        EndSurveyDialog endSurvey = new EndSurveyDialog();
        endSurvey.setSurvey(RepositoryFactory.createSurvey(subdivision));
        EndTripDialog endTrip = new EndTripDialog();
        endTrip.setTrip(trip);
        LotStatusDialog lotStatus = new LotStatusDialog();
        lotStatus.setLot(new Lot());
        MarkerMoveConfirmationDialog markerMove = new MarkerMoveConfirmationDialog();
        markerMove.setMarkerMoves(SubdivisionHelper.buildMarkerMoves(subdivision, new LatLng(29.6, -95.6)));
        NoteDeleteConfirmationDialog noteDelete = new NoteDeleteConfirmationDialog();
        noteDelete.setNote(RepositoryFactory.createNote(subdivision.getId()));
        PictureDeleteConfirmationDialog pictureDelete = new PictureDeleteConfirmationDialog();
        pictureDelete.setPicture(RepositoryFactory.createPicture("note-1"));
        PointOfInterestDeleteConfirmationDialog pointOfInterestDelete = new PointOfInterestDeleteConfirmationDialog();
        pointOfInterestDelete.setPointOfInterest(RepositoryFactory.createPointOfInterest());
        PointsOfInterestFilterDialog pointsOfInterestFilter = new PointsOfInterestFilterDialog();
        pointsOfInterestFilter.setFilter(new PointsOfInterestFilter());
        PointsOfInterestSorterDialog pointsOfInterestSorter = new PointsOfInterestSorterDialog();
        pointsOfInterestSorter.setSorter(new PointsOfInterestSorter());
        RenamePointOfInterestDialog rename = new RenamePointOfInterestDialog();
        rename.setName("Sales trailer");
        RetypePointOfInterestDialog retype = new RetypePointOfInterestDialog();
        retype.setType("New Excavation");
        SubdivisionsFilterDialog subdivisionsFilter = new SubdivisionsFilterDialog();
        subdivisionsFilter.setFilter(new SubdivisionsFilter());
        SubdivisionsSorterDialog subdivisionsSorter = new SubdivisionsSorterDialog();
        subdivisionsSorter.setSorter(new SubdivisionsSorter());
        SurveyDeleteConfirmationDialog surveyDelete = new SurveyDeleteConfirmationDialog();
        surveyDelete.setSurvey(RepositoryFactory.createSurvey(subdivision));
        TripDeleteConfirmationDialog tripDelete = new TripDeleteConfirmationDialog();
        tripDelete.setTrip(trip);
        TripsFilterDialog tripsFilter = new TripsFilterDialog();
        tripsFilter.setFilter(new TripsFilter());
        TripsSorterDialog tripsSorter = new TripsSorterDialog();
        tripsSorter.setSorter(new TripsSorter());

        // Back or a touch outside the dialog cancels it.
        for (DialogFragment dialog : new DialogFragment[] {createNotes, createPointOfInterest, createTrip, endSurvey,
                endTrip, lotStatus, markerMove, noteDelete, pictureDelete, pointOfInterestDelete, pointsOfInterestFilter,
                pointsOfInterestSorter, rename, retype, subdivisionsFilter, subdivisionsSorter, surveyDelete, tripDelete,
                tripsFilter, tripsSorter}) {
            // Each dialog is shown with a no-op listener registered, so an empty list afterwards
            // shows the cancel path removed it.
            show(main, dialog);
            dialog.getDialog().cancel();
            AppDriver.idle();
            // The class name is the failure message, so a failing run names the dialog that kept
            // its listener.
            assertEquals(dialog.getClass().getSimpleName(), 0, listeners(dialog).size());
        }

        // The end of survey dialog's Cancel button.
        EndSurveyDialog cancelled = new EndSurveyDialog();
        cancelled.setSurvey(RepositoryFactory.createSurvey(subdivision));
        show(main, cancelled);
        // The neutral button is this dialog's Cancel; the check covers a button close, not only a
        // cancel on the dialog.
        AppDriver.press(cancelled, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, listeners(cancelled).size());

        // Without a subject.
        LotStatusDialog noLot = new LotStatusDialog();
        // No setLot call: the positive press must go through with no lot, as when the dialog is
        // recreated without its subject.
        show(main, noLot);
        ((RadioButton) noLot.getDialog().findViewById(R.id.lot_status_group).findViewWithTag("OCC")).setChecked(true);
        AppDriver.press(noLot, AlertDialog.BUTTON_POSITIVE);
        SubdivisionsSorterDialog noSorter = new SubdivisionsSorterDialog();
        show(main, noSorter);
        ((RadioButton) noSorter.getDialog().findViewById(R.id.by_name_radio_button)).setChecked(true);
        AppDriver.press(noSorter, AlertDialog.BUTTON_POSITIVE);
        // Either still being removed or already gone: the sorter dialog closed on OK without a
        // sorter.
        assertTrue(noSorter.isRemoving() || !noSorter.isAdded());
    }

    /**
     * Registers a listener that does nothing, through the dialog's own add method, and shows it.
     */
    private static void show(MainActivity main, DialogFragment dialog) throws Exception {
        // getMethods includes public inherited methods, so every public add...Listener with one
        // parameter on the class or its supertypes receives a listener.
        for (Method method : dialog.getClass().getMethods()) {
            if (method.getName().startsWith("add") && method.getName().endsWith("Listener") && method.getParameterTypes().length == 1) {
                Class<?> type = method.getParameterTypes()[0];
                // Proxy.newProxyInstance accepts only interfaces, so each such parameter type must
                // be one; the handler returns null for every call, which would throw if a listener
                // method with a primitive return type were called.
                method.invoke(dialog, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, called, arguments) -> null));
            }
        }
        // The class name is the fragment tag.
        dialog.show(main.getSupportFragmentManager(), dialog.getClass().getName());
        AppDriver.idle();
    }

    /**
     * getDeclaredField looks only at the concrete class, so each dialog must declare its own field
     * named listeners; get(null) reads it as a static field and would throw for an instance field.
     */
    private static List<?> listeners(DialogFragment dialog) throws Exception {
        Field field = dialog.getClass().getDeclaredField("listeners");
        field.setAccessible(true);
        return (List<?>) field.get(null);
    }
}
