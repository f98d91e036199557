/*
 * Takes notes through their whole life in one test: written during a survey, edited on the note
 * screen, added to a point of interest and deleted there, then added on the subdivision screen and
 * deleted by a swipe. Notes are read from the note repository by container id, either "31001" or
 * the point of interest's own id. The write helper types the text and confirms CreateNotesDialog.
 * The stored helper reads the back end's records, so the test can see that a deleted subdivision
 * note is kept there with a deleted flag.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.press;
import static com.belrilin.surveytracker.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.NotePagerActivity;
import com.belrilin.surveytracker.activities.PointOfInterestPagerActivity;
import com.belrilin.surveytracker.activities.SubdivisionPagerActivity;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.dialogs.CreateNotesDialog;
import com.belrilin.surveytracker.dialogs.CreatePointOfInterestDialog;
import com.belrilin.surveytracker.dialogs.NoteDeleteConfirmationDialog;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Job 9: notes made during a survey, on a subdivision's screen and on a point of interest's
 * screen; edited on the note screen; deleted from a notes list and from the note screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void notesAreWrittenEditedAndDeletedAndASubdivisionsDeletedNoteReachesTheStore() throws Exception {
        // Location permission, a started trip and a location reading come before the survey, which
        // is then started from the selected subdivision's menu.
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        GoogleMap map = AppDriver.openMap(main);
        AppDriver.startTrip(main, "Katy notes");
        AppDriver.fix(29.7860, -95.8240);

        // During a survey of the selected subdivision; OK waits for some text.
        map.clickMarker(AppDriver.marker(map, "Cypress Meadows"));
        clickMenu(main, "Start survey");
        clickMenu(main, "New note");
        CreateNotesDialog create = dialog(main, CreateNotesDialog.class);
        // OK stays disabled while the note text is empty.
        assertFalse(AppDriver.button(create, AlertDialog.BUTTON_POSITIVE).isEnabled());
        write(create, "Gate code 4417");
        // Saving the note opens the note pager, with the new note on the current page.
        NotePagerActivity notes = next(NotePagerActivity.class);
        assertEquals("Gate code 4417", AppDriver.text(AppDriver.currentPage(notes), R.id.note_message));

        // Edit notes reopens the same dialog; afterwards the page and the repository's first note
        // both hold the new text.
        AppDriver.clickText(notes, "Edit notes");
        write(dialog(notes, CreateNotesDialog.class), "Gate code 4471, south entrance");
        assertEquals("Gate code 4471, south entrance", AppDriver.text(AppDriver.currentPage(notes), R.id.note_message));
        // Notes written during the survey are kept under container id 31001.
        assertEquals("Gate code 4471, south entrance", notes("31001").get(0).getNotes());

        // On a point of interest's screen, then deleted from the note screen.
        clickMenu(main, "New point of interest");
        CreatePointOfInterestDialog poiDialog = dialog(main, CreatePointOfInterestDialog.class);
        ((EditText) AppDriver.view(poiDialog, R.id.new_point_of_interest_name)).setText("Sales trailer");
        press(poiDialog, AlertDialog.BUTTON_POSITIVE);
        PointOfInterestPagerActivity poi = next(PointOfInterestPagerActivity.class);
        clickMenu(poi, "Add note");
        write(dialog(poi, CreateNotesDialog.class), "Closed on Sundays");
        NotePagerActivity poiNote = next(NotePagerActivity.class);
        // The new point of interest is read as the repository's first entry, and its id keys its
        // notes.
        String poiId = AppDriver.repositories().getPointOfInterestRepository().findAll().get(0).getId();
        assertEquals("Closed on Sundays", notes(poiId).get(0).getNotes());
        clickMenu(poiNote, "Delete");
        press(dialog(poiNote, NoteDeleteConfirmationDialog.class), AlertDialog.BUTTON_POSITIVE);
        // Confirming the delete finishes the note screen and removes the note from the repository.
        assertTrue(poiNote.isFinishing());
        assertTrue(notes(poiId).isEmpty());

        // On the subdivision's screen, beside the survey's note.
        AppDriver.drawer(main, "Subdivisions");
        // The subdivision screen is opened from the drawer's list by the row's text.
        AppDriver.clickRow((RecyclerView) main.findViewById(R.id.subdivisions_list), "Cypress Meadows");
        SubdivisionPagerActivity subdivision = next(SubdivisionPagerActivity.class);
        clickMenu(subdivision, "Add note");
        write(dialog(subdivision, CreateNotesDialog.class), "Model home open 10-6");
        NotePagerActivity both = next(NotePagerActivity.class);
        // Up from the note screen leads back to the subdivision's screen.
        assertEquals(SubdivisionPagerActivity.class.getName(), both.getParentActivityIntent().getComponent().getClassName());
        // The pager shows two notes, the edited survey note and the new one, both under container
        // 31001.
        assertEquals(2, ((ViewPager) both.findViewById(R.id.note_detail_pager)).getAdapter().getCount());
        RecyclerView list = (RecyclerView) AppDriver.currentPage(subdivision).findViewById(R.id.notes_list);
        assertEquals(Arrays.asList("Gate code 4471, south entrance | 0", "Model home open 10-6 | 0"), rows(list));

        // A swipe deletes the survey's note; the store keeps a copy flagged deleted.
        String deletedId = notes("31001").get(0).getId();
        // The swipe alone deletes nothing; the note goes only once the confirmation dialog's OK is
        // pressed.
        AppDriver.swipeRow(list, "Gate code");
        press(dialog(subdivision, NoteDeleteConfirmationDialog.class), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Model home open 10-6 | 0"), rows(list));
        assertEquals(1, notes("31001").size());
        // The repository drops the note, but the back end's subdivisionsnotes record for that id
        // stays, with deleted set to true and the subdivision's name.
        assertNull(AppDriver.repositories().getNoteRepository().findOne(deletedId));
        assertEquals(Boolean.TRUE, stored("subdivisionsnotes", deletedId).get("deleted"));
        assertEquals("Cypress Meadows", stored("subdivisionsnotes", deletedId).get("subdivisionName"));
    }

    private static List<Note> notes(String containerId) {
        return AppDriver.repositories().getNoteRepository().findAllByContainerId(containerId);
    }

    /**
     * Types the note's text and presses the dialog's OK.
     */
    private static void write(CreateNotesDialog dialog, String text) {
        ((EditText) AppDriver.view(dialog, R.id.new_edit_notes_text)).setText(text);
        assertTrue(AppDriver.button(dialog, AlertDialog.BUTTON_POSITIVE).isEnabled());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * The store's record of this note id, after the store's writes have completed.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> stored(String path, String id) {
        // Idling lets the app's pending store writes complete before the records are read.
        AppDriver.idle();
        Map<String, Object> records = (Map<String, Object>) AppDriver.stored(path);
        assertNotNull("nothing stored under " + path, records);
        Map<String, Object> found = null;
        // Every record is scanned for a matching id field, and if several match, the last one in
        // iteration order is returned.
        for (Object record : records.values()) {
            if (id.equals(((Map<String, Object>) record).get("id"))) {
                found = (Map<String, Object>) record;
            }
        }
        // The failure message lists all the records, to show what was stored instead.
        assertTrue("no record of " + id + " in " + records, found != null);
        return found;
    }
}
