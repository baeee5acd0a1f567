/*
 * Checks each entry of the editor's bottom options sheet, opened from the overflow item, against
 * what it leaves behind: dialogs, started intents, toasts, print layouts and stored notes.
 * Printing is caught by a PrintManager shadow that keeps the PrintDocumentAdapter instead of
 * spooling it. pages() then lays that adapter out on chosen paper to count the pages. The last
 * test draws the sheet into a bitmap and walks its view tree to check the contrast of every text
 * in both themes.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.data.Note;
import app.data.NotePrintAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The editor's overflow sheet: share, export, print, copy, archive, restore and delete. */
@Config(shadows = NoteSheetTest.PrintSpooler.class)
public class NoteSheetTest extends EditorTestBase {

    /** The print spooler, which lays out the document of the adapter handed to it. */
    @Implements(PrintManager.class)
    public static class PrintSpooler {
        /**
         * Static, so the test reads it after print returns. It is never cleared, so each print
         * test must print before reading it.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            // No PrintJob is returned; the tests only need the captured adapter.
            adapter = documentAdapter;
            return null;
        }
    }

    /**
     * Opens a fresh sheet from the overflow item and taps one of its entries.
     */
    void sheet(int entry) {
        menu(R.id.overflow);
        tap(entry);
    }

    @Test
    public void shareExplainsTheCloudFirstAndExportSendsText() {
        Note plan = note(1, "Plan");
        // An active location reminder with an address, so the exported text ends with a location
        // line.
        plan.isLocationActive = true;
        plan.address = "Main St 1";
        open(save(plan));
        sheet(R.id.bottomOptionsMenuNote_cloudshare);
        assertEquals(string(R.string.dialog_share_notes_explain), shadowOf(dialog()).getMessage().toString());

        resolves(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        // What is on screen, not what was last saved.
        fragment.notesEdit.setText("Text of Plan, revised");
        sheet(R.id.bottomOptionsMenuNote_exporttext);
        // The send intent is wrapped as EXTRA_INTENT of the started intent, as a chooser wraps it.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // Expected: the title, the on-screen body, then the location label and the address, one
        // per line.
        assertEquals("Plan\nText of Plan, revised\n" + string(R.string.menu_reminder_location) + ": Main St 1",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void printLaysOutTheNote() {
        label(1, "Work");
        Note plan = note(1, "Plan");
        plan.notes = "Steps";
        plan.label = "[\"Work\"]";
        plan.isTimeActive = true;
        // The due date is in milliseconds. The expected line formats it with the editor's own time
        // format, so the check holds in any time zone.
        plan.dueDate = 1900000000000L;
        open(save(plan));
        // The print must take the edited body, not the stored one.
        fragment.notesEdit.setText("Steps, revised");
        sheet(R.id.bottomOptionsMenuNote_print);
        // These five short lines fit on one Letter page.
        assertEquals(1, pages(PrintAttributes.MediaSize.NA_LETTER));
        String time = DateFormat.getTimeFormat(note).format(plan.dueDate);
        // The adapter's lines begin with a blank line, then the title, the edited body, the label
        // after @, and the time reminder as a bullet.
        assertEquals(Arrays.asList("", "Plan", "Steps, revised", "@Work", "\u2022 Time Reminder: " + time),
                ((NotePrintAdapter) PrintSpooler.adapter).lines);
    }

    /** The page count of the printed document laid out on paper of this size. */
    static int pages(PrintAttributes.MediaSize size) {
        // A one-element array, so the anonymous callback can write the count.
        int[] pages = new int[1];
        // A fixed 300 dpi and no margins, so only the media size changes between calls.
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(size)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // If onLayoutFinished is not called during onLayout, the method returns 0.
        PrintSpooler.adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        pages[0] = info.getPageCount();
                    }
                }, null);
        return pages[0];
    }

    @Test
    public void printGivesAPictureItsSixLines() throws Exception {
        label(1, "Work");
        Note plan = note(1, "Plan", "[\"Work\"]");
        plan.hasFile = true;
        // The picture file is written into the app's files directory before the note is opened.
        plan.filePath = RuntimeEnvironment.getApplication().getFilesDir() + "/plan.png";
        AttachmentEditorTest.picture(plan.filePath);
        open(save(plan));
        sheet(R.id.bottomOptionsMenuNote_print);
        // Blank, title, text, labels, then the picture's six lines: four pages of three lines.
        assertEquals(4, pages(new PrintAttributes.MediaSize("square", "4 x 4 in", 4000, 4000)));
    }

    @Test
    public void copyKeepsTheEditorOpen() {
        open(note(1, "Plan"));
        // The copy must take the edited body.
        fragment.notesEdit.setText("Changed");
        sheet(R.id.bottomOptionsMenuNote_copy);
        assertEquals(string(R.string.toast_copy, "Plan"), toast());
        assertFalse(note.isFinishing());
        // The copy sorts first in custom order, and its id differs from the original's 1.
        Note copy = fragment.database.getSortedNotes("custom", "ASC").get(0);
        assertTrue(copy.noteId != 1);
        assertEquals("Changed", copy.notes);
    }

    @Test
    public void archiveRestoreAndDelete() {
        open(note(1, "Plan"));
        // Archiving also closes the editor.
        sheet(R.id.bottomOptionsMenuNote_archive);
        assertTrue(stored(1).isArchived);
        assertTrue(note.isFinishing());

        // Reopened while archived, the sheet hides archive and offers restore.
        open(stored(1));
        menu(R.id.overflow);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.bottomOptionsMenuNote_archive).getVisibility());
        // The sheet is already open, so restore is tapped directly.
        tap(R.id.bottomOptionsMenuNote_restore);
        assertFalse(stored(1).isArchived);

        open(stored(1));
        sheet(R.id.bottomOptionsMenuNote_delete);
        // Delete asks first. After the positive button, a lookup of id 1 reports id 0, which the
        // test takes as the note being gone.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(string(R.string.toast_delete, "Plan"), toast());
        assertEquals(0L, (long) stored(1).noteId);
        assertTrue(note.isFinishing());
    }

    /** Every text of the sheet, with the sheet's background as drawn, stands out (WCAG's 4.5 to 1). */
    static void standsOut(String theme, View view, int background) {
        // Depth first through the tree. Only TextViews are checked, each against the single
        // background colour passed in, so text on a child with its own colour is still measured
        // against the sheet's colour.
        if (view instanceof TextView) {
            // The theme and the text go into the failure message, naming the view that fails.
            assertTrue(theme + ": " + ((TextView) view).getText(),
                    ColorUtils.calculateContrast(((TextView) view).getCurrentTextColor(), background) >= 4.5);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                standsOut(theme, ((ViewGroup) view).getChildAt(i), background);
            }
        }
    }

    /**
     * Native graphics mode is needed so that draw paints real pixels into the bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sheetTextsStandOutInBothThemes() {
        for (String theme : new String[] {"dark", "light"}) {
            // The theme is written before the editor is opened, so the editor is built with it.
            prefs().edit().putString("theme_pref", theme).commit();
            open(note(1, "Plan"));
            menu(R.id.overflow);
            // The Material bottom sheet's container, which is both drawn and walked.
            View sheet = ShadowDialog.getLatestDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            Bitmap drawn = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
            sheet.draw(new Canvas(drawn));
            // The background is the pixel at the sheet's right edge, halfway down.
            standsOut(theme, sheet, drawn.getPixel(sheet.getWidth() - 1, sheet.getHeight() / 2));
        }
    }
}
