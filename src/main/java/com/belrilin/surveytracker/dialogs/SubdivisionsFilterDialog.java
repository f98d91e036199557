/*
 * Shows a checkbox dialog that edits a SubdivisionsFilter in place: status, marker and notes
 * flags, plus optional market and territory name lists taken from SubdivisionHelper. Before
 * calling show, the caller stores the filter and its listeners in static fields through setFilter
 * and addSubdivisionFilterDialogListener. onCreateDialog copies the filter into the checkboxes,
 * and OK copies them back into the same object before each listener is called. Every button press
 * then nulls the filter and clears the listeners, so each showing must set both again.
 */
package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.util.SubdivisionHelper;
import com.belrilin.surveytracker.data.util.SubdivisionsFilter;

import java.util.ArrayList;
import java.util.List;

public class SubdivisionsFilterDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Static, so the object set before show is the one every instance reads and writes; it is
     * edited in place, so the caller sees OK's changes through its own reference.
     */
    private static SubdivisionsFilter filter;

    /**
     * Emptied after every close, so a registered listener lasts for one showing only.
     */
    private static List<SubdivisionsFilterDialogListener> listeners = new ArrayList<SubdivisionsFilterDialogListener>();

    public interface SubdivisionsFilterDialogListener {

        void onSubdivisionFilterDialogOkClick(SubdivisionsFilterDialog dialog);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Subdivision Filter");

        builder.setPositiveButton("OK", this);
        builder.setNegativeButton("Cancel", this);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.dialog_subdivisions_filter, null);

        // With no filter set, every checkbox keeps its default state from the layout.
        if (filter != null) {
            CheckBox checkbox;
            checkbox = dialogLayout.findViewById(R.id.subdivision_not_started_checkbox);
            checkbox.setChecked(filter.isNotStartedFlag());

            checkbox = dialogLayout.findViewById(R.id.subdivision_in_progress_checkbox);
            checkbox.setChecked(filter.isInProgressFlag());

            checkbox = dialogLayout.findViewById(R.id.subdivision_complete_checkbox);
            checkbox.setChecked(filter.isCompleteFlag());

            checkbox = dialogLayout.findViewById(R.id.subdivision_marker_moved_checkbox);
            checkbox.setChecked(filter.isMarkerMovedFlag());

            checkbox = dialogLayout.findViewById(R.id.subdivision_marker_not_moved_checkbox);
            checkbox.setChecked(filter.isMarkerNotMovedFlag());

            checkbox = dialogLayout.findViewById(R.id.subdivision_notes_attached_checkbox);
            checkbox.setChecked(filter.isNotesAttachedFlag());

            checkbox = dialogLayout.findViewById(R.id.subdivision_no_notes_checkbox);
            checkbox.setChecked(filter.isNoNotesFlag());
        }

        // The market section appears only when there are at least two markets to choose between;
        // with one market or none it is hidden and no market checkboxes are added.
        ViewGroup sectionLayout = dialogLayout.findViewById(R.id.market_section);

        if (SubdivisionHelper.getMarketNameList().size() <= 1) {
            sectionLayout.setVisibility(View.GONE);
        } else {
            sectionLayout.setVisibility(View.VISIBLE);

            ViewGroup checkboxLayout = dialogLayout.findViewById(R.id.market_checkboxes);

            // Boxes come from the helper's current list, so a name kept in the filter but no
            // longer listed gets no box and is dropped when OK clears and rebuilds the list.
            for (String marketName : SubdivisionHelper.getMarketNameList()) {
                CheckBox checkBox = new CheckBox(dialogLayout.getContext());
                checkBox.setText(marketName);
                if (filter != null && filter.getMarketNames().contains(marketName)) {
                    checkBox.setChecked(true);
                }
                checkboxLayout.addView(checkBox);
            }
        }

        // With four or more markets the section is fixed at a sixth of the screen height, e.g. a
        // 1920 px tall display gives 320 px; the lookup is typed as LinearLayout, so
        // market_section must be one or a ClassCastException follows.
        if (SubdivisionHelper.getMarketNameList().size() > 3) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int parentWidth = LinearLayout.LayoutParams.MATCH_PARENT;
            int parentHeight = displayMetrics.heightPixels / 6;
            LinearLayout linearLayout = dialogLayout.findViewById(R.id.market_section);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(parentWidth, parentHeight));
        }

        // Territories follow the same show-or-hide rule as markets, but their section gets no
        // height cap however many names there are.
        sectionLayout = dialogLayout.findViewById(R.id.territory_section);

        if (SubdivisionHelper.getTerritoryNameList().size() <= 1) {
            sectionLayout.setVisibility(View.GONE);
        } else {
            sectionLayout.setVisibility(View.VISIBLE);

            ViewGroup checkboxLayout = dialogLayout.findViewById(R.id.territory_checkboxes);

            for (String territoryName : SubdivisionHelper.getTerritoryNameList()) {
                CheckBox checkBox = new CheckBox(dialogLayout.getContext());
                checkBox.setText(territoryName);
                if (filter != null && filter.getTerritoryNames().contains(territoryName)) {
                    checkBox.setChecked(true);
                }
                checkboxLayout.addView(checkBox);
            }
        }

        builder.setView(dialogLayout);

        return builder.create();
    }

    /**
     * The class name is the fragment tag, so the fragment manager can find a showing dialog by it.
     */
    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }

    /**
     * Cancel skips the write-back but still dismisses and resets. On OK every flag is written and
     * both name lists are rebuilt before listeners run, so getFilter inside a callback returns the
     * updated object.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (filter != null && id == AlertDialog.BUTTON_POSITIVE) {
            CheckBox checkbox;
            checkbox = getDialog().findViewById(R.id.subdivision_not_started_checkbox);
            filter.setNotStartedFlag(checkbox.isChecked());

            checkbox = getDialog().findViewById(R.id.subdivision_in_progress_checkbox);
            filter.setInProgressFlag(checkbox.isChecked());

            checkbox = getDialog().findViewById(R.id.subdivision_complete_checkbox);
            filter.setCompleteFlag(checkbox.isChecked());

            checkbox = getDialog().findViewById(R.id.subdivision_marker_moved_checkbox);
            filter.setMarkerMovedFlag(checkbox.isChecked());

            checkbox = getDialog().findViewById(R.id.subdivision_marker_not_moved_checkbox);
            filter.setMarkerNotMovedFlag(checkbox.isChecked());

            checkbox = getDialog().findViewById(R.id.subdivision_notes_attached_checkbox);
            filter.setNotesAttachedFlag(checkbox.isChecked());

            checkbox = getDialog().findViewById(R.id.subdivision_no_notes_checkbox);
            filter.setNoNotesFlag(checkbox.isChecked());

            // Cleared first so the list ends up holding exactly the checked names, in the order
            // the boxes were added.
            filter.getMarketNames().clear();

            ViewGroup checkboxLayout = getDialog().findViewById(R.id.market_checkboxes);

            for (int i = 0; i < checkboxLayout.getChildCount(); ++i) {
                View childView = checkboxLayout.getChildAt(i);
                // Only CheckBox children count; any other view in the container is skipped.
                if (CheckBox.class.isInstance(childView)) {
                    checkbox = (CheckBox)childView;
                    if (checkbox.isChecked()) {
                        filter.getMarketNames().add(checkbox.getText().toString());
                    }
                }
            }

            filter.getTerritoryNames().clear();

            checkboxLayout = getDialog().findViewById(R.id.territory_checkboxes);

            for (int i = 0; i < checkboxLayout.getChildCount(); ++i) {
                View childView = checkboxLayout.getChildAt(i);
                if (CheckBox.class.isInstance(childView)) {
                    checkbox = (CheckBox)childView;
                    if (checkbox.isChecked()) {
                        filter.getTerritoryNames().add(checkbox.getText().toString());
                    }
                }
            }

            // The list is being iterated here, so a listener that adds or removes listeners during
            // its callback can make this loop throw ConcurrentModificationException.
            for (SubdivisionsFilterDialogListener listener : listeners) {

                listener.onSubdivisionFilterDialogOkClick(this);
            }
        }
        // The reset comes after the callbacks, which still need the filter; once it runs,
        // getFilter returns null.
        dismiss();
        SubdivisionsFilterDialog.filter = null;
        SubdivisionsFilterDialog.listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        SubdivisionsFilterDialog.filter = null;
        SubdivisionsFilterDialog.listeners.clear();
    }

    /**
     * Adding the same listener twice makes it run twice on OK.
     */
    public void addSubdivisionFilterDialogListener(SubdivisionsFilterDialogListener listener) {
        listeners.add(listener);
    }

    public void removeSubdivisionFilterDialogListener(SubdivisionsFilterDialogListener listener) {
        listeners.remove(listener);
    }

    public SubdivisionsFilter getFilter() {
        return filter;
    }

    /**
     * Must be called before show: onCreateDialog and onClick both read this static field, and with
     * it null the checkboxes keep their defaults and OK writes nothing.
     */
    public void setFilter(SubdivisionsFilter filter) {
        SubdivisionsFilterDialog.filter = filter;
    }
}
