package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.Trip;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for naming a new trip or renaming an existing one. The same layout serves both; only the
 * title and button text differ. The trip, the listeners and the flavor are static, so every
 * instance shares them until a button click or a cancel resets them.
 */
public class CreateTripDialog extends AbstractDialog implements DialogInterface.OnClickListener, DialogInterface.OnShowListener, TextWatcher {

    private static Trip trip;
    private static List<CreateTripDialogListener> listeners = new ArrayList<CreateTripDialogListener>();
    private static int title = R.string.new_trip;
    private static int action = R.string.create;
    private Dialog dialog;

    public interface CreateTripDialogListener {
        public void onCreateTripDialogOkClick(CreateTripDialog dialog);
    }

    /**
     * Because title and action are static, building any instance resets them to the create flavor.
     * Call setRenameFlavor after construction and before the dialog is built.
     */
    public CreateTripDialog() {
        this.setCreateFlavor();
    }

    public void setCreateFlavor() {
        title = R.string.new_trip;
        action = R.string.create;
    }

    public void setRenameFlavor() {
        title = R.string.rename_trip;
        action = R.string.rename;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A trip must be set with setTrip before showing. Without one, abort() is called and no
        // dialog is built.
        if (null == trip) {
            abort();
            return null;
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set Title
        builder.setTitle(title);

        // Set Action Button
        builder.setPositiveButton(action, this);

        // Set Cancel Button
        builder.setNegativeButton(R.string.cancel, this);

        // Inflate View
        LayoutInflater inflate = getActivity().getLayoutInflater();
        View view = inflate.inflate(R.layout.dialog_new_trip, null);
        builder.setView(view);

        // Initialize Dialog
        dialog = builder.create();
        // The positive button only exists once the dialog is shown, so the first validity check
        // runs from onShow.
        dialog.setOnShowListener(this);

        EditText editText = view.findViewById(R.id.new_trip_name);
        editText.setText(trip.getName());
        // The watcher is added after setText, so filling in the current name does not trigger a
        // check before the buttons exist.
        editText.addTextChangedListener(this);


        // Return dialog
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // user touched the action ("Create" / "Rename") button
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EditText editText = this.dialog.findViewById(R.id.new_trip_name);
            String newName = editText.getText().toString();

            // The trip is changed in place and flagged as not uploaded on every create or rename,
            // even if the name is unchanged.
            trip.setName(newName);
            trip.setUploaded(false);

            for(CreateTripDialogListener listener:listeners) {
                listener.onCreateTripDialogOkClick(this);
            }
        }

        // Any button clears the shared trip and listeners. Each showing needs setTrip and listener
        // registration again, and listeners must read getTrip during their callback.
        this.dismiss();
        trip = null;
        listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        trip = null;
        listeners.clear();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        checkTextValidity();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkTextValidity();
    }

    @Override
    public void afterTextChanged(Editable s) { }

    public void addCreateTripDialogListener(CreateTripDialogListener listener) {
        listeners.add(listener);
    }

    public void removeCreateTripDialogListener(CreateTripDialogListener listener) {
        listeners.remove(listener);
    }

    public Trip getTrip() {
        return CreateTripDialog.trip;
    }

    public void setTrip(Trip trip) {
        CreateTripDialog.trip = trip;
    }

    /**
     * Enables the action button for any non-empty text. Whitespace counts, so " " enables it and
     * "" disables it.
     */
    public void checkTextValidity() {
        EditText editText = this.dialog.findViewById(R.id.new_trip_name);
        String currentText = editText.getText().toString();

        if (currentText.length() > 0) {
            ((AlertDialog) this.dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
        else {
            ((AlertDialog) this.dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
    }

}
