/*
 * Reports a long press on a note row to the adapter's listener with the note's current index,
 * found by indexOf at press time, and consumes the event.
 */
package app.checklist.v2;

import android.view.View;

import app.data.Note;

public class ItemLongClickListener implements View.OnLongClickListener {

    public final NoteAdapter adapter;
    public final Note note;

    public ItemLongClickListener(NoteAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public boolean onLongClick(View v) {
        final int position = adapter.items.indexOf(note);
        adapter.listener.onItemLongPressed(position);
        return true;
    }
}
