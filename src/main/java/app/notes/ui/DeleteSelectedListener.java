/*
 * Deletes every note the user selected in the list once the delete dialog is confirmed, stamping
 * each with the current time first. It then ends the selection mode, reloads the notes and shows
 * how many were deleted. Finally it sends an app broadcast with a null note id.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.data.Note;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

import java.io.Serializable;
import java.util.List;

public class DeleteSelectedListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public DeleteSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
        int deletedCount = 0;

        final List<Note> notes = activity.notesAdapter.items;
        for (Note note : notes) {
            // Only notes whose extraB3 flag is set are deleted and counted.
            if (note.extraB3) {
                note.lastEdit = NoteUtils.currentTimeMillis();
                activity.database.deleteNote(note, false);
                deletedCount++;
            }
        }

        if (activity.actionMode != null)
            activity.actionMode.finish();

        activity.reloadNotes();

        NoteUtils.showSnackbar(activity.container, activity.getString(R.string.toast_delete_selected, deletedCount),
                false);

		// The note id extra is an explicit null, cast to Serializable so that the compiler can
		// pick a single putExtra overload.
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
		broadcastIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes.BROADCAST_SYNC_GEAR");
		broadcastIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_note_id", (Serializable)null);
		activity.getApplicationContext().sendBroadcast(broadcastIntent);
	}
}
