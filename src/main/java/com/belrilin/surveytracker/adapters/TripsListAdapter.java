/*
 * Shows each trip with its name, start time, an optional group header, and an icon whose colour
 * depends on getCount() and isUploaded().
 */
package com.belrilin.surveytracker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.util.ColorFactory;
import com.belrilin.surveytracker.util.FormatUtilities;

/**
 * List of every trip
 *
 * @see Trip
 */
public class TripsListAdapter extends AbstractListAdapter<Trip> {

    @Override
    public View createListEntryView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_entry_layout_trips, parent, false);
    }

    @Override
    public void fillListEntryViewHolder(ViewHolder holder, Trip item, String header) {
        View groupHeader = holder.view.findViewById(R.id.trips_list_group_header);
        // Shown or hidden on every bind because row views are recycled.
        if (header != null) {
            groupHeader.setVisibility(View.VISIBLE);

            TextView groupTitle = holder.view.findViewById(R.id.trips_list_group_title);
            groupTitle.setText(header);
        } else {
            groupHeader.setVisibility(View.GONE);
        }

        TextView title = holder.view.findViewById(R.id.trips_list_entry_title);
        title.setText(item.getName());

        TextView date = holder.view.findViewById(R.id.trips_list_entry_date);
        date.setText(FormatUtilities.formatDateAndTime(item.getStartTime()));

        ImageView icon = holder.view.findViewById(R.id.trips_list_entry_icon);
        // A count of zero takes precedence, so an uploaded trip with count 0 still gets red.
        // Otherwise uploaded trips get the uploaded colour and the rest get the incomplete colour.
        if (item.getCount() == 0) {
            icon.setColorFilter(ColorFactory.getRed());
        } else if (item.isUploaded()) {
            icon.setColorFilter(ColorFactory.getTripUploadedColor());
        } else {
            icon.setColorFilter(ColorFactory.getTripIncompleteColor());
        }

    }
}
