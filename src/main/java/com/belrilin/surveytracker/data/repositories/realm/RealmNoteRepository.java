/*
 * Maps Note models to and from RealmNote records and carries out the delete, find and save
 * operations that the repository base class declares, plus a lookup of all notes in one container.
 * Notes are keyed by a string id, so saving a note whose id is already stored overwrites that row.
 * Every read copies the five fields into a new Note, which is what allows findAllByContainerId to
 * close its Realm before it returns.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.repositories.NoteRepository;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class RealmNoteRepository extends AbstractRealmRepository<Note, String> implements NoteRepository {

    @Override
    void executeDeleteAllTransaction(Realm realm) {
        realm.delete(RealmNote.class);
    }

    @Override
    void executeDeleteTransaction(Realm realm, Note o) {
        RealmNote realmNote = realm
                .where(RealmNote.class)
                .equalTo("id", o.getId())
                .findFirst();

        realmNote.deleteFromRealm();
    }

    @Override
    List<Note> executeFindAllTransaction(Realm realm) {
        List<Note> notes = new ArrayList<>();

        for (RealmNote realmNote : realm.where(RealmNote.class).findAll()) {
            notes.add(createNoteFromRealmObject(realmNote));
        }

        return notes;
    }

    @Override
    Note executeFindOneTransaction(Realm realm, String id) {

        // A missing id gives null rather than an exception, because the mapper passes findFirst's
        // null through.
        return createNoteFromRealmObject(
                realm
                        .where(RealmNote.class)
                        .equalTo("id", id)
                        .findFirst()
        );
    }

    @Override
    void executeSaveTransaction(Realm realm, Note o) {
        realm.copyToRealmOrUpdate(createRealmObjectFromNote(o));
    }

    @Override
    void executeSaveTransaction(Realm realm, List<Note> t) {
        RealmList<RealmNote> notes = new RealmList<>();
        for (Note no : t) {
            notes.add(createRealmObjectFromNote(no));
        }

        realm.copyToRealmOrUpdate(notes);
    }

    @Override
    public List<Note> findAllByContainerId(String containerId) {
        // Opens and closes its own Realm instance rather than using one passed in by the base
        // class.
        Realm realm = Realm.getDefaultInstance();

        List<Note> notes = new ArrayList<>();

        // Matches containerId exactly, and an unknown container yields an empty list, not null.
        for (RealmNote realmNote : realm.where(RealmNote.class).equalTo("containerId", containerId).findAll()) {
            notes.add(createNoteFromRealmObject(realmNote));
        }

        // Every note has been copied into a plain Note before this close, so the returned list can
        // still be used after the instance is closed.
        realm.close();

        return notes;
    }

    private Note createNoteFromRealmObject(RealmNote realmNote) {

        if (realmNote == null) {
            return null;
        }

        Note note = new Note();

        note.setContainerId(realmNote.getContainerId());
        note.setId(realmNote.getId());
        note.setNotes(realmNote.getNotes());
        note.setTimeStamp(realmNote.getTimeStamp());
        note.setUploaded(realmNote.isUploaded());

        return note;
    }

    /**
     * Null input gives null, matching the read-side mapper above.
     */
    private RealmNote createRealmObjectFromNote(Note note) {

        if (note == null) {
            return null;
        }

        RealmNote realmNote = new RealmNote();
        realmNote.setId(note.getId());
        realmNote.setContainerId(note.getContainerId());
        realmNote.setNotes(note.getNotes());
        realmNote.setTimeStamp(note.getTimeStamp());
        realmNote.setUploaded(note.isUploaded());

        return realmNote;
    }
}
