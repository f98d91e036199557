/*
 * Shows each location as one row with its latitude and longitude passed through formatDecimalLong
 * and its time as a date and time; the group header passed in is not used.
 */
package com.belrilin.surveytracker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.util.FormatUtilities;

import java.util.Date;

/**
 * List of every location entry
 */
public class LocationListAdapter extends AbstractListAdapter<Location> {

    @Override
    public View createListEntryView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_entry_layout_marker_moves, parent, false);
    }

    @Override
    public void fillListEntryViewHolder(ViewHolder holder, Location item, String header) {

        // Views are looked up on every bind rather than cached in the holder.
        TextView latitude = holder.view.findViewById(R.id.marker_moves_list_entry_latitude);
        latitude.setText(FormatUtilities.formatDecimalLong(item.getLatitude()));

        TextView longitude = holder.view.findViewById(R.id.marker_moves_list_entry_longitude);
        longitude.setText(FormatUtilities.formatDecimalLong(item.getLongitude()));

        TextView timeStamp = holder.view.findViewById(R.id.marker_moves_list_entry_subtitle);
        // getTime() is read as milliseconds since the epoch, which is what the Date(long)
        // constructor expects.
        Date date = new Date(item.getTime());
        timeStamp.setText(FormatUtilities.formatDateAndTime(date));
    }
}
