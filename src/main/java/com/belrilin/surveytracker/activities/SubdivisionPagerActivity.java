/*
 * Shows subdivision details in a swipeable pager and acts on whichever subdivision is on screen.
 * onCreate loads every subdivision from the repository and hands them to the adapter with a filter
 * and a sorter. It then opens the page whose id came from saved state or from the launching
 * intent. The menu and button handlers all find the visible subdivision through getCurrentItem,
 * which indexes the adapter's filtered list by the pager position. They then add a note to it,
 * show it on the map or in street view, or open its move history.
 */
package com.belrilin.surveytracker.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.adapters.AnimatedPageTransformer;
import com.belrilin.surveytracker.adapters.SubdivisionDetailPagerAdapter;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.data.util.SubdivisionHelper;
import com.belrilin.surveytracker.dialogs.CreateNotesDialog;

import java.util.List;

public class SubdivisionPagerActivity extends AppCompatActivity
        implements CreateNotesDialog.CreateNotesDialogListener {

    private ViewPager pager;
    private SubdivisionDetailPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdivision_pager);

        // load the data
        SurveyTrackerApplication application = SurveyTrackerApplication.getInstance();
        List<Subdivision> subdivisions = application.getRepositorySupplier()
                .getSubdivisionRepository().findAll();

        pagerAdapter = new SubdivisionDetailPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setEntries(subdivisions);
        // Paging works on the filtered and sorted list, so the page indexes used below refer to
        // getFilteredEntries, not to the raw list from findAll.
        pagerAdapter.setFilter(SubdivisionHelper.getFilter());
        pagerAdapter.setSorter(SubdivisionHelper.getSorter());

        pager = findViewById(R.id.subdivision_detail_pager);
        pager.setPageTransformer(true, new AnimatedPageTransformer());
        pager.setAdapter(pagerAdapter);

        // lets get the selected subdivision id
        long id;
        // Saved state takes precedence over the intent, so after recreation the page shown last is
        // restored rather than the one originally requested.
        if (savedInstanceState != null) {
            id = savedInstanceState.getLong("id", 0);
        }
        else {
            id = getIntent().getLongExtra("id", 0);
        }

        // and show its page
        int page = 0;
        // An id of 0 means none was given. An id that is missing from the filtered list also
        // leaves page 0, the first entry.
        if (id != 0) {
            List<Subdivision> filteredSubdivisions = pagerAdapter.getFilteredEntries();
            for (int i = 0; i < filteredSubdivisions.size(); i++) {
                Subdivision subdivision = filteredSubdivisions.get(i);
                if (subdivision.getId() == id) {
                    page = i;
                    break;
                }
            }
        }
        pager.setCurrentItem(page);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The id is stored rather than the page index, so the same subdivision is found again even
        // if the filtered list's order differs on recreation.
        if (getCurrentItem() != null) {
            // save the state of the visible item
            outState.putLong("id", getCurrentItem().getId());
        }
    }

    /**
     * Add note button
     */

    public void onClickAddNote(MenuItem item) {
        Subdivision subdivision = getCurrentItem();
        if (subdivision == null) {
            return;
        }

        // create a note
        Note note = RepositoryFactory.createNote(subdivision.getId());

        // show dialog
        CreateNotesDialog dialog = new CreateNotesDialog();
        dialog.setNote(note);
        dialog.addCreateNotesDialogListener(this);
        dialog.show(this);
    }

    /**
     * Create note response handler
     */

    @Override
    public void onCreateNotesDialogOkClick(CreateNotesDialog dialog) {

        // save the note
        Note note = dialog.getNote();
        SurveyTrackerApplication application = SurveyTrackerApplication.getInstance();
        // The note is saved before the note activity is started with it.
        application.getRepositorySupplier().getNoteRepository().save(note);

        // show the note activity
        ActivityFactory.startNoteActivity(this, note);
    }

    /**
     * Map button
     */

    public void onClickMapSubdivision(MenuItem item) {
        showOnMap();
    }

    public void onClickFabMap(View view) {
        showOnMap();
    }

    private void showOnMap() {
        // get the current layout item
        Subdivision subdivision = getCurrentItem();
        // The selected subdivision is handed to the map through the application's shared map
        // object handler, since startMapActivity is given no object.
        SurveyTrackerApplication.getInstance().getMapObjectHandler().setActiveMapObject(subdivision);

        // show the map activity
        ActivityFactory.startMapActivity(this);
    }

    /**
     * Street view button
     */

    public void onClickStreetViewSubdivision(MenuItem menuItem) {
        showInStreetView();
    }

    private void showInStreetView() {
        // show the street view activity
        ActivityFactory.startStreetViewActivity(this, getCurrentItem());
    }

    /**
     * View move history button
     */

    public void onClickMoveHistory(View view) {
        ActivityFactory.startMarkerMovesActivity(this, getCurrentItem());
    }

    /**
     * Helper to get the current subdivision
     */

    private Subdivision getCurrentItem() {
        try {
            // Any exception, such as an index past the end when the filtered list is empty, is
            // swallowed and returned as null, so callers must handle a missing item.
            return pagerAdapter.getFilteredEntries().get(pager.getCurrentItem());
        }
        catch (Exception ex) { }
        return null;
    }
}
