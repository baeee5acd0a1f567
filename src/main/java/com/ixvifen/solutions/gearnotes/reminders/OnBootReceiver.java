/*
 * Restores reminders after a device boot, since alarms and geofences do not survive a restart. It
 * loads all reminder notes and releases the database before working through them. For each note
 * that is not archived, it reschedules an active time reminder at the stored dueDate and re-adds a
 * geofence at the note's coordinates if its location reminder is active. It ends by calling
 * scheduleSyncAlarm with 2L.
 */
package com.ixvifen.solutions.gearnotes.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.data.Note;
import app.data.NotesDatabase;
import app.data.NoteUtils;
import app.geofence.GeofenceManager;
import app.ui.recycler.RecyclerViewUtils;

import java.util.Calendar;
import java.util.List;

public class OnBootReceiver extends BroadcastReceiver {
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        NotesDatabase mDatabase = NotesDatabase.getInstance(context);
        List<Note> activeTimeNotes = mDatabase.getNotesByFilter("ALLREMINDER_NOTES", "custom",
                "ASC", "", "");
        NotesDatabase.release();

        for (Note note : activeTimeNotes) {
            if (note.isTimeActive && !note.isArchived) {
                Calendar dueTime = Calendar.getInstance();
                dueTime.setTimeInMillis(note.dueDate);
                RecyclerViewUtils.scheduleReminder(this.context, note.noteId, dueTime);
            }

            if (note.isLocationActive && !note.isArchived) {
                new GeofenceManager(this.context).addGeofence(note.noteId,
                        note.latitude, note.longitude);
            }
        }

        NoteUtils.scheduleSyncAlarm(this.context, 2L);
    }
}
