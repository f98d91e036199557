/*
 * Shows each subdivision with its name, status and survey status, an optional group header, and an
 * icon tinted by the state of a survey looked up in the survey repository. The header is shown or
 * hidden on every bind because row views are recycled.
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
import com.belrilin.surveytracker.data.util.SubdivisionHelper;
import com.belrilin.surveytracker.util.ColorFactory;

/**
 * List of every currently existing subdivision
 *
 * @see Subdivision
 */
public class SubdivisionsListAdapter extends AbstractListAdapter<Subdivision> {

    @Override
    public View createListEntryView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_entry_layout_subdivisions, parent, false);
    }

    @Override
    public void fillListEntryViewHolder(ViewHolder holder, Subdivision item, String header) {
        // Same show-or-hide header handling as the other grouped lists.
        View groupHeader = holder.view.findViewById(R.id.subdivisions_list_group_header);
        if (header != null) {
            groupHeader.setVisibility(View.VISIBLE);

            TextView groupTitle = holder.view.findViewById(R.id.subdivisions_list_group_title);
            groupTitle.setText(header);
        } else {
            groupHeader.setVisibility(View.GONE);
        }

        TextView title = holder.view.findViewById(R.id.subdivisions_list_entry_title);
        title.setText(item.getSubdivisionName());

        TextView status = holder.view.findViewById(R.id.subdivisions_list_entry_profile_status);
        status.setText(item.getStatus());

        TextView surveyStatus = holder.view.findViewById(R.id.subdivisions_list_entry_survey_status);
        // The survey status text comes from SubdivisionHelper, separately from the icon colour
        // chosen below.
        surveyStatus.setText(SubdivisionHelper.getSurveyStatus(item));

        ImageView icon = holder.view.findViewById(R.id.subdivisions_list_entry_icon);

        // The survey is looked up by the subdivision's own id, once per bind.
        Survey survey = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().findOne(item.getId());

        // Complete is checked first, so it wins if both flags are set, then in progress. A survey
        // with neither flag and a missing survey both get the not-started colour.
        if (survey != null) {
            if (survey.isStatusComplete()) {
                icon.setColorFilter(ColorFactory.getSubdivisionCompleteColor());
            } else if (survey.isStatusInProgress()) {
                icon.setColorFilter(ColorFactory.getSubdivisionInProgressColor());
            } else {
                icon.setColorFilter(ColorFactory.getSubdivisionNotStartedColor());
            }
        } else {
            icon.setColorFilter(ColorFactory.getSubdivisionNotStartedColor());
        }

    }
}
