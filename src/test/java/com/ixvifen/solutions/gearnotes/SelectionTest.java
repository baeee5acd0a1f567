/*
 * Exercises selection mode on the notes list. Each test seeds three notes with ids 1 to 3,
 * launches the main screen, selects rows by position and picks one action from the selection
 * sheet. It then checks what the list shows and what was stored. Dialog actions take effect only
 * after the positive button, while the colour grid applies on an item click. Each test that checks
 * it afterwards finds the action mode closed. The share test also sets a local folder as cloud
 * storage and registers a mail handler so the send intent resolves.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;

import app.checklist.v2.ColorGridAdapter;
import app.cloud.local.LocalFolderStorage;
import app.cloud.sync.CloudSync;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

/** Selection mode (long-press) and the actions of its sheet. */
public class SelectionTest extends MainTestBase {
    /**
     * A fresh directory for each test serves as the local cloud folder in the share test, so the
     * shared file can be checked on disk.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Titles A, B and C are created before launch, so positions 0, 1 and 2 correspond to ids 1, 2
     * and 3 in the tests below, as their stored-note checks confirm.
     */
    void notes() {
        note(1, "A");
        note(2, "B");
        note(3, "C");
        launch();
    }

    @Test
    public void longPressSelectsAndDeleteRemoves() {
        notes();
        // Selecting positions 0 and 2 (A and C) makes the action-mode title the count "2"; nothing
        // is deleted until the confirmation below.
        onSelected(R.id.sheet_delete, 0, 2);
        assertEquals("2", activity.actionMode.getTitle());
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(activity.actionMode);
        // Only B is left, and looking up the deleted id 3 yields a note whose noteId is 0.
        assertEquals("B", titles());
        assertEquals(0L, (long) stored(3).noteId);
    }

    @Test
    public void archiveThenRestoreSelected() {
        notes();
        onSelected(R.id.sheet_archive, 1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(stored(2).isArchived);
        assertEquals("A,C", titles());

        // Drawer entry 3 lists the archived notes, so the archived B is at position 0 there and
        // restoring it clears its flag.
        drawer(3, -1);
        onSelected(R.id.sheet_restore, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(stored(2).isArchived);
    }

    @Test
    public void labelsOfSelected() {
        label(1, "Work");
        label(2, "Home");
        notes();
        onSelected(R.id.sheet_labels, 0, 1);
        // Ticks the second label row, Home, which was created second; the result replaces the
        // labels of selected notes 1 and 2 with the JSON array ["Home"] and leaves note 3 with an
        // empty array.
        dialog().getListView().getChildAt(1).findViewById(R.id.linearlayout_multichoice).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("[\"Home\"]", stored(1).label);
        assertEquals("[\"Home\"]", stored(2).label);
        assertEquals("[]", stored(3).label);
    }

    @Test
    public void colourOfSelected() {
        notes();
        onSelected(R.id.sheet_color, 2);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // Clicks the fourth cell, position 3; the expected hex is read back from the grid's
        // adapter rather than written out, and idle lets the save and the closing of action mode
        // run.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        idle();
        assertEquals(((ColorGridAdapter) grid.getAdapter()).getColorHex(3), stored(3).color);
        assertNull(activity.actionMode);
    }

    @Test
    public void reminderFromDateThenTime() {
        notes();
        onSelected(R.id.sheet_reminder, 0);
        // Today: active while one of the day's time slots (the last at 20:00) is still ahead.
        tap(R.id.iconcontainer1);
        // The expected value depends on the clock: at 19:59 the today choice activates the
        // reminder, at 20:00 or later it does not.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 20, stored(1).isTimeActive);
        // Cancelling the time dialog that follows still leaves action mode closed.
        dialog().cancel();
        idle();
        assertNull(activity.actionMode);

        onSelected(R.id.sheet_reminder, 0);
        // The second choice makes the reminder active at once, before any time is picked.
        tap(R.id.iconcontainer2);
        assertTrue(stored(1).isTimeActive);
        // The time dialog follows: its third row is 17:00.
        tap(R.id.iconcontainer3);
        // Only the day of year and the hour are compared against tomorrow at 17:00; minutes are
        // not checked.
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(stored(1).dueDate);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), due.get(Calendar.DAY_OF_YEAR));
        assertEquals(17, due.get(Calendar.HOUR_OF_DAY));
        assertTrue(stored(1).isTimeActive);
        assertNull(activity.actionMode);

        onSelected(R.id.sheet_reminder, 0);
        // The fifth choice turns the reminder off.
        tap(R.id.iconcontainer5);
        assertFalse(stored(1).isTimeActive);
    }

    @Test
    public void shareLinksByEmail() throws Exception {
        String root = folder.getRoot().getPath();
        // Points the local folder and the serialized LocalFolderStorage state at the temporary
        // root, names the cloud, and sets the ping command and host under the network_ping keys
        // that the share path reads.
        prefs().edit().putString(CloudSync.PREF_LOCAL_FOLDER, root).putString(CloudSync.PREF_CLOUD_NAME, "dropbox")
                .putString(CloudSync.PREF_CLOUD_STATE, new LocalFolderStorage(root).saveAsString())
                .putString("network_ping_path", "/bin/ping").putString("network_ping_host", "localhost").commit();
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.example";
        mail.activityInfo.name = "mail.example.Send";
        // Registers an activity for ACTION_SEND of type message/rfc822; without it no mail handler
        // would resolve and nothing would be started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);
        notes();
        onSelected(R.id.sheet_cloudshare, 1);
        press(AlertDialog.BUTTON_POSITIVE);
        // Sharing finishes off the main thread, so the test polls until an activity start has been
        // recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The started intent wraps the mail intent in EXTRA_INTENT; its text has the title B
        // followed by the share link, and the note's JSON is written under MyNotes/shared, named
        // by its id 2.
        Intent mailIntent = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mailIntent.getStringExtra(Intent.EXTRA_TEXT).contains("B:\nhttp://www.share-site.example/notesharing#file:"));
        assertTrue(new File(root, "MyNotes/shared/2.json").exists());
    }
}
