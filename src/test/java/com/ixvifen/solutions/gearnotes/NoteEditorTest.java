/*
 * Drives the note editor under Robolectric, where each test stores notes, opens them in the
 * editor, acts on the fragment's fields or menu items, and then checks the editor's fields, its
 * finishing state, shared preferences or the stored notes. The inherited activity, controller,
 * note, editor and fragment fields are what each step acts on.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.checklist.v2.AutoCompleteAdapter;
import app.data.Note;

import org.junit.Test;

/** A text note in the editor: writing and saving, discarding, the back key and live refresh. */
public class NoteEditorTest extends EditorTestBase {

    @Test
    public void newNoteWrittenAndSavedIntoTheList() {
        // A stored title, so the new note's title field has something to suggest.
        note(1, "Report");
        launch();
        activity.findViewById(R.id.fabItem).performClick();
        activity.findViewById(R.id.layoutFabNewNote).performClick();
        // The list is paused and stopped as it would be when the editor covers it, and started()
        // gives the intent the FAB row sent.
        controller.pause().stop();
        open(started());
        AutoCompleteAdapter suggestions = (AutoCompleteAdapter) fragment.titleEdit.getAdapter();
        // The upper-case fragment EPO still yields Report, so suggestions match any part of a
        // title, whatever its case.
        suggestions.getFilter().filter("EPO");
        // Filtering posts its results, so the looper runs before the adapter is read.
        idle();
        assertEquals("Report", suggestions.getItem(0));

        // The false argument keeps the new text from starting a suggestion filter.
        fragment.titleEdit.setText("Plan", false);
        fragment.notesEdit.setText("Steps");
        menu(android.R.id.home);
        assertTrue(note.isFinishing());
        // The editor is torn down before the list restarts, so the list reloads after the save.
        editor.pause().stop().destroy();
        controller.restart().resume();
        assertEquals("Plan,Report", titles());
        // Row 0 is Plan, so its id leads to the stored body.
        assertEquals("Steps", stored(activity.notesAdapter.items.get(0).noteId).notes);
    }

    @Test
    public void titleSuggestionsShownBeforeTyping() {
        open(note(1, "Report"));
        // The dropdown opens with nothing typed, and its first row must already hold the stored
        // title.
        fragment.titleEdit.showDropDown();
        idle();
        assertTrue(fragment.titleEdit.isPopupShowing());
        View row = fragment.titleEdit.getAdapter().getView(0, null, null);
        assertEquals("Report", ((TextView) row.findViewById(R.id.textAutoComplete)).getText().toString());
    }

    @Test
    public void emptyNewNoteDiscarded() {
        // A blank note that was never saved.
        open(new Note());
        menu(android.R.id.home);
        assertTrue(note.isFinishing());
        assertEquals(string(R.string.toast_empty_discarded), toast());
        // The database holds no notes at all afterwards.
        assertEquals(0, fragment.database.getSortedNotes("custom", "ASC").size());
    }

    @Test
    public void backFirstAsksWhatItShouldDo() {
        open(note(1, "Old"));
        // Each button stores its index: positive gives 0, negative 1 and neutral 2.
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int i = 0; i < 3; i++) {
            // The shown flag is cleared before each press so that the question comes up again.
            prefs().edit().putBoolean("onBackPressedHasBeenShown_", false).commit();
            note.onBackPressed();
            press(buttons[i]);
            assertEquals(String.valueOf(i), prefs().getString("back_press_pref", ""));
        }
        assertTrue(prefs().getBoolean("onBackPressedHasBeenShown_", false));
        // Answering the question does not leave the editor.
        assertFalse(note.isFinishing());
    }

    /** Back on an edited title, with back_press_pref set. */
    void back(String pref) {
        // With the shown flag already true, no question is asked and back_press_pref alone
        // decides.
        prefs().edit().putBoolean("onBackPressedHasBeenShown_", true).putString("back_press_pref", pref).commit();
        open(note(1, "Old"));
        // The title differs from the stored Old, so back has a change to save or discard.
        fragment.titleEdit.setText("New", false);
        note.onBackPressed();
    }

    @Test
    public void backSavesAsksOrDiscardsAsSet() {
        // Setting 1 asks: negative stays in the editor, and positive then leaves it.
        back("1");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(note.isFinishing());
        note.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(note.isFinishing());
        // Setting 2 discards without asking, so the stored title stays Old.
        back("2");
        assertTrue(note.isFinishing());
        assertEquals("Old", stored(1).title);
        // Setting 0 saves without asking.
        back("0");
        assertTrue(note.isFinishing());
        assertEquals("New", stored(1).title);
    }

    @Test
    public void syncOrWatchChangeRefreshesOrClosesTheEditor() {
        open(note(1, "Old"));
        Note newer = stored(1);
        newer.title = "From the watch";
        // The stored copy is made 1000 ms newer than the note the editor holds.
        newer.lastEdit = fragment.noteData.lastEdit + 1000;
        fragment.database.saveNote(newer, false);
        // The same broadcast is sent once after the change and once after the deletion.
        Intent update = new Intent("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR")
                .putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes.BROADCAST_UPDATE_PHONE");
        note.sendBroadcast(update);
        idle();
        assertEquals("From the watch", fragment.titleEdit.getText().toString());

        // Once the note is gone from the database, the broadcast closes the editor instead of
        // refreshing it.
        fragment.database.deleteNote(newer, false);
        note.sendBroadcast(update);
        idle();
        assertTrue(note.isFinishing());
    }
}
