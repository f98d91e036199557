/*
 * Asks whether to delete a trip, showing its name, and reports Delete or Cancel to registered
 * listeners. The trip and listeners live in static fields set before show. Every close nulls the
 * trip and clears the listeners, so each showing needs both set again.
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
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.Trip;

import java.util.ArrayList;
import java.util.List;

public class TripDeleteConfirmationDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Shared by every instance; onCreateDialog reads its name, so setTrip must be called before
     * show.
     */
    private static Trip trip;

    private static List<DeleteTripDialogListener> listeners = new ArrayList<DeleteTripDialogListener>();

    public interface DeleteTripDialogListener {

        void onDeleteTripDialogOkClick(TripDeleteConfirmationDialog dialog);
        void onDeleteTripDialogCancelClick(TripDeleteConfirmationDialog dialog);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.delete_trip);

        builder.setPositiveButton(R.string.delete, this);
        builder.setNegativeButton(R.string.cancel, this);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.dialog_delete_trip, null);
        TextView tripDeleteConfirmationMessage = dialogLayout.findViewById(R.id.trip_delete_confirmation_message);

        // The message is only the trip's name; the title and buttons come from string resources.
        tripDeleteConfirmationMessage.setText(trip.getName());

        builder.setView(dialogLayout);

        return builder.create();
    }

    /**
     * Tagged with the class name.
     */
    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // One callback per listener per press, chosen by the button; a listener that changes the
        // listener list during this loop can make it throw ConcurrentModificationException.
        for (DeleteTripDialogListener listener : listeners) {

            if (id == AlertDialog.BUTTON_POSITIVE) {

                listener.onDeleteTripDialogOkClick(this);
            } else if (id == AlertDialog.BUTTON_NEGATIVE) {
                listener.onDeleteTripDialogCancelClick(this);
            }
        }
        dismiss();
        // Cleared after the callbacks so they can still call getTrip.
        TripDeleteConfirmationDialog.trip = null;
        listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        TripDeleteConfirmationDialog.trip = null;
        listeners.clear();
    }

    /**
     * Listeners are dropped on every close, so they must be added again for each showing.
     */
    public void addDeleteTripDialogListener(DeleteTripDialogListener listener) {
        listeners.add(listener);
    }

    public void removeDeleteTripDialogListener(DeleteTripDialogListener listener) {
        listeners.remove(listener);
    }

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        TripDeleteConfirmationDialog.trip = trip;
    }
}
