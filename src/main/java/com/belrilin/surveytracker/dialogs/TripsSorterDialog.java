/*
 * Shows a sort-options dialog whose radio buttons mirror a shared TripsSorter and, on OK, writes
 * the chosen criterion and direction back into it. A caller sets the sorter and adds listeners,
 * then calls show. onCreateDialog checks the buttons from the sorter, and onClick copies them back
 * before notifying each listener. Both buttons and a cancel from outside them clear the sorter and
 * the listener list, so each showing needs them set again.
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
import android.widget.RadioButton;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.util.TripsSorter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners and the sorter are static, so every instance shares them and they survive until a
 * button closes the dialog or it is cancelled.
 */
public class TripsSorterDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Notified in registration order on OK, and emptied whenever the dialog closes.
     */
    private static List<TripsSorterDialogListener> listeners = new ArrayList<>();
    /**
     * setSorter must run before OK is pressed, since the positive branch writes into this object.
     */
    private static TripsSorter sorter;

    public interface TripsSorterDialogListener {
        /**
         * Called after the sorter is updated and before it is reset to null, so getSorter only
         * returns it inside this callback.
         */
        void onTripsSorterDialogOkClick(TripsSorterDialog dialog);
    }

    public TripsSorterDialog() {
        // Do nothing.
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Trip Sort");
        builder.setPositiveButton("OK", this);
        builder.setNegativeButton("Cancel", this);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_trips_sorter, null);

        // With no sorter set, no radio button is pre-checked here and the layout's defaults stand.
        if (sorter != null) {
            // A criterion other than these two leaves both criterion buttons as the layout set
            // them.
            switch (sorter.getCriterion()) {
                case TripsSorter.BY_NAME:
                    RadioButton rb = layout.findViewById(R.id.by_name_radio_button);
                    rb.setChecked(true);
                    break;
                case TripsSorter.BY_DATE:
                    rb = layout.findViewById(R.id.by_date_radiobutton);
                    rb.setChecked(true);
                    break;
            }

            // Reversed maps to descending; a sorter with isReversed false checks the ascending
            // button.
            if (sorter.isReversed()) {
                RadioButton rb = layout.findViewById(R.id.descending);
                rb.setChecked(true);
            }
            else {
                RadioButton rb = layout.findViewById(R.id.ascending);
                rb.setChecked(true);
            }
        }

        builder.setView(layout);
        return builder.create();
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Each group is read on its own; if neither button of a group is checked, the sorter
            // keeps its old value for that setting.
            if (((RadioButton)getDialog().findViewById(R.id.by_name_radio_button)).isChecked()) {
                sorter.setCriterion(TripsSorter.BY_NAME);
            }
            if (((RadioButton)getDialog().findViewById(R.id.by_date_radiobutton)).isChecked()) {
                sorter.setCriterion(TripsSorter.BY_DATE);
            }

            if (((RadioButton)getDialog().findViewById(R.id.descending)).isChecked()) {
                sorter.setReversed(true);
            }
            if (((RadioButton)getDialog().findViewById(R.id.ascending)).isChecked()) {
                sorter.setReversed(false);
            }

            // Listeners run after both settings are written, so they see the new criterion and
            // direction.
            for (TripsSorterDialogListener listener : listeners) {
                listener.onTripsSorterDialogOkClick(this);
            }
        }
        // Runs for Cancel as well as OK, closing the dialog and dropping the shared state.
        dismiss();
        sorter = null;
        listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        sorter = null;
        listeners.clear();
    }

    public void addTripsSorterDialogListener(TripsSorterDialogListener listener) {
        listeners.add(listener);
    }

    public void removeTripsSorterDialogListener(TripsSorterDialogListener listener) {
        listeners.remove(listener);
    }

    public TripsSorter getSorter() {
        return sorter;
    }

    public void setSorter(TripsSorter sorter) {
        TripsSorterDialog.sorter = sorter;
    }
}
