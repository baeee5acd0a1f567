/*
 * Applies the color picked in a grid dialog to each note in the main list whose extraB3 flag is
 * set, saving each one, then ends any action mode, reloads the list and closes the dialog.
 */
package app.notes.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import app.checklist.v2.ColorGridAdapter;
import app.data.Note;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.MainActivity;

public class ColorItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final ColorGridAdapter adapter;
    public final AlertDialog dialog;

    public ColorItemClickListener(MainActivity activity, ColorGridAdapter adapter, AlertDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainActivity activity = this.activity;
        // The grid position picks the hex string through the adapter, so it must be a valid index
        // into that adapter.
        String color = adapter.getColorHex(position);
        for (Note note : activity.notesAdapter.items) {
            if (note.extraB3) {
                note.color = color;
                // Both edit flags and lastEdit are set before saveNote, so the stored record
                // carries them.
                note.isEdited = true;
                note.isDropboxEdited = true;
                note.lastEdit = NoteUtils.currentTimeMillis();
                activity.database.saveNote(note, true);
            }
        }
        if (activity.actionMode != null)
            activity.actionMode.finish();
        activity.reloadNotes();
        dialog.dismiss();
    }
}
