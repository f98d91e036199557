/*
 * Lets the user choose, with five checkboxes, which kinds of points of interest a list shows. A
 * caller stores a filter with setFilter, registers listeners, then calls show. onCreateDialog
 * ticks the boxes from the filter's flags. On OK, onClick copies every box back into that same
 * filter object and then notifies each listener. Any button click or a cancel then clears the
 * stored filter and the listener list, so both must be set again before the next showing.
 */
package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.util.PointsOfInterestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * This class overview allows us to display a dialog that contains a list of checkbox options that
 * the user can choose to filter out specific types of points of interest from a list of points of
 * interest.
 *
 * @see android.support.v4.app.DialogFragment
 */
public class PointsOfInterestFilterDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Only OK is reported; Cancel and dismissal produce no callback.
     */
    public interface PointsOfInterestFilterDialogListener {

        void onPointsOfInterestFilterDialogOkClick(PointsOfInterestFilterDialog dialog);

    }

    /**
     * Kept by reference, and onClick changes that object in place, so the caller's own filter
     * holds the new flags even after this field is nulled.
     */
    private static PointsOfInterestFilter filter;
    private static List<PointsOfInterestFilterDialogListener> listeners = new ArrayList<>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.point_of_interest_filter);

        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);

        View view =
                getActivity().getLayoutInflater()
                        .inflate(R.layout.dialog_points_of_interest_filter, null);

        // With no filter set, each checkbox keeps the state its layout gives it.
        if (filter != null) {
            ((CheckBox) view.findViewById(R.id.poi_new_subdivision_checkbox))
                    .setChecked(filter.isNewSubdivisionFlag());
            ((CheckBox) view.findViewById(R.id.poi_new_excavation_checkbox))
                    .setChecked(filter.isNewExcavationFlag());
            ((CheckBox) view.findViewById(R.id.poi_other_checkbox))
                    .setChecked(filter.isOtherFlag());
            ((CheckBox) view.findViewById(R.id.poi_notes_attached_checkbox))
                    .setChecked(filter.isNotesAttachedFlag());
            ((CheckBox) view.findViewById(R.id.poi_no_notes_checkbox))
                    .setChecked(filter.isNoNotesFlag());
        }

        builder.setView(view);

        return builder.create();
    }

    public void show(FragmentActivity activity) {
        this.show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK writes back; Cancel skips this block, leaving the filter's flags as they were,
        // but still runs the reset below.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The boxes are looked up through getDialog() because the inflated view is local to
            // onCreateDialog. Each box sets exactly one flag, so ticking only Other sets otherFlag
            // true and the remaining four false.
            CheckBox newExcavation = (CheckBox)
                    getDialog().findViewById(R.id.poi_new_excavation_checkbox);
            filter.setNewExcavationFlag(newExcavation.isChecked());

            CheckBox newSubdivision = (CheckBox)
                    getDialog().findViewById(R.id.poi_new_subdivision_checkbox);
            filter.setNewSubdivisionFlag(newSubdivision.isChecked());

            CheckBox other = (CheckBox)
                    getDialog().findViewById(R.id.poi_other_checkbox);
            filter.setOtherFlag(other.isChecked());

            CheckBox notesAttached = (CheckBox)
                    getDialog().findViewById(R.id.poi_notes_attached_checkbox);
            filter.setNotesAttachedFlag(notesAttached.isChecked());

            CheckBox noNotes = (CheckBox)
                    getDialog().findViewById(R.id.poi_no_notes_checkbox);
            filter.setNoNotesFlag(noNotes.isChecked());

            // Listeners run after all five flags are written, so they see the full new state
            // through getFilter.
            for (PointsOfInterestFilterDialogListener listener : listeners) {
                listener.onPointsOfInterestFilterDialogOkClick(this);
            }
        }

        // Listeners have run by now; nulling here stops a later showing from reusing this filter
        // or these listeners.
        this.dismiss();
        PointsOfInterestFilterDialog.filter = null;
        PointsOfInterestFilterDialog.listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        PointsOfInterestFilterDialog.filter = null;
        PointsOfInterestFilterDialog.listeners.clear();
    }

    /**
     * Duplicates are kept, so adding one listener twice calls it twice per OK.
     */
    public void addPointsOfInterestFilterDialogListener(PointsOfInterestFilterDialogListener listener) {
        PointsOfInterestFilterDialog.listeners.add(listener);
    }

    public void removePointsOfInterestFilterDialogListener(PointsOfInterestFilterDialogListener listener) {
        PointsOfInterestFilterDialog.listeners.remove(listener);
    }

    public PointsOfInterestFilter getFilter() {
        return PointsOfInterestFilterDialog.filter;
    }

    public void setFilter(PointsOfInterestFilter filter) {
        PointsOfInterestFilterDialog.filter = filter;
    }

}
