/*
 * Shows each survey with the name of its subdivision, its status, its end time, and an icon
 * coloured by its status; the header is not used.
 */
package com.belrilin.surveytracker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.util.ColorFactory;
import com.belrilin.surveytracker.util.FormatUtilities;

/**
 * List of every previously taken survey
 *
 * @see Survey
 */
public class SurveysListAdapter extends AbstractListAdapter<Survey> {

    @Override
    public View createListEntryView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_entry_layout_surveys, parent, false);
    }

    @Override
    public void fillListEntryViewHolder(ViewHolder holder, Survey item, String header) {
        // The subdivision of a survey is looked up in the locally stored subdivisions; if it is
        // missing, a placeholder with an error name is shown instead.
        Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier()
                .getSubdivisionRepository().findOne(item.getSubdivisionId());

        // The placeholder exists only for this row: a fresh Subdivision with nothing but its name
        // set.
        if (subdivision == null) {
            subdivision = new Subdivision();
            subdivision.setSubdivisionName("An error occurred. Subdivision not found.");
        }

        TextView title = holder.view.findViewById(R.id.surveys_list_entry_title);
        // The title is the subdivision name, or the error text when the lookup found nothing.
        title.setText(subdivision.getSubdivisionName());

        TextView status = holder.view.findViewById(R.id.surveys_list_entry_status);
        status.setText(item.getStatus());

        TextView date = holder.view.findViewById(R.id.surveys_list_entry_date);
        date.setText(FormatUtilities.formatDateAndTime(item.getEndTime()));

        ImageView icon = holder.view.findViewById(R.id.surveys_list_entry_icon);
        // Uses the same three colours as the subdivision list, taken from the survey's own flags.
        // Complete is checked first, so a survey with both flags set shows as complete, and one
        // with neither shows as not started.
        if (item.isStatusComplete()) {
            icon.setColorFilter(ColorFactory.getSubdivisionCompleteColor());
        } else if (item.isStatusInProgress()) {
            icon.setColorFilter(ColorFactory.getSubdivisionInProgressColor());
        } else {
            icon.setColorFilter(ColorFactory.getSubdivisionNotStartedColor());
        }
    }
}
