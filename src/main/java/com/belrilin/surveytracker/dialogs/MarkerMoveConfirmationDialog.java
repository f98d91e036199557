/*
 * Asks the user to confirm a marker move, showing the move's subdivision name and an editable
 * comment. The move and the listeners are static and shared across instances, so setMarkerMoves
 * and the add-listener call must come before show. Confirm copies the edited comment back into the
 * move before notifying OK listeners, Cancel notifies cancel listeners, and every path ends by
 * clearing both.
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
import android.widget.EditText;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.model.Subdivision;

import java.util.ArrayList;
import java.util.List;

public class MarkerMoveConfirmationDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface MarkerMoveConfirmationDialogListener {
        public void onMarkerMoveConfirmationDialogOkClick(MarkerMoveConfirmationDialog dialog);
        public void onMarkerMoveConfirmationDialogCancelClick(MarkerMoveConfirmationDialog dialog);
    }

    private static MarkerMoves markerMoves;
    private static List<MarkerMoveConfirmationDialogListener> listeners = new ArrayList<MarkerMoveConfirmationDialogListener>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirm_marker_move);
        builder.setPositiveButton(R.string.confirm, this);
        builder.setNegativeButton(R.string.cancel, this);
        LayoutInflater inflate = getActivity().getLayoutInflater();
        View view = inflate.inflate(R.layout.dialog_marker_move_confirmation,null);
        // Looks up the subdivision by the move's id to show its name; this line and the comment
        // below read markerMoves directly, so setMarkerMoves must have run before the dialog is
        // created.
        Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(markerMoves.getSubdivisionId());
        ((TextView) view.findViewById(R.id.marker_move_subdivision_name)).setText(subdivision.getSubdivisionName());
        ((EditText) view.findViewById(R.id.marker_move_comment)).setText(markerMoves.getComment());
        builder.setView(view);
        return builder.create();
    }

    public void show(FragmentActivity activity) {
        // Appending the current time in milliseconds gives each show call its own fragment tag,
        // unlike the other dialogs here that reuse the class name.
        show(activity.getSupportFragmentManager(), this.getClass().getName() + System.currentTimeMillis());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The comment may have been edited in the dialog, so it is read back from the field
            // and stored on the move before listeners see it.
            String newComment = ((EditText)this.getDialog().findViewById(R.id.marker_move_comment)).getText().toString();
            markerMoves.setComment(newComment);
            for(MarkerMoveConfirmationDialogListener listener:listeners) listener.onMarkerMoveConfirmationDialogOkClick(this);
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Only the Cancel button reaches this branch; Back or an outside touch goes to
            // onCancel, which notifies no listener.
            for(MarkerMoveConfirmationDialogListener listener:listeners) listener.onMarkerMoveConfirmationDialogCancelClick(this);
        }

        this.dismiss();
        // Reset after the listeners return, so they can still read the move through getMarkerMoves
        // during their callback.
        markerMoves = null;
        listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        markerMoves = null;
        listeners.clear();
    }

    public void addMarkerMoveConfirmationDialogListener(MarkerMoveConfirmationDialogListener listener) {
        listeners.add(listener);
    }

    public void removeMarkerMoveConfirmationDialogListener(MarkerMoveConfirmationDialogListener listener) {
        listeners.remove(listener);
    }

    public MarkerMoves getMarkerMoves() {
        return markerMoves;
    }

    public void setMarkerMoves(MarkerMoves markerMoves) {
        MarkerMoveConfirmationDialog.markerMoves = markerMoves;
    }
}
