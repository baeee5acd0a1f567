/*
 * Deletes a label once the user confirms. The label row is removed from the database and a new
 * revision is saved. Every note whose label list names the label is rewritten without it and saved
 * as edited. The adapter item is then removed with change notifications, and the activity reloads
 * its labels and notes.
 */
package app.notes.ui;

import android.content.DialogInterface;

import app.checklist.v2.LabelAdapter;
import app.data.LabelInfo;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteLabelListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final int labelPosition;

    public DeleteLabelListener(MainActivity activity, int labelPosition) {
        this.activity = activity;
        this.labelPosition = labelPosition;

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // labelPosition must still index the adapter's list; it is read here, before the list is
        // changed below.
        final LabelInfo lInfo = activity.labelsAdapter.items.get(labelPosition);

        final NotesDatabase database = activity.database;
        database.getWritableDatabase().delete("label_table", "_id=" + lInfo.labelId, null);
        database.saveRevision(NoteUtils.currentTimeMillis());

        // Remove the label from every note that carries it
        final String labelTitle = lInfo.title;
        // All notes are scanned, but only those passing the raw text test below are parsed and
        // saved again.
        for (Note note : database.getSortedNotes("custom", "ASC")) {
            // The quoted title in the raw JSON text, so a title that is part of another label
            // does not match.
            if (note.label.contains(JSONObject.quote(labelTitle))) {
                JSONArray remaining = new JSONArray();
                try {
                    // note.label is parsed as a JSON array of title strings, and every entry equal
                    // to the title is dropped, so duplicate entries all go.
                    JSONArray current = new JSONArray(note.label);
                    if (current.length() > 0) {
                        for (int i = 0; i < current.length(); i++) {
                            if (!current.getString(i).equals(labelTitle)) {
                                remaining.put(current.getString(i));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // If the label text fails to parse, the note is saved with an empty label list
                    // rather than keeping its old text.
                    remaining = new JSONArray();
                }
                note.label = remaining.toString();
                // These flags and the new time mark the note as changed before it is saved.
                note.isEdited = true;
                note.isDropboxEdited = true;
                note.lastEdit = NoteUtils.currentTimeMillis();
                database.saveNote(note, false);
            }
        }

        NoteUtils.showSnackbar(activity.container, activity.getString(R.string.toast_delete, lInfo.title)
                , false);

        final LabelAdapter labelsAdapter = activity.labelsAdapter;
        labelsAdapter.items.remove(labelPosition);
        labelsAdapter.notifyItemRemoved(labelPosition);
        // Items from the removed index to the end have moved down by one, so their bindings are
        // refreshed.
        labelsAdapter.notifyItemRangeChanged(labelPosition, labelsAdapter.getItemCount());
        activity.reloadLabels();
        activity.reloadNotes();
    }
}
