/*
 * Fixes the swipe helper's entry type to Note and adds no behaviour.
 */
package com.belrilin.surveytracker.adapters;

import com.belrilin.surveytracker.data.model.Note;

public class NotesListTouchHelper extends AbstractListTouchHelper<Note> {
}
