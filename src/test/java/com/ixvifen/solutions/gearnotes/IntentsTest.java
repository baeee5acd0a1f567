/*
 * Launches MainActivity with the intents its outside entry points send and checks which editor
 * intent follows and what gets stored. The before-method marks the start-up prompts as shown, so
 * the only dialog is the one a test presses. Share links and shared text are imported only after
 * the positive button of the confirm dialog is pressed.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import app.data.Note;
import app.data.NoteUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** The intents of notifications, widgets and the watch, share links and shared text. */
public class IntentsTest extends MainTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void noPrompts() {
        promptsShown();
    }

    static Intent action(String action) {
        // Builds an action string from the shared prefix, e.g. action("remote") yields the prefix
        // followed by "remote".
        return new Intent("com.ixvifen.solutions.gearnotes.started_from." + action);
    }

    @Test
    public void remoteOpensTheNoteOnStartAndWhenRunning() {
        note(5, "Dentist");
        note(6, "Garage");
        // The note id extra is a Long, and the editor intent carries it on as note_Id.
        launch(action("remote").putExtra("com.ixvifen.solutions.gearnotes.note_id", Long.valueOf(5)));
        assertEquals(5L, started().getLongExtra("note_Id", 0));

        // Sending to the running activity exercises the new-intent path instead of a fresh start.
        controller.newIntent(action("remote").putExtra("com.ixvifen.solutions.gearnotes.note_id", Long.valueOf(6)));
        assertEquals("Garage", started().getStringExtra("note_Title"));
    }

    @Test
    public void widgetIconsStartNoteAndChecklist() {
        launch(action("widget_icon"));
        Intent note = started();
        assertEquals(ActivityNote.class.getName(), note.getComponent().getClassName());
        // A default of true makes this fail if the extra is missing.
        assertFalse(note.getBooleanExtra("note_Ischecklist", true));

        controller.newIntent(action("widget_icon_checklist"));
        assertTrue(started().getBooleanExtra("note_Ischecklist", false));
    }

    @Test
    public void shareLinkImportedAfterAsking() throws Exception {
        Note shared = new Note();
        shared.noteId = 77L;
        shared.title = "Shared recipe";
        File file = folder.newFile("77.json");
        Files.write(file.toPath(), NoteUtils.noteToJson(shared).toString().getBytes("UTF-8"));
        // The part after '#' is the file URI of the JSON note, which the link import reads.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.share-site.example/notesharing#" + file.toURI())));
        press(AlertDialog.BUTTON_POSITIVE);
        // The import runs on a background thread; this waits at most 200 × 25 ms = 5 s for the
        // editor to start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("Shared recipe", started().getStringExtra("note_Title"));
        assertEquals("Shared recipe", stored(77).title);
    }

    @Test
    public void sharedTextBecomesANoteAfterAsking() {
        // "title:...,text:..." is split into the note's title and body.
        launch(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "title:Groceries,text:Milk and eggs"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Groceries", titles());
        assertEquals("Milk and eggs", activity.notesAdapter.items.get(0).notes);
        assertEquals("Groceries", started().getStringExtra("note_Title"));
    }
}
