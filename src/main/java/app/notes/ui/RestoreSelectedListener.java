/*
 * Restores every selected note from the archive once the dialog is confirmed. Each one is
 * unarchived, given a new position, marked edited and saved. Then the selection mode ends, the
 * notes reload and a snackbar reports the count.
 */
package app.notes.ui;

import android.content.DialogInterface;

import app.data.Note;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

import java.util.List;

public class RestoreSelectedListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public RestoreSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
        int restoredCount = 0;
        final List<Note> notes = activity.notesAdapter.items;

        for (Note note : notes) {
            // Only notes whose extraB3 flag is set are restored and counted.
            if (note.extraB3) {
                note.isArchived = false;
                // NoteUtils.average is given 0.0 and the lowest stored position. It is recomputed
                // for each note after earlier ones were saved, so each note is based on the lowest
                // value at that moment.
                note.position = NoteUtils.average(0.0, activity.database.getLowestPosition());
                note.isEdited = true;
                note.isDropboxEdited = true;
                note.lastEdit = NoteUtils.currentTimeMillis();
                activity.database.saveNote(note, true);
                restoredCount++;
            }

        }

        if (activity.actionMode != null)
            activity.actionMode.finish();

        activity.reloadNotes();

        NoteUtils.showSnackbar(activity.container, activity.getString(R.string.toast_restore_selected, restoredCount),
                false);

    }
}
