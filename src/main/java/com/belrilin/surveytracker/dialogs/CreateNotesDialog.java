/*
 * Shows a dialog that edits the text of one note and reports confirmation to registered listeners.
 * The note, listeners, title and button label live in static fields, so every instance shares
 * them. A caller creates the dialog, optionally picks the edit flavor, sets the note, adds
 * listeners and then shows it. Either button, or a cancel, clears the note and listeners
 * afterwards, so each showing must be set up again.
 */
package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.Note;

import java.util.ArrayList;
import java.util.List;

public class CreateNotesDialog extends AbstractDialog
    implements DialogInterface.OnShowListener,
        DialogInterface.OnClickListener, TextWatcher {

    public interface CreateNotesDialogListener {
        public void onCreateNotesDialogOkClick(CreateNotesDialog dialog);
    }

    private static List<CreateNotesDialogListener> listeners = new ArrayList<CreateNotesDialogListener>();

    private static Note note;

    private static int title = R.string.new_note;
    private static int action = R.string.create;

    /**
     * The constructor resets the shared labels to the create flavor, so setEditFlavor must come
     * after construction and before the dialog is created.
     */
    public CreateNotesDialog() {
        setCreateFlavor();
    }

    public void setCreateFlavor() {
        title = R.string.new_note;
        action = R.string.create;
    }

    public void setEditFlavor() {
        title = R.string.edit_notes;
        action = R.string.update;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Without a note there is nothing to edit, so the fragment is dismissed instead of showing
        // an empty form.
        if (note == null) {
            abort();
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setPositiveButton(action,this);
        builder.setNegativeButton(R.string.cancel, this);
        View dialogView =
                getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_notes, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The button state is set from onShow, once the dialog's buttons exist.
        dialog.setOnShowListener(this);

        final EditText textView = dialogView.findViewById(R.id.new_edit_notes_text);
        textView.setText(note.getNotes());
        textView.addTextChangedListener(this);

        return dialog;
    }

    public void onClick (DialogInterface dialog, int which) {
        // The 'which' argument identifies the clicked button
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EditText editText = getDialog().findViewById(R.id.new_edit_notes_text);
            String notesText = editText.getText().toString();
            // Listeners are notified after the note is updated and before it is cleared, so they
            // can read the edited note through getNote. setUploaded(false) marks the changed note
            // as not yet uploaded.
            note.setNotes(notesText);
            note.setUploaded(false);
            for (CreateNotesDialogListener listener : listeners) {
                listener.onCreateNotesDialogOkClick(this);
            }
        }
        dismiss();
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

    public void onShow(DialogInterface dialogInterface) {
        checkTextValidity();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkTextValidity();
    }

    /**
     * Listeners go into the shared static list, so adding the same one twice makes it fire twice.
     */
    public void addCreateNotesDialogListener(CreateNotesDialogListener listener) {
        listeners.add(listener);
    }

    public void removeCreateNotesDialogListener (CreateNotesDialogListener listener) {
        listeners.remove(listener);
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        CreateNotesDialog.note = note;
    }

    /**
     * Before the dialog exists, getDialog yields no AlertDialog and nothing happens. After that,
     * empty text disables the positive button, so a blank note cannot be confirmed.
     */
    public void checkTextValidity() {
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            EditText editText = getDialog().findViewById(R.id.new_edit_notes_text);
            String notesText = editText.getText().toString();
            if (notesText.length() > 0) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            } else {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    public void afterTextChanged (Editable s) {
        // do nothing
    }

    public void beforeTextChanged (CharSequence s, int start, int count, int after) {
        // do nothing
    }
}
