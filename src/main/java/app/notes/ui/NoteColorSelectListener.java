/*
 * Handles a tap in the note colour grid: stores the tapped colour on the note being edited,
 * applies it to the editor and closes the picker dialog.
 */
package app.notes.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import app.checklist.v2.ColorGridAdapter;

import com.ixvifen.solutions.gearnotes.FragmentNote;

public class NoteColorSelectListener implements AdapterView.OnItemClickListener {
    public final FragmentNote note;
    public final ColorGridAdapter colorAdapter;
    public final AlertDialog dialog;

    public NoteColorSelectListener(FragmentNote note, ColorGridAdapter colorAdapter, AlertDialog dialog){
        this.note = note;
        this.colorAdapter = colorAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The grid position is mapped to a hex colour by the colour adapter, which must cover
        // every position the grid can report.
        note.noteData.color = colorAdapter.getColorHex(position);
        note.applyNoteColor();
        dialog.dismiss();
    }

}
