/*
 * Forwards a tap on a note row to the adapter's listener with true and the note's index, looked up
 * at tap time so any reordering since binding is reflected.
 */
package app.checklist.v2;

import android.view.View;

import app.data.Note;

public class ItemViewClickListener implements View.OnClickListener {

    public final NoteAdapter adapter;
    public final Note note;

    public ItemViewClickListener(NoteAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        final int position = adapter.items.indexOf(note);
        adapter.listener.onItemClicked(position, true);
    }
}
