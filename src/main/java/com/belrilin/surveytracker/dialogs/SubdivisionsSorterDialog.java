/*
 * Shows a radio-button dialog that edits a SubdivisionsSorter in place: one of six sort criteria
 * and an ascending or descending direction. Before show, the caller puts the sorter and listeners
 * in static fields through setSorter and addSubdivisionSorterDialogListener. onCreateDialog checks
 * the buttons matching the sorter, and OK writes the checked buttons back into the same object and
 * then calls each listener. Every button press ends by nulling the sorter and clearing the
 * listeners.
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
import com.belrilin.surveytracker.data.util.SubdivisionsSorter;

import java.util.ArrayList;
import java.util.List;

public class SubdivisionsSorterDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Shared by all instances and edited in place, so the caller's own reference reflects what OK
     * chose.
     */
    private static SubdivisionsSorter sorter;

    /**
     * Cleared on every close, so listeners must be registered again for each showing.
     */
    private static List<SubdivisionsSorterDialogListener> listeners = new ArrayList<SubdivisionsSorterDialogListener>();

    public interface SubdivisionsSorterDialogListener {

        void onSubdivisionSorterDialogOkClick(SubdivisionsSorterDialog dialog);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Subdivision Sort");

        builder.setPositiveButton("OK", this);
        builder.setNegativeButton("Cancel", this);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.dialog_subdivisions_sorter,null);

        // With no sorter set, every radio button keeps its layout default.
        if (sorter != null) {

            RadioButton radioButton;
            RadioButton ascendingButton;
            RadioButton descendingButton;

            switch (sorter.getCriterion()) {
                // Any other criterion leaves no criterion button checked.
                case SubdivisionsSorter.BY_NAME:
                    radioButton = dialogLayout.findViewById(R.id.by_name_radio_button);
                    radioButton.setChecked(true);
                    break;
                case SubdivisionsSorter.BY_MARKET:
                    radioButton = dialogLayout.findViewById(R.id.by_market_radiobutton);
                    radioButton.setChecked(true);
                    break;
                case SubdivisionsSorter.BY_TERRITORY:
                    radioButton = dialogLayout.findViewById(R.id.by_territory_radiobutton);
                    radioButton.setChecked(true);
                    break;
                case SubdivisionsSorter.BY_STATUS:
                    radioButton = dialogLayout.findViewById(R.id.by_status_radiobutton);
                    radioButton.setChecked(true);
                    break;
                case SubdivisionsSorter.BY_SURVEY_DATE:
                    radioButton = dialogLayout.findViewById(R.id.by_survey_date_radiobutton);
                    radioButton.setChecked(true);
                    break;
                case SubdivisionsSorter.BY_SURVEY_STATUS:
                    radioButton = dialogLayout.findViewById(R.id.by_survey_status_radiobutton);
                    radioButton.setChecked(true);
                    break;
            }

            // Exactly one direction button is checked here: descending when reversed, otherwise
            // ascending.
            if (sorter.isReversed()) {
                descendingButton = dialogLayout.findViewById(R.id.descending);
                descendingButton.setChecked(true);
            } else {
                ascendingButton = dialogLayout.findViewById(R.id.ascending);
                ascendingButton.setChecked(true);
            }
        }

        builder.setView(dialogLayout);

        return builder.create();
    }

    /**
     * Tagged with the class name so the fragment manager can look the dialog up by it.
     */
    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Without a sorter, as after a process restore, OK writes nothing back. Cancel only
        // dismisses and resets.
        if (sorter != null && id == AlertDialog.BUTTON_POSITIVE) {

            // Each test is separate, so if several criterion buttons were checked the last one
            // tested, survey status, would win; with none checked the criterion stays as it was.
            if (((RadioButton) getDialog().findViewById(R.id.by_name_radio_button)).isChecked()) {
                sorter.setCriterion(SubdivisionsSorter.BY_NAME);
            }
            if (((RadioButton) getDialog().findViewById(R.id.by_market_radiobutton)).isChecked()) {
                sorter.setCriterion(SubdivisionsSorter.BY_MARKET);
            }
            if (((RadioButton) getDialog().findViewById(R.id.by_territory_radiobutton)).isChecked()) {
                sorter.setCriterion(SubdivisionsSorter.BY_TERRITORY);
            }
            if (((RadioButton) getDialog().findViewById(R.id.by_status_radiobutton)).isChecked()) {
                sorter.setCriterion(SubdivisionsSorter.BY_STATUS);
            }
            if (((RadioButton) getDialog().findViewById(R.id.by_survey_date_radiobutton)).isChecked()) {
                sorter.setCriterion(SubdivisionsSorter.BY_SURVEY_DATE);
            }
            if (((RadioButton) getDialog().findViewById(R.id.by_survey_status_radiobutton)).isChecked()) {
                sorter.setCriterion(SubdivisionsSorter.BY_SURVEY_STATUS);
            }

            // Direction follows the same pattern: ascending is tested last, and with neither
            // checked the reversed flag is left unchanged.
            if (((RadioButton) getDialog().findViewById(R.id.descending)).isChecked()) {
                sorter.setReversed(true);
            }
            if (((RadioButton) getDialog().findViewById(R.id.ascending)).isChecked()) {
                sorter.setReversed(false);
            }

            // Listeners run after the write-back, so getSorter inside a callback returns the
            // updated sorter.
            for (SubdivisionsSorterDialogListener listener : listeners) {

                listener.onSubdivisionSorterDialogOkClick(this);
            }
        }
        // The reset follows the callbacks, so each new showing needs setSorter and its listeners
        // registered again.
        dismiss();
        SubdivisionsSorterDialog.sorter = null;
        SubdivisionsSorterDialog.listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        SubdivisionsSorterDialog.sorter = null;
        SubdivisionsSorterDialog.listeners.clear();
    }

    /**
     * Each add means one more call on OK, duplicates included.
     */
    public void addSubdivisionSorterDialogListener(SubdivisionsSorterDialogListener listener) {
        listeners.add(listener);
    }

    public void removeSubdivisionSorterDialogListener(SubdivisionsSorterDialogListener listener) {
        listeners.remove(listener);
    }

    public SubdivisionsSorter getSorter() {
        return sorter;
    }

    /**
     * Must be set before show, since onCreateDialog and onClick read only this static field.
     */
    public void setSorter(SubdivisionsSorter sorter) {
        SubdivisionsSorterDialog.sorter = sorter;
    }
}
