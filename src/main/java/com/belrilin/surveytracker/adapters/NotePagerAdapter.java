/*
 * Builds one NoteDetailFragment per note in the filtered list and passes it only the note's id.
 */
package com.belrilin.surveytracker.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.fragments.NoteDetailFragment;

/**
 * Swipe between notes in NoteDetailFragment. One fragment per note.
 *
 * @see com.belrilin.surveytracker.fragments.NoteDetailFragment
 */
public class NotePagerAdapter extends AbstractPagerAdapter<Note> {

    public NotePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes the filtered list, the same list getCount() measures.
        Note note = getFilteredEntries().get(position);
        return NoteDetailFragment.newInstance(note.getId());
    }
}
