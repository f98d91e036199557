/*
 * Store contract fixed to Note objects, adding no methods of its own.
 */
package com.belrilin.surveytracker.data.stores;

import com.belrilin.surveytracker.data.model.Note;

public interface NoteStore extends Store<Note> {

}
