/*
 * Lets the user type a new name for a point of interest. A caller stores the current name with
 * setName, registers listeners, then calls show. The dialog fills the text field with that name.
 * On Rename, onClick stores the typed text back in the same static field and notifies each
 * listener, which reads it with getName. After a button click or a cancel, the name and the
 * listener list are reset.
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
import android.widget.EditText;

import com.belrilin.surveytracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class overview allows us to display a dialog that the user can enter a new name for a point
 * of interest.
 *
 * @see android.support.v4.app.DialogFragment
 */
public class RenamePointOfInterestDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Only Rename is reported; Cancel and dismissal give no callback.
     */
    public interface RenamePointOfInterestDialogListener {

        void onRenamePointOfInterestDialogOkClick(RenamePointOfInterestDialog dialog);

    }

    /**
     * Holds the starting text before show and the typed text while the callbacks run; it is null
     * again once the dialog closes.
     */
    private static String name;
    private static List<RenamePointOfInterestDialogListener> listeners = new ArrayList<>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.rename_point_of_interest);

        builder.setPositiveButton(R.string.rename, this);
        builder.setNegativeButton(R.string.cancel, this);

        View view =
                getActivity().getLayoutInflater()
                        .inflate(R.layout.dialog_rename_point_of_interest, null);
        EditText editText = view.findViewById(R.id.rename_point_of_interest_name);
        // The field starts with the stored name, so the user edits the current value instead of
        // typing it again.
        editText.setText(name);

        builder.setView(view);

        return builder.create();
    }

    public void show(FragmentActivity activity) {
        this.show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Overwrites the stored name with the field's text before listeners read it; a cleared
            // field gives an empty string, not null.
            EditText editText = getDialog().findViewById(R.id.rename_point_of_interest_name);
            RenamePointOfInterestDialog.name = editText.getText().toString();

            for (RenamePointOfInterestDialogListener listener : listeners) {
                listener.onRenamePointOfInterestDialogOkClick(this);
            }
        }

        // Resetting after the callbacks means getName is only valid inside them.
        this.dismiss();
        RenamePointOfInterestDialog.name = null;
        RenamePointOfInterestDialog.listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        RenamePointOfInterestDialog.name = null;
        RenamePointOfInterestDialog.listeners.clear();
    }

    /**
     * Duplicates are kept, so the same listener added twice runs twice.
     */
    public void addRenamePointOfInterestDialogListener(RenamePointOfInterestDialogListener listener) {
        RenamePointOfInterestDialog.listeners.add(listener);
    }

    public void removeRenamePointOfInterestDialogListener(RenamePointOfInterestDialogListener listener) {
        RenamePointOfInterestDialog.listeners.remove(listener);
    }

    public String getName() {
        return RenamePointOfInterestDialog.name;
    }

    public void setName(String name) {
        RenamePointOfInterestDialog.name = name;
    }

}
