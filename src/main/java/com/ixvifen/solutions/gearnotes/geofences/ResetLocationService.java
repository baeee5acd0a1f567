/*
 * Turns a note's location reminder back on after snooze. onHandleIntent loads the note by its id
 * extra, sets isLocationActive, marks the note edited with a fresh lastEdit, and saves it with
 * true, where the geofence path passes false.
 */
package com.ixvifen.solutions.gearnotes.geofences;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import app.data.Note;
import app.data.NotesDatabase;
import app.data.NoteUtils;

public class ResetLocationService extends IntentService {

    public ResetLocationService() {
        super("ResetLocationService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Long id = extras.getLong("com.ixvifen.solutions.gearnotes.note_id");

        NotesDatabase mDatabase = NotesDatabase.getInstance(this);

        Note note = mDatabase.getNote(id);
        note.isLocationActive = true;
        note.isEdited = true;
        note.isDropboxEdited = true;
        note.lastEdit = NoteUtils.currentTimeMillis();
        mDatabase.saveNote(note, true);
        NotesDatabase.release();
    }
}
