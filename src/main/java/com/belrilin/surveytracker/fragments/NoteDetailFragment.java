/*
 * Fills a note detail screen from the note repository: the app bar picture, a child pictures
 * fragment, the note text, and a debug section with the note id. The note id comes from
 * newInstance. While resumed, the fragment is registered as a change listener on the note
 * repository. The layout and menu come from the two resource getters.
 */
package com.belrilin.surveytracker.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.PictureFinder;

public class NoteDetailFragment extends AbstractDetailFragment {

    @SuppressWarnings("unused")
    public static NoteDetailFragment newInstance(String noteId) {
        NoteDetailFragment fragment = new NoteDetailFragment();
        fragment.setEntityId(noteId);
        return fragment;
    }

    @Override
    protected void refreshView() {
        View view = getView();

        // Returns without changes when there is no view yet, no note id, or no note stored under
        // that id.
        if (view != null) {
            String noteId = getEntityId();
            if (noteId == null) {
                return;
            }

            Note note = SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().findOne(noteId);
            if (note == null) {
                return;
            }

            ImageView image = view.findViewById(R.id.appbar_image);
            new PictureFinder().assignPictureToView(image, note);

            // Looked up in the child manager by container id, so the layout must hold a
            // PicturesFragment there; it is given the note id whose pictures to show.
            PicturesFragment fragment = (PicturesFragment) getChildFragmentManager().findFragmentById(R.id.note_pictures);
            fragment.setPictureContainer(note.getId());

            TextView title = view.findViewById(R.id.note_message);
            title.setText(note.getNotes());

            if (AppUtilities.isDebugSession()) {
                // The debug section is only made visible here; this method never hides it again.
                view.findViewById(R.id.note_debug_section).setVisibility(View.VISIBLE);
                title = view.findViewById(R.id.note_id);
                title.setText(note.getId());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause keeps the repository from calling back while the fragment is
        // paused.
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().removeChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().addChangeListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_note_detail;
    }

    @Override
    protected int getMenuResourceId() {
        return R.menu.note_options;
    }

}
