/*
 * Confirms ending a trip and, when the login holds more than one market, lets the user reassign
 * the trip's market first. The trip and listeners are static and shared by all instances: setTrip
 * and the add-listener call must come before show. Yes writes the chosen market into the trip and
 * notifies listeners, and every button or cancel then clears both.
 */
package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Market;
import com.belrilin.surveytracker.data.model.Trip;

import java.util.ArrayList;
import java.util.List;

public class EndTripDialog extends AbstractDialog implements DialogInterface.OnClickListener {

    public interface EndTripDialogListener {
        public void onEndTripDialogOkClick(EndTripDialog dialog);
    }

    private static Trip trip;
    private static List<EndTripDialogListener> listeners = new ArrayList<EndTripDialogListener>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A missing trip, as when setTrip was never called, stops here before anything reads the
        // trip's name.
        if (null == trip) {
            abort();
            return null;
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set Title
        builder.setTitle("End Trip");

        // Set Action Button
        builder.setPositiveButton("Yes", this);

        // Set Cancel Button
        builder.setNegativeButton("No", this);

        // Inflate View
        LayoutInflater inflate = getActivity().getLayoutInflater();
        View view = inflate.inflate(R.layout.dialog_end_trip, null);
        ((TextView) view.findViewById(R.id.trip_end_confirmation_message)).setText(trip.getName());
        builder.setView(view);


        // Initialize Dialog
        AlertDialog dialog = builder.create();

        // Market choice is only offered when the login has more than one market
        View marketAssignmentPane = view.findViewById(R.id.market_assignment_pane);
        // The pane visibility chosen here is what onClick later checks, so it doubles as the
        // record of whether a market choice was offered.
        if (SurveyTrackerApplication.getInstance().getLogin().getMarkets().size() > 1) {
            marketAssignmentPane.setVisibility(View.VISIBLE);

            List<Market> markets = new ArrayList<Market>();
            // Each id in the login's market list is looked up in the market repository, keeping
            // the list order; for ids [3, 7] the spinner shows those two markets at positions 0
            // and 1.
            for (int i=0; i<SurveyTrackerApplication.getInstance().getLogin().getMarkets().size(); i++) {
                long id = SurveyTrackerApplication.getInstance().getLogin().getMarkets().get(i);
                Market market = SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarketRepository().findOne(id);
                markets.add(market);
            }

            Spinner spinner = view.findViewById(R.id.market_assignment_spinner);
            // ArrayAdapter labels each row with the Market's toString.
            ArrayAdapter<Market> adapter = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_spinner_item, markets);
            spinner.setAdapter(adapter);

            // Selects the row whose id equals the trip's current market; with markets [3, 7] and a
            // trip in market 7, position 1 is selected. With no match setSelection is never
            // called, so the spinner keeps its default row.
            for (int i=0; i< adapter.getCount(); i++) {
                Market m = adapter.getItem(i);
                if (m.getId() == trip.getMarketId()) {
                    spinner.setSelection(i);
                    break;
                }
            }

        }
        else {
            marketAssignmentPane.setVisibility(View.GONE);
        }

        // Return dialog
        return dialog;
    }

    public Trip getTrip() { return trip; }

    public void setTrip(Trip trip) { EndTripDialog.trip = trip; }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // user touched the "Yes" button
        if (which == DialogInterface.BUTTON_POSITIVE) {

            // Read from the live dialog, since only the pane's visibility tells which path
            // onCreateDialog took.
            if (this.getDialog().findViewById(R.id.market_assignment_pane).getVisibility() == View.VISIBLE) {
                Spinner spinner = this.getDialog().findViewById(R.id.market_assignment_spinner);
                Market market = (Market)spinner.getSelectedItem();
                trip.setMarketId(market.getId());
            }

            // Listeners run before the reset below, so they can still read the updated trip
            // through getTrip.
            for(EndTripDialogListener listener:listeners) listener.onEndTripDialogOkClick(this);

        }

        this.dismiss();
        // Cleared after every button, so a later instance starts with no trip and no listeners.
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

    public void addEndTripDialogListener(EndTripDialogListener listener) {
        listeners.add(listener);
    }

    public void removeEndTripDialogListener(EndTripDialogListener listener) {
        listeners.remove(listener);
    }

}
