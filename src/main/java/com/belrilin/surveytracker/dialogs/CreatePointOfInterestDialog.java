/*
 * Shows a dialog that names a point of interest and, when the login has several markets, assigns
 * it to one of them. It then reports confirmation to registered listeners. The point, listeners,
 * title and button label are static and shared by every instance. Callers create the dialog,
 * optionally choose the rename flavor, set the point, add listeners and show it. Confirming writes
 * the name, and the market when one is chosen, into the point before the listeners run. Either
 * button, or a cancel, clears the shared point and listeners.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Market;
import com.belrilin.surveytracker.data.model.PointOfInterest;

import java.util.ArrayList;
import java.util.List;

public class CreatePointOfInterestDialog extends AbstractDialog
        implements DialogInterface.OnShowListener,
            DialogInterface.OnClickListener, TextWatcher {

    /**
     * Called once per listener when the positive button is pressed, after the point has been
     * updated.
     */
    public interface CreatePointOfInterestDialogListener {
        public void onCreatePointOfInterestDialogOkClick(CreatePointOfInterestDialog dialog);
    }

    private static List<CreatePointOfInterestDialogListener> listeners =
            new ArrayList<CreatePointOfInterestDialogListener>();

    private static PointOfInterest pointOfInterest;

    private static int title = R.string.new_point_of_interest;
    private static int action = R.string.create;

    /**
     * Resets the shared labels to create, so setRenameFlavor must be called after construction and
     * before the dialog is created.
     */
    public CreatePointOfInterestDialog() {
        setCreateFlavor();
    }

    public void setCreateFlavor() {
        title = R.string.new_point_of_interest;
        action = R.string.create;
    }

    public void setRenameFlavor() {
        title = R.string.rename_point_of_interest;
        action = R.string.rename;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // A missing point leaves nothing to name, so the fragment dismisses itself.
        if (pointOfInterest == null) {
            abort();
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setPositiveButton(action,this);
        builder.setNegativeButton(R.string.cancel, this);
        View dialogView =
                getActivity().getLayoutInflater().inflate(R.layout.dialog_new_point_of_interest, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The positive button's state is set in onShow, when the dialog's buttons exist.
        dialog.setOnShowListener(this);

        final EditText textView = dialogView.findViewById(R.id.new_point_of_interest_name);
        textView.setText(pointOfInterest.getName());
        textView.addTextChangedListener(this);

        View assignmentPane = dialogView.findViewById(R.id.market_assignment_pane);
        // The market chooser appears only when there is more than one market. With one market or
        // none, the pane is hidden and the point keeps its current market.
        if (SurveyTrackerApplication.getInstance().getLogin().getMarkets().size() > 1) {
            assignmentPane.setVisibility(View.VISIBLE);

            List<Market> marketList = new ArrayList<Market>();
            // Each login market id is looked up in the repository, and the spinner entries keep
            // the login's order.
            for (int i = 0; i < SurveyTrackerApplication.getInstance().getLogin().getMarkets().size(); i++) {
                long id = SurveyTrackerApplication.getInstance().getLogin().getMarkets().get(i);
                Market market = SurveyTrackerApplication.getInstance().getRepositorySupplier().
                        getMarketRepository().findOne(id);
                marketList.add(market);
            }
            Spinner spinner = dialogView.findViewById(R.id.market_assignment_spinner);

            final ArrayAdapter<Market> adapter = new ArrayAdapter<Market>(getContext(),
                    android.R.layout.simple_spinner_item, marketList);
            spinner.setAdapter(adapter);

            // Preselects the point's current market. For example, with login markets 4 and 9 and
            // the point in market 9, position 1 is selected. If nothing matches, the spinner keeps
            // its default selection.
            for (int autoSelectIndex = 0; autoSelectIndex < adapter.getCount(); autoSelectIndex++) {
                if (adapter.getItem(autoSelectIndex).getId() == pointOfInterest.getMarketId()) {
                    spinner.setSelection(autoSelectIndex);
                    break;
                }
            }
        } else {
            assignmentPane.setVisibility(View.GONE);
        }

        return dialog;
    }

    public void onClick (DialogInterface dialog, int which) {
        // The 'which' argument identifies the clicked button
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EditText editText = getDialog().findViewById(R.id.new_point_of_interest_name);
            String pointOfInterestText = editText.getText().toString();
            pointOfInterest.setName(pointOfInterestText);
            // Marks the renamed point as not yet uploaded.
            pointOfInterest.setUploaded(false);

            // The pane's visibility records whether the chooser was offered, so the market is
            // overwritten only when the user could pick one.
            if (getDialog().findViewById(R.id.market_assignment_pane).getVisibility() == View.VISIBLE) {
                Spinner spinner = getDialog().findViewById(R.id.market_assignment_spinner);
                Market selection = (Market) spinner.getSelectedItem();
                pointOfInterest.setMarketId(selection.getId());
            }

            // Listeners run before the point is cleared, so they can read it through
            // getPointOfInterest.
            for (CreatePointOfInterestDialogListener listener : listeners) {
                listener.onCreatePointOfInterestDialogOkClick(this);
            }
        }
        dismiss();
        pointOfInterest = null;
        listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        pointOfInterest = null;
        listeners.clear();
    }

    public void onShow(DialogInterface dialogInterface) {
        checkTextValidity();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkTextValidity();
    }

    /**
     * Adds to the shared static list, so a listener added twice is notified twice.
     */
    public void addCreatePointOfInterestDialogListener(CreatePointOfInterestDialogListener listener) {
        listeners.add(listener);
    }

    public void removeCreatePointOfInterestDialogListener(CreatePointOfInterestDialogListener listener) {
        listeners.remove(listener);
    }

    public PointOfInterest getPointOfInterest() {
        return pointOfInterest;
    }

    public void setPointOfInterest(PointOfInterest point) {
        CreatePointOfInterestDialog.pointOfInterest = point;
    }

    /**
     * Does nothing until the dialog exists. After that, an empty name disables the positive
     * button, so an unnamed point cannot be confirmed.
     */
    public void checkTextValidity() {
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            EditText editText = getDialog().findViewById(R.id.new_point_of_interest_name);
            String pointOfInterestText = editText.getText().toString();
            if (pointOfInterestText.length() > 0) {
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
