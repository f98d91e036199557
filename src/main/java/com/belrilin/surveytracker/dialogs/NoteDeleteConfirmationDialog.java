/*
 * Asks the user to confirm deleting a note, showing the note's text. The dialog itself deletes
 * nothing: it only routes Delete or Cancel to the registered listeners, which read the note
 * through getNote. The note and listeners are static, set before show and cleared after any button
 * or cancel.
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
import com.belrilin.surveytracker.data.model.Note;

import java.util.ArrayList;
import java.util.List;

public class NoteDeleteConfirmationDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface DeleteNoteDialogListener {
        public void onDeleteNoteDialogOkClick(NoteDeleteConfirmationDialog dialog);
        public void onDeleteNoteDialogCancelClick(NoteDeleteConfirmationDialog dialog);
    }

    /**
     * Must be set before show, since onCreateDialog reads the note's text directly.
     */
    private static Note note;
    private static List<DeleteNoteDialogListener> listeners = new ArrayList<DeleteNoteDialogListener>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set Title
        builder.setTitle(R.string.delete_note);

        // Set Action Button
        builder.setPositiveButton(R.string.delete, this);

        // Set Cancel Button
        builder.setNegativeButton(R.string.cancel, this);

        // Inflate View & Set to builder
        LayoutInflater inflate = getActivity().getLayoutInflater();
        View view = inflate.inflate(R.layout.dialog_delete_note, null);
        ((TextView) view.findViewById(R.id.note_delete_confirmation_message)).setText(note.getNotes());
        builder.setView(view);


        return builder.create();
    }

    public void show(FragmentActivity activity) {
        // Tagged with the class name in the activity's support fragment manager.
        show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The button check sits inside the loop, so each listener gets the callback matching the
        // button pressed; with no listeners the click only dismisses and resets.
        for(DeleteNoteDialogListener listener:listeners) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onDeleteNoteDialogOkClick(this);
            }
            else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Only the Cancel button lands here; Back or an outside touch goes to onCancel and
                // notifies no listener.
                listener.onDeleteNoteDialogCancelClick(this);
            }
        }

        this.dismiss();
        // Cleared after the callbacks, so listeners can still call getNote while handling the
        // click.
        note = null;
        listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        note = null;
        listeners.clear();
    }

    public void addDeleteNoteDialogListener(DeleteNoteDialogListener listener) {
        listeners.add(listener);
    }

    public void removeDeleteNoteDialogListener(DeleteNoteDialogListener listener) {
        listeners.remove(listener);
    }

    public Note getNote() { return note; }

    public void setNote(Note note) { NoteDeleteConfirmationDialog.note = note; }
}
