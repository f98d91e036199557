/*
 * Asks the user to confirm deleting a point of interest and shows its name as the message. A
 * caller stores the point with setPointOfInterest, registers listeners, then calls show.
 * onCreateDialog reads that static point, and a Delete or Cancel click is passed to each
 * registered listener. After a button click or a cancel, the point and the listener list are both
 * reset, so each showing needs them set again.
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
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.PointOfInterest;

import java.util.ArrayList;
import java.util.List;

/**
 * This class overview allows us to confirm if the user actually wants to delete a point of
 * interest.
 *
 * @see android.support.v4.app.DialogFragment
 */
public class PointOfInterestDeleteConfirmationDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Callbacks get the dialog itself and run before the reset in onClick, so getPointOfInterest
     * still returns the chosen point while they run.
     */
    public interface DeletePointOfInterestDialogListener {

        void onDeletePointOfInterestDialogOkClick(PointOfInterestDeleteConfirmationDialog dialog);
        void onDeletePointOfInterestDialogCancelClick(PointOfInterestDeleteConfirmationDialog dialog);

    }

    /**
     * Static, so all instances share one point and one listener list, and the values outlive any
     * single dialog instance.
     */
    private static PointOfInterest pointOfInterest;
    private static List<DeletePointOfInterestDialogListener> listeners = new ArrayList<>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.delete_point_of_interest);

        builder.setPositiveButton(R.string.delete, this);
        builder.setNegativeButton(R.string.cancel, this);

        // The message is the stored point's name, so setPointOfInterest must run before show.
        View view =
                getActivity().getLayoutInflater()
                        .inflate(R.layout.dialog_delete_point_of_interest, null);
        ((TextView) view.findViewById(R.id.point_of_interest_delete_confirmation_message))
                .setText(pointOfInterest.getName());
        builder.setView(view);

        return builder.create();
    }

    public void show(FragmentActivity activity) {
        this.show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For any button other than Delete or Cancel, no listener is called.
        for (DeletePointOfInterestDialogListener listener : listeners) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onDeletePointOfInterestDialogOkClick(this);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                listener.onDeletePointOfInterestDialogCancelClick(this);
            }
        }

        // Listeners have run by now; clearing here means a later showing starts with no point and
        // no listeners.
        this.dismiss();
        PointOfInterestDeleteConfirmationDialog.pointOfInterest = null;
        PointOfInterestDeleteConfirmationDialog.listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        PointOfInterestDeleteConfirmationDialog.pointOfInterest = null;
        PointOfInterestDeleteConfirmationDialog.listeners.clear();
    }

    /**
     * Duplicates are kept, so the same listener added twice is called twice per click.
     */
    public void addDeletePointOfInterestDialogListener(DeletePointOfInterestDialogListener listener) {
        PointOfInterestDeleteConfirmationDialog.listeners.add(listener);
    }

    /**
     * Removes one occurrence of the listener if it is present; otherwise the list is left
     * unchanged.
     */
    public void removeDeletePointOfInterestDialogListener(DeletePointOfInterestDialogListener listener) {
        PointOfInterestDeleteConfirmationDialog.listeners.remove(listener);
    }

    public PointOfInterest getPointOfInterest() {
        return PointOfInterestDeleteConfirmationDialog.pointOfInterest;
    }

    public void setPointOfInterest(PointOfInterest pointOfInterest) {
        PointOfInterestDeleteConfirmationDialog.pointOfInterest = pointOfInterest;
    }

}
