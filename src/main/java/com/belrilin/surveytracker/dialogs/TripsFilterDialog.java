/*
 * Shows two checkboxes, uploaded and incomplete, that edit a TripsFilter in place. The caller sets
 * the filter and listeners in static fields before show. onCreateDialog copies the two flags into
 * the boxes, and OK copies them back into the same object and then calls each listener. Any close
 * then nulls the filter and clears the listeners.
 */
package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.util.TripsFilter;

import java.util.ArrayList;
import java.util.List;

public class TripsFilterDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Static and edited in place, so the caller's own reference sees the flags OK writes.
     */
    private static TripsFilter filter;

    private static List<TripsFilterDialogListener> listeners = new ArrayList<TripsFilterDialogListener>();

    public interface TripsFilterDialogListener {

        void onTripsFilterDialogOkClick(TripsFilterDialog dialog);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Trip Filter");

        builder.setPositiveButton("OK", this);
        builder.setNegativeButton("Cancel", this);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.dialog_trips_filter, null);

        // With no filter set, the boxes keep their layout defaults.
        if (filter != null) {
            CheckBox checkbox;
            checkbox = dialogLayout.findViewById(R.id.uploaded_checkbox);
            checkbox.setChecked(filter.isUploadedFlag());

            checkbox = dialogLayout.findViewById(R.id.incomplete_checkbox);
            checkbox.setChecked(filter.isIncompleteFlag());
        }

        builder.setView(dialogLayout);

        return builder.create();
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // OK dereferences the filter directly, so setFilter must have been called before the user
        // presses it.
        if (id == AlertDialog.BUTTON_POSITIVE) {
            CheckBox checkbox;
            checkbox = getDialog().findViewById(R.id.uploaded_checkbox);
            filter.setUploadedFlag(checkbox.isChecked());

            checkbox = getDialog().findViewById(R.id.incomplete_checkbox);
            filter.setIncompleteFlag(checkbox.isChecked());

            // Listeners run after both flags are written, so getFilter inside a callback gives the
            // new values.
            for (TripsFilterDialogListener listener : listeners) {

                listener.onTripsFilterDialogOkClick(this);
            }
        }
        // Cancel reaches this reset too; afterwards each showing needs setFilter and its listeners
        // again.
        dismiss();
        TripsFilterDialog.filter = null;
        TripsFilterDialog.listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        TripsFilterDialog.filter = null;
        TripsFilterDialog.listeners.clear();
    }

    /**
     * Duplicates are kept, and each copy is called once on OK.
     */
    public void addTripsFilterDialogListener(TripsFilterDialogListener listener) {
        listeners.add(listener);
    }

    public void removeTripsFilterDialogListener(TripsFilterDialogListener listener) {
        listeners.remove(listener);
    }

    public TripsFilter getFilter() {
        return filter;
    }

    public void setFilter(TripsFilter filter) {
        TripsFilterDialog.filter = filter;
    }

}
