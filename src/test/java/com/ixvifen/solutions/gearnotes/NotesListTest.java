package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

import org.junit.Test;

/** New note and checklist from the FAB, opening a note, dragging and swiping rows. */
public class NotesListTest extends MainTestBase {

    /** A swipe through the adapter, as RecyclerViewSwipeManager ends it (2 left, 4 right). */
    void swipe(int position, int result) {
        SwipeResultAction action = activity.notesAdapter.onSwipeItem(row(position), position, result);
        action.performAction();
        action.slideAnimationEnd();
        idle();
    }

    @Test
    public void fabRowsStartNewNoteAndChecklist() {
        launch();
        activity.findViewById(R.id.fabItem).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutFabNewList).getVisibility());
        activity.findViewById(R.id.layoutFabNewList).performClick();
        Intent checklist = started();
        assertEquals(ActivityNote.class.getName(), checklist.getComponent().getClassName());
        assertEquals(0L, checklist.getLongExtra("note_Id", -1));
        assertTrue(checklist.getBooleanExtra("note_Ischecklist", false));

        activity.findViewById(R.id.fabItem).performClick();
        activity.findViewById(R.id.layoutFabNewNote).performClick();
        assertFalse(started().getBooleanExtra("note_Ischecklist", true));
    }

    @Test
    public void tapOpensTheNote() {
        note(1, "Report");
        launch();
        row(0).noteContainer.performClick();
        Intent open = started();
        assertEquals(ActivityNote.class.getName(), open.getComponent().getClassName());
        assertEquals(1L, open.getLongExtra("note_Id", 0));
        assertEquals("Report", open.getStringExtra("note_Title"));
    }

    @Test
    public void dragReordersTheCustomOrder() {
        note(1, "A");
        note(2, "B");
        note(3, "C");
        launch();
        assertTrue(activity.notesAdapter.selectionMode);

        activity.notesAdapter.onMoveItem(0, 2);
        activity.reloadNotes();
        assertEquals("B,C,A", titles());
    }

    @Test
    public void swipeRightArchivesAndRestores() {
        note(1, "A");
        launch();
        swipe(0, 4);
        assertTrue(stored(1).isArchived);
        assertEquals("", titles());

        drawer(3, -1);
        swipe(0, 4);
        assertFalse(stored(1).isArchived);
    }

    @Test
    public void swipeLeftAsksThenDeletes() {
        note(1, "A");
        note(2, "B");
        launch();
        swipe(0, 2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0L, (long) stored(1).noteId);
        assertEquals("B", titles());
    }
}
