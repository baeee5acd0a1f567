/*
 * Writes the labels checked in a multi-choice dialog, as one JSON array string, onto every note in
 * the main list whose extraB3 flag is set, saves them, ends any action mode and reloads the list.
 */
package app.notes.ui;

import android.content.DialogInterface;

import app.checklist.v2.MultiChoiceAdapter;
import app.data.Note;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.MainActivity;

import java.util.List;

import org.json.JSONArray;

public class LabelSelectDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final MultiChoiceAdapter labelAdapter;
    public final List labels;

    public LabelSelectDialogListener(MainActivity activity, MultiChoiceAdapter labelAdapter, List labels) {
        this.activity = activity;
        this.labelAdapter = labelAdapter;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JSONArray labelSelection = new JSONArray();
        List<Boolean> checked = labelAdapter.checked;
        // checked and labels are parallel lists by index, so labels must hold at least as many
        // entries as checked. Example: labels a, b, c with checked true, false, true give the
        // string ["a","c"].
        for (int i = 0; i < checked.size(); i++) {
            if (checked.get(i)) {
                labelSelection.put(labels.get(i));
            }
        }
        MainActivity activity = this.activity;
        // With nothing checked this is [], which still replaces the label of each flagged note.
        String label = labelSelection.toString();
        for (Note note : activity.notesAdapter.items) {
            if (note.extraB3) {
                note.label = label;
                note.isEdited = true;
                note.isDropboxEdited = true;
                note.lastEdit = NoteUtils.currentTimeMillis();
                activity.database.saveNote(note, true);
            }
        }
        if (activity.actionMode != null)
            activity.actionMode.finish();
        activity.reloadNotes();
    }
}
