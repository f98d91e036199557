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
import android.widget.RadioGroup;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.Lot;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a status for a lot. Each radio button's tag holds the status string that is
 * written to the lot.
 */
public class LotStatusDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface LotStatusDialogListener {
        public void onLotStatusDialogOkClick(LotStatusDialog dialog);
    }

    private static Lot lot;
    private static List<LotStatusDialogListener> listeners = new ArrayList<LotStatusDialogListener>();

    /**
     * setLot should be called before show, because the title is built from the lot's number. Without
     * a lot, as after a process restore, the title has no number and OK changes nothing.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set Title
        builder.setTitle("Lot Status: " + (lot != null ? lot.getLotnumber() : ""));

        // Set Action Button
        builder.setPositiveButton("OK", this);

        // Set Cancel Button
        builder.setNegativeButton("Cancel", this);

        // Inflate View & Set to builder
        LayoutInflater inflate = getActivity().getLayoutInflater();
        View view = inflate.inflate(R.layout.dialog_lot_status, null);

        // Pre-select the radio button tagged with the lot's current status
        if (lot != null) {
            // Buttons are matched by tag against the lot's surveyname, so layout tags must equal
            // the stored status strings. If no tag matches, nothing is pre-checked.
            RadioButton button = (RadioButton)view.findViewWithTag(lot.getSurveyname());
            if (button != null) button.setChecked(true);
        }

        builder.setView(view);

        return builder.create();
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // user touched the "OK" button
        if (which == DialogInterface.BUTTON_POSITIVE) {

            RadioGroup radioGroup = this.getDialog().findViewById(R.id.lot_status_group);
            // With nothing checked, the id is -1 and no button is found. The lot then keeps its
            // status, but listeners are still notified.
            RadioButton button = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

            // The tag's string form becomes the lot's new surveyname.
            if (button != null && lot != null) lot.setSurveyname(button.getTag().toString());
            for(LotStatusDialogListener listener:listeners) listener.onLotStatusDialogOkClick(this);

        }

        // Both buttons clear the shared lot and listeners, so listeners must read getLot inside
        // their callback.
        this.dismiss();
        lot = null;
        listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        lot = null;
        listeners.clear();
    }

    public void addLotStatusDialogListener(LotStatusDialogListener listener) {
        listeners.add(listener);
    }

    public void removeLotStatusDialogListener(LotStatusDialogListener listener) {
        listeners.remove(listener);
    }

    public Lot getLot() { return lot; }

    public void setLot(Lot lot) { LotStatusDialog.lot = lot; }

}
