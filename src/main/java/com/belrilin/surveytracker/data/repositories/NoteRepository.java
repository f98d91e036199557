/*
 * Stores Note models by string id and lists the notes in one container.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.Note;

import java.util.List;

public interface NoteRepository extends Repository<Note, String> {
    List<Note> findAllByContainerId(String containerId);
}
