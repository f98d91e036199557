/*
 * Shows each note as a row with its text and the number of pictures whose container id is the
 * note's id; the header is not used.
 */
package com.belrilin.surveytracker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;

import java.util.List;

/**
 * List of every note entry
 */
public class NotesListAdapter extends AbstractListAdapter<Note> {

    @Override
    public View createListEntryView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_entry_layout_notes, parent, false);
    }

    @Override
    public void fillListEntryViewHolder(ViewHolder holder, Note item, String header) {
        TextView notes = holder.view.findViewById(R.id.notes_list_entry_title);
        notes.setText(item.getNotes());

        // The picture repository is queried every time this row is bound, and only the size of the
        // result is used.
        List<Picture> pictures = SurveyTrackerApplication.getInstance().getRepositorySupplier().getPictureRepository().findAllByContainerId(item.getId());

        TextView nPictures = holder.view.findViewById(R.id.notes_list_entry_no_pictures);
        nPictures.setText(String.valueOf(pictures.size()));
    }
}
