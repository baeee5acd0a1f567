package app.notes.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import app.checklist.v2.ColorGridAdapter;

import com.ixvifen.solutions.gearnotes.FragmentNote;

/**
 * Grid click that sets the current note's color from the adapter entry at the clicked position.
 */
public class NoteTypeSelectListener implements AdapterView.OnItemClickListener {
    public final FragmentNote note;
    public final ColorGridAdapter optionsProvider;
    public final AlertDialog dialog;

    public NoteTypeSelectListener(FragmentNote note, ColorGridAdapter optionsProvider, AlertDialog dialog){
        this.note = note;
        this.optionsProvider = optionsProvider;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        note.noteData.color = optionsProvider.getColorHex(i);
        // The view is refreshed after the field changes so the fragment shows the new color; the
        // dialog closes last.
        note.applyNoteColor();
        dialog.dismiss();
    }

}
