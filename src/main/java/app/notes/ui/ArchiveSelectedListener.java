/*
 * Archives each note in the main list whose extraB3 flag is set, then closes the action mode,
 * reloads the list and reports the archived count in a snackbar.
 */
package app.notes.ui;

import android.content.DialogInterface;

import app.data.Note;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

public class ArchiveSelectedListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ArchiveSelectedListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MainActivity main = activity;
        int archivedCount = 0;
        // Example: if 3 of 10 adapter items have extraB3 set, only those 3 get isArchived and both
        // edit flags set, a fresh lastEdit, and a save, so the snackbar shows 3.
        for (Note note : main.notesAdapter.items) {
            if (!note.extraB3) {
                continue;
            }
            note.isArchived = true;
            note.isEdited = true;
            note.isDropboxEdited = true;
            note.lastEdit = NoteUtils.currentTimeMillis();
            main.database.saveNote(note, true);
            archivedCount += 1;
        }

        // The action mode is ended before the reload, and the count is passed into the formatted
        // string resource.
        if (main.actionMode != null) {
            main.actionMode.finish();
        }
        main.reloadNotes();
        NoteUtils.showSnackbar(main.container, main.getString(R.string.toast_archive_selected, archivedCount), false);
    }
}
