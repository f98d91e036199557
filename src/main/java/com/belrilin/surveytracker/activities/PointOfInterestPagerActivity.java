/*
 * Pages through all stored points of interest, filtered and sorted by PointOfInterestHelper,
 * starting on the one whose id comes from saved state or the intent. Rename, retype, add-note and
 * delete each read the current page through getCurrentItem, open a dialog with this activity as
 * listener, and apply the result in the matching OK callback. The map actions share showOnMap,
 * which focuses the shared map handler on the current point. Page positions always refer to the
 * adapter's filtered entries, both when choosing the start page and when reading the current one.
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
import com.belrilin.surveytracker.adapters.PointOfInterestDetailPagerAdapter;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.data.util.PointOfInterestHelper;
import com.belrilin.surveytracker.dialogs.CreateNotesDialog;
import com.belrilin.surveytracker.dialogs.CreatePointOfInterestDialog;
import com.belrilin.surveytracker.dialogs.PointOfInterestDeleteConfirmationDialog;
import com.belrilin.surveytracker.dialogs.RetypePointOfInterestDialog;

import java.util.List;

public class PointOfInterestPagerActivity extends AppCompatActivity
        implements CreatePointOfInterestDialog.CreatePointOfInterestDialogListener,
        RetypePointOfInterestDialog.RetypePointOfInterestDialogListener,
        PointOfInterestDeleteConfirmationDialog.DeletePointOfInterestDialogListener,
        CreateNotesDialog.CreateNotesDialogListener {


    private ViewPager pager;
    private PointOfInterestDetailPagerAdapter pagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_of_interest_pager);

        // All points are loaded unfiltered, and the adapter applies the filter and sorter, so a
        // page index can differ from the point's index in this list.
        List<PointOfInterest> list = SurveyTrackerApplication.getInstance().getRepositorySupplier().getPointOfInterestRepository().findAll();
        pagerAdapter = new PointOfInterestDetailPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setEntries(list);
        pagerAdapter.setFilter(PointOfInterestHelper.getFilter());
        pagerAdapter.setSorter(PointOfInterestHelper.getSorter());

        pager = findViewById(R.id.point_of_interest_detail_pager);
        pager.setPageTransformer(true, new AnimatedPageTransformer());
        pager.setAdapter(pagerAdapter);


        // When saved state exists, the intent extra is ignored even if the state holds no id, and
        // the pager then starts at page 0.
        String id = null;
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
        } else {
            id = getIntent().getStringExtra("id");
        }

        // Stays 0 when there is no id or the id is not among the filtered entries. For example, an
        // id hidden by the filter opens the first page.
        int position = 0;
        if (id != null) {
            // Searches the filtered entries because page indexes are positions in that list, not
            // in the loaded list.
            List<PointOfInterest> filteredList = pagerAdapter.getFilteredEntries();
            for (int i=0; i<filteredList.size(); i++) {
                if (filteredList.get(i).getId().equals(id)) {
                    position = i;
                    break;
                }
            }
        }
        pager.setCurrentItem(position);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getCurrentItem() != null) {
            // Stores the current page's id so that onCreate can reopen on it.
            outState.putString("id", getCurrentItem().getId());
        }
    }


    public void onClickRenamePointOfInterest(View view) {
        PointOfInterest point = getCurrentItem();
        CreatePointOfInterestDialog dialog = new CreatePointOfInterestDialog();
        // The rename flavor edits the existing point; the result arrives in
        // onCreatePointOfInterestDialogOkClick.
        dialog.setRenameFlavor();
        dialog.setPointOfInterest(point);
        dialog.addCreatePointOfInterestDialogListener(this);
        dialog.show(this);
    }

    @Override
    public void onCreatePointOfInterestDialogOkClick(CreatePointOfInterestDialog dialog) {
        PointOfInterest point = dialog.getPointOfInterest();
        if (point != null) {
            // A rename is saved without touching the uploaded flag, unlike a type change.
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getPointOfInterestRepository().save(point);
        }
    }

    public void onClickRetypePointOfInterest(View view) {
        PointOfInterest point = getCurrentItem();
        RetypePointOfInterestDialog dialog = new RetypePointOfInterestDialog();
        // The dialog receives only the type. The OK callback applies the new type to whichever
        // page is current at that moment.
        dialog.setType(point.getType());
        dialog.addRetypePointOfInterestDialogListener(this);
        dialog.show(this);
    }

    @Override
    public void onRetypePointOfInterestDialogOkClick(RetypePointOfInterestDialog dialog) {
        PointOfInterest point = getCurrentItem();
        String type = dialog.getType();
        // Only a non-null type that differs from the current one is written and marks the point
        // not uploaded; choosing the same type leaves the point untouched.
        if (type != null && !type.equals(point.getType())) {
            point.setType(type);
            point.setUploaded(false);
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getPointOfInterestRepository().save(point);
        }
    }

    public void onClickAddNote(MenuItem item) {
        // The new note takes the point's id as its container and is saved only when the dialog's
        // OK fires.
        Note note = RepositoryFactory.createNote(getCurrentItem().getId());
        CreateNotesDialog dialog = new CreateNotesDialog();
        dialog.setNote(note);
        dialog.addCreateNotesDialogListener(this);
        dialog.show(this);
    }

    @Override
    public void onCreateNotesDialogOkClick(CreateNotesDialog dialog) {
        Note note = dialog.getNote();
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().save(note);
        // After saving, the new note opens in its own screen.
        ActivityFactory.startNoteActivity(this, note);
    }

    public void onClickMapPointOfInterest(MenuItem item) {
        showOnMap();
    }

    public void onClickDeletePointOfInterest(MenuItem item) {
        PointOfInterest point = getCurrentItem();
        PointOfInterestDeleteConfirmationDialog dialog = new PointOfInterestDeleteConfirmationDialog();
        dialog.setPointOfInterest(point);
        dialog.addDeletePointOfInterestDialogListener(this);
        dialog.show(this);
    }

    @Override
    public void onDeletePointOfInterestDialogOkClick(PointOfInterestDeleteConfirmationDialog dialog) {
        // The point is removed through StoreHelper first, then from the local repository with its
        // notes and their pictures, and the pager closes.
        PointOfInterest point = dialog.getPointOfInterest();
        StoreHelper.deletePointOfInterest(point);
        RepositoryFactory.deletePointOfInterest(point);
        finish();
    }

    @Override
    public void onDeletePointOfInterestDialogCancelClick(PointOfInterestDeleteConfirmationDialog dialog) {

    }

    public void onClickFabMain(View view) {

    }

    public void onClickFabMap(View view) {
        showOnMap();
    }

    private void showOnMap() {
        PointOfInterest point = getCurrentItem();
        // The map handler is pointed at the point before the map screen starts, so the map can
        // focus on it.
        SurveyTrackerApplication
                .getInstance()
                .getMapObjectHandler()
                .setActiveMapObject(point);

        ActivityFactory.startMapActivity(this);
    }

    /**
     * Same lookup as the note pager: the pager position indexes the adapter's filtered entries,
     * and any exception returns null.
     */
    private PointOfInterest getCurrentItem() {
        try {
            return pagerAdapter.getFilteredEntries().get(pager.getCurrentItem());
        } catch (Exception ex) {
            return null;
        }
    }
}
