/*
 * Confirms deletion of the note open in the editor fragment, deleting it from the database when it
 * has been stored and closing the editor activity in every case.
 */
package app.notes.ui;

import android.content.DialogInterface;

import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.FragmentNote;
import com.ixvifen.solutions.gearnotes.R;

public class DeleteNoteListener implements DialogInterface.OnClickListener {

    public final FragmentNote note;

    public DeleteNoteListener(FragmentNote note){
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        FragmentNote fragment = note;
        //new note
        if (fragment.noteData.noteId == 0){
            fragment.getActivity().finish();
            return;
        }

        // lastEdit is stamped before deleteNote gets the note, and the toast reads the title
        // before the activity finishes.
        fragment.noteData.lastEdit = NoteUtils.currentTimeMillis();
        fragment.database.deleteNote(fragment.noteData, true);
        NoteUtils.showStyledToast(fragment.getActivity(), fragment.getString(R.string.toast_delete, fragment.noteData.title), false);
        fragment.getActivity().finish();
    }
}
