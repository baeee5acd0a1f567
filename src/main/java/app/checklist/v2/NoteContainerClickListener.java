package app.checklist.v2;

import android.view.View;

import app.data.Note;

public class NoteContainerClickListener implements View.OnClickListener {

    public final NoteAdapter adapter;
    public final Note note;

    public NoteContainerClickListener(NoteAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        // Same lookup as ItemViewClickListener, but it passes false. It is -1 if the note is
        // gone.
        final int position = adapter.items.indexOf(note);
        adapter.listener.onItemClicked(position, false);
    }
}
