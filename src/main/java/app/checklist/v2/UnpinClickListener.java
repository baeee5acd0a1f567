package app.checklist.v2;

import android.view.View;

import app.data.Note;

public class UnpinClickListener implements View.OnClickListener {

    public final NoteAdapter adapter;
    public final Note note;

    public UnpinClickListener(NoteAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        // Same lookup as pinning, but false asks the listener to unpin. It is -1 if the note is
        // gone.
        final int position = adapter.items.indexOf(note);
        adapter.listener.onItemPinChanged(position, false);
    }
}
