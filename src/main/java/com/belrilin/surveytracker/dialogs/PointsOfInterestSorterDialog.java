/*
 * Lets the user choose a sort criterion (name, type or date) and a direction for a list of points
 * of interest. A caller stores a sorter with setSorter, registers listeners, then calls show.
 * onCreateDialog checks the buttons that match the sorter's current settings. On OK, onClick
 * writes the checked choices back into that same sorter object and then notifies each listener.
 * After a button click or a cancel, the stored sorter and the listener list are cleared.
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
import android.widget.RadioButton;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.util.PointsOfInterestSorter;

import java.util.ArrayList;
import java.util.List;

/**
 * This class overview allows us to display a dialog that contains a list of radio button options
 * that the user can choose from to sort a list of points of interest.
 *
 * @see android.support.v4.app.DialogFragment
 */
public class PointsOfInterestSorterDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Called only for OK, after the sorter has been updated.
     */
    public interface PointsOfInterestSorterDialogListener {

        void onPointsOfInterestSorterDialogOkClick(PointsOfInterestSorterDialog dialog);

    }

    /**
     * Held by reference and changed in place on OK, so the caller's sorter keeps the new criterion
     * and direction after this field is nulled.
     */
    private static PointsOfInterestSorter sorter;
    private static List<PointsOfInterestSorterDialogListener> listeners = new ArrayList<>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.point_of_interest_sort);

        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);

        View view =
                getActivity().getLayoutInflater()
                        .inflate(R.layout.dialog_points_of_interest_sorter, null);

        // Without a sorter, the buttons keep the states the layout gives them.
        if (sorter != null) {
            switch (sorter.getCriterion()) {
                // Any other criterion leaves no criterion button checked.
                case PointsOfInterestSorter.BY_NAME:
                    ((RadioButton) view.findViewById(R.id.by_name_radio_button))
                            .setChecked(true);
                    break;
                case PointsOfInterestSorter.BY_TYPE:
                    ((RadioButton) view.findViewById(R.id.by_type_radiobutton))
                            .setChecked(true);
                    break;
                case PointsOfInterestSorter.BY_DATE:
                    ((RadioButton) view.findViewById(R.id.by_date_radiobutton))
                            .setChecked(true);
                    break;
                default:
            }
            // One direction button is always checked when a sorter is set: descending if it is
            // reversed, ascending otherwise.
            if (sorter.isReversed()) {
                ((RadioButton) view.findViewById(R.id.descending))
                        .setChecked(true);
            } else {
                ((RadioButton) view.findViewById(R.id.ascending))
                        .setChecked(true);
            }
        }

        builder.setView(view);

        return builder.create();
    }

    public void show(FragmentActivity activity) {
        this.show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel skips this block and leaves the sorter unchanged, but the reset below still runs.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The checks run in the order name, type, date, and each one that is checked
            // overwrites the criterion, so if more than one were checked, date would win. If none
            // is checked, the sorter keeps its old criterion.
            if (((RadioButton) getDialog().findViewById(R.id.by_name_radio_button)).isChecked()) {
                sorter.setCriterion(PointsOfInterestSorter.BY_NAME);
            }
            if (((RadioButton) getDialog().findViewById(R.id.by_type_radiobutton)).isChecked()) {
                sorter.setCriterion(PointsOfInterestSorter.BY_TYPE);
            }
            if (((RadioButton) getDialog().findViewById(R.id.by_date_radiobutton)).isChecked()) {
                sorter.setCriterion(PointsOfInterestSorter.BY_DATE);
            }
            // If ascending and descending were both checked, ascending would win because it is
            // tested last; with neither checked, the direction is left as it was.
            if (((RadioButton) getDialog().findViewById(R.id.descending)).isChecked()) {
                sorter.setReversed(true);
            }
            if (((RadioButton) getDialog().findViewById(R.id.ascending)).isChecked()) {
                sorter.setReversed(false);
            }

            // Listeners see the updated sorter through getSorter, because the reset comes after
            // this loop.
            for (PointsOfInterestSorterDialogListener listener : listeners) {
                listener.onPointsOfInterestSorterDialogOkClick(this);
            }
        }

        // Clears the shared state so the next showing starts without an old sorter or stale
        // listeners.
        this.dismiss();
        PointsOfInterestSorterDialog.sorter = null;
        PointsOfInterestSorterDialog.listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        PointsOfInterestSorterDialog.sorter = null;
        PointsOfInterestSorterDialog.listeners.clear();
    }

    /**
     * Duplicates are kept, so a listener added twice runs twice per OK.
     */
    public void addPointsOfInterestSorterDialogListener(PointsOfInterestSorterDialogListener listener) {
        PointsOfInterestSorterDialog.listeners.add(listener);
    }

    public void removePointsOfInterestSorterDialogListener(PointsOfInterestSorterDialogListener listener) {
        PointsOfInterestSorterDialog.listeners.remove(listener);
    }

    public PointsOfInterestSorter getSorter() {
        return PointsOfInterestSorterDialog.sorter;
    }

    public void setSorter(PointsOfInterestSorter sorter) {
        PointsOfInterestSorterDialog.sorter = sorter;
    }

}
