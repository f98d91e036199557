/*
 * Shows each picture as a single image row; the header is not used.
 */
package com.belrilin.surveytracker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.util.PictureFinder;

/**
 * Each picture is its own entry
 */
public class PicturesListAdapter extends AbstractListAdapter<Picture> {

    @Override
    public View createListEntryView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_entry_layout_pictures, parent, false);
    }

    @Override
    public void fillListEntryViewHolder(ViewHolder holder, Picture item, String header) {

        ImageView thumbNail = holder.view.findViewById(R.id.pictures_list_entry);

        // A new PictureFinder is created for each bind and given the row's ImageView and the
        // picture, leaving the loading of the image to it.
        PictureFinder pictureFinder = new PictureFinder();
        pictureFinder.assignPictureToView(thumbNail, item);
    }
}
