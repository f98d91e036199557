/*
 * Lets the user change the type of a point of interest by picking one radio button. The type is
 * carried as the text shown on a button. A caller stores the current type with setType, registers
 * listeners, then calls show. onCreateDialog checks the button whose label matches. On Change,
 * onClick stores the checked button's label, or "Unset" if none is checked, and notifies each
 * listener. After a button click or a cancel, the type and the listener list are reset.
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
import android.widget.RadioGroup;

import com.belrilin.surveytracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class overview allows us to display a dialog that contains a list of radio button options
 * that the user can choose from to change the type of a point of interest.
 *
 * @see android.support.v4.app.DialogFragment
 */
public class RetypePointOfInterestDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Listeners read the chosen type with getType during this call, before the reset.
     */
    public interface RetypePointOfInterestDialogListener {

        void onRetypePointOfInterestDialogOkClick(RetypePointOfInterestDialog dialog);

    }

    /**
     * Compared with the radio buttons' displayed text, so it must equal a label exactly to
     * preselect that button.
     */
    private static String type;
    private static List<RetypePointOfInterestDialogListener> listeners = new ArrayList<>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.retype_point_of_interest);

        builder.setPositiveButton(R.string.change, this);
        builder.setNegativeButton(R.string.cancel, this);

        View view =
                getActivity().getLayoutInflater()
                        .inflate(R.layout.dialog_retype_point_of_interest, null);
        RadioGroup radioGroup =
                (RadioGroup) view.findViewById(R.id.retype_point_of_interest_radio_buttons);
        // Only direct children of the group are visited. Each button is checked only if its label
        // equals type, so a null or unknown type leaves every button unchecked.
        for (int i = 0; i < radioGroup.getChildCount(); ++i) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) child;
                radioButton.setChecked(radioButton.getText().toString().equals(type));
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
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Fallback for when no button is checked, so listeners always see a non-null type
            // after Change.
            type = "Unset";
            RadioGroup radioGroup =
                    (RadioGroup) getDialog().findViewById(R.id.retype_point_of_interest_radio_buttons);
            // Every checked child overwrites type, so if more than one were checked, the last one
            // in child order would win. If the user checks the button labelled Other, type becomes
            // "Other".
            for (int i = 0; i < radioGroup.getChildCount(); ++i) {
                View child = radioGroup.getChildAt(i);
                if (child instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) child;
                    if (radioButton.isChecked()) {
                        type = radioButton.getText().toString();
                    }
                }
            }

            // Runs after type is set and before the reset below.
            for (RetypePointOfInterestDialogListener listener : listeners) {
                listener.onRetypePointOfInterestDialogOkClick(this);
            }
        }

        // Clears the shared state so a later showing does not start from this choice or call these
        // listeners.
        this.dismiss();
        RetypePointOfInterestDialog.type = null;
        RetypePointOfInterestDialog.listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        RetypePointOfInterestDialog.type = null;
        RetypePointOfInterestDialog.listeners.clear();
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per Change.
     */
    public void addRetypePointOfInterestDialogListener(RetypePointOfInterestDialogListener listener) {
        RetypePointOfInterestDialog.listeners.add(listener);
    }

    public void removeRetypePointOfInterestDialogListener(RetypePointOfInterestDialogListener listener) {
        RetypePointOfInterestDialog.listeners.remove(listener);
    }

    public String getType() {
        return RetypePointOfInterestDialog.type;
    }

    public void setType(String type) {
        RetypePointOfInterestDialog.type = type;
    }

}
