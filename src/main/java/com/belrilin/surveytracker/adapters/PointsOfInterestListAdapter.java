/*
 * Shows each point of interest with its name, type and time stamp, plus a group header above rows
 * that receive a non-null header.
 */
package com.belrilin.surveytracker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.util.FormatUtilities;

/**
 * List of every existing point of interest entries
 *
 * @see PointOfInterest
 */
public class PointsOfInterestListAdapter extends AbstractListAdapter<PointOfInterest> {

    @Override
    public View createListEntryView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_entry_layout_points_of_interest, parent, false);
    }

    @Override
    public void fillListEntryViewHolder(ViewHolder holder, PointOfInterest item, String header) {

        View groupHeader = holder.view.findViewById(R.id.points_of_interest_list_group_header);
        // Row views are recycled, so the header must be hidden again when it is null, or a row
        // that once showed a header would keep it. For example, if only position 0 has a header,
        // the view reused for position 5 gets it set to GONE.
        if (header != null) {
            groupHeader.setVisibility(View.VISIBLE);

            TextView groupTitle = holder.view.findViewById(R.id.points_of_interest_list_group_title);
            groupTitle.setText(header);
        } else {
            groupHeader.setVisibility(View.GONE);
        }

        TextView title = holder.view.findViewById(R.id.points_of_interest_list_entry_title);
        title.setText(item.getName());

        TextView type = holder.view.findViewById(R.id.points_of_interest_list_entry_type);
        type.setText(item.getType());

        TextView date = holder.view.findViewById(R.id.points_of_interest_list_entry_date);
        date.setText(FormatUtilities.formatDateOnly(item.getTimeStamp()));
    }
}
