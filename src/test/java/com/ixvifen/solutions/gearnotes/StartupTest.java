/*
 * Covers start-up: app broadcasts that switch the pending-sync flag and refresh the list and the
 * drawer, the one-time prompts shown across successive launches, and the shared database instance
 * when two threads open it. broadcast wraps a message in the app's action and extra and idles so
 * receivers run. Each prompt's preference key, set once it is answered, decides which prompt the
 * next launch shows.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.data.NotesDatabase;

import com.splunk.mint.Mint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

/** The start-up prompts, the crash reporter, and the refresh on the app's broadcasts. */
public class StartupTest extends MainTestBase {

    static void broadcast(String message) {
        // The message value carries the package prefix, as in the action itself.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR")
                .putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes." + message));
        idle();
    }

    @Test
    public void broadcastsRefreshTheListAndHoldDragging() {
        launch();
        // The note and label are added after launch, so only the broadcasts bring them on screen.
        note(1, "From the watch");
        label(1, "Synced");
        broadcast("BROADCAST_DROPBOX_SYNCSTARTED");
        // While a sync is pending, the adapter's selectionMode stays false; the phone update below
        // clears the flag, turns it on and reloads the list.
        assertTrue(MyNotesApplication.syncPending);
        assertFalse(activity.notesAdapter.selectionMode);

        broadcast("BROADCAST_UPDATE_PHONE");
        assertFalse(MyNotesApplication.syncPending);
        assertTrue(activity.notesAdapter.selectionMode);
        assertEquals("From the watch", titles());
        // The items update reloads the drawer, whose first child is the new label.
        broadcast("BROADCAST_UPDATE_ITEMS");
        assertEquals("Synced", activity.drawerAdapter.childTitles.get(0));
    }

    @Test
    public void onePromptALaunchInTurn() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch(main);
        assertEquals("YOUR_MINT_API_KEY", Mint.sessionApiKey);
        TextView welcome = dialog().findViewById(android.R.id.message);
        Spanned text = (Spanned) welcome.getText();
        // The welcome message has a clickable span; clicking the first one opens ActivityAbout.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(welcome);
        assertEquals(ActivityAbout.class.getName(), startedClass());
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming the welcome prompt sets quickGuide_6, so the next launch moves on to the
        // cloud providers dialog.
        assertTrue(prefs().getBoolean("quickGuide_6", false));

        launch(main);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.cloud_providers) != null);
        tap(R.id.cloud_ok);
        assertTrue(prefs().getBoolean("firstUseHasBeenShown_", false));

        // A new version: its notes
        prefs().edit().remove("versionNotes_1").commit();
        launch(main);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("versionNotes_1", false));

        launch(main);
        press(AlertDialog.BUTTON_POSITIVE);
        // The following prompt's positive button opens a link and sets gearSyncHasBeenShown_.
        assertEquals("http://links.example/developer", started().getDataString());
        assertTrue(prefs().getBoolean("gearSyncHasBeenShown_", false));

        // With the counter at 9, this launch shows the rating prompt; declining it sets
        // ratingCancelled_.
        prefs().edit().putInt("ratingCounter_", 9).commit();
        launch(main);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("ratingCancelled_", false));
    }

    @Test
    public void aThreadOpeningTheDatabaseWhileAnotherBuildsItGetsIt() throws Exception {
        // building tells the test the first thread is inside getInstance; built lets that thread
        // continue.
        CountDownLatch building = new CountDownLatch(1), built = new CountDownLatch(1);
        // A background job (sync, widget, watch) that is still building the shared instance.
        Context slow = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                building.countDown();
                try {
                    built.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return super.getApplicationContext();
            }
        };
        Thread first = new Thread(() -> NotesDatabase.getInstance(slow));
        first.start();
        building.await();
        NotesDatabase[] second = new NotesDatabase[1];
        Thread other = new Thread(() -> second[0] = NotesDatabase.getInstance(RuntimeEnvironment.getApplication()));
        other.start();
        // Waits at most 500 ms, because the second thread may be blocked behind the first; after
        // built is released both threads end, and the second must have received an instance, not
        // null.
        other.join(500);
        built.countDown();
        first.join();
        other.join();
        assertNotNull(second[0]);
    }
}
