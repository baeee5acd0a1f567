/*
 * Checks the drawer's groups and their counts, the list filtering and toolbar title each selection
 * gives, the screens some groups start, the cloud choice dialog, and the label editor. Tests seed
 * labels and notes through MainTestBase helpers, then call launch(). They pick entries with
 * drawer(group, child), where -1 as the child selects the group itself. Assertions read the list
 * titles, the drawer adapter's counts and titles, and the label JSON stored on each note.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cloud.sync.CloudSync;
import app.data.Note;
import app.notes.holder.ItemHolder;
import app.notes.ui.LabelsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.stream.Collectors;

/** The notes list under the toolbar and the drawer: its groups, counts, screens and the label editor. */
public class DrawerTest extends MainTestBase {
    /**
     * Used as the cloud folder when linking, so nothing outside the test's own directory is
     * written.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    String labels() {
        // Label titles joined in the order the database returns them, e.g. "Work,Home".
        return activity.database.getLabels().stream().map(label -> label.title).collect(Collectors.joining(","));
    }

    @Test
    public void groupsFilterTheListAndCount() {
        label(1, "Work");
        note(1, "Report", "[\"Work\"]");
        Note dentist = note(2, "Dentist");
        dentist.isTimeActive = true;
        save(dentist);
        Note old = note(3, "Old");
        old.isArchived = true;
        save(old);
        launch();

        // The archived note is left out of the main list.
        assertEquals("Report,Dentist", titles());
        // The counts are per group index: two notes in the main list, one reminder, one archived
        // note in group 3 (the group that lists "Old" below).
        assertEquals(Arrays.asList(2, 1, 0, 1, 1, 0), activity.drawerAdapter.groupCounts);
        // One note carries "Work"; the last child, the label editor entry, counts 0.
        assertEquals(Arrays.asList(1, 0), activity.drawerAdapter.childCounts);
        drawer(1, -1);
        assertEquals("Dentist", titles());
        assertEquals("Reminders", activity.getSupportActionBar().getTitle());
        // Child 0 of group 2 is the first label; selecting it filters the list and puts the label
        // name in the toolbar.
        drawer(2, 0);
        assertEquals("Report", titles());
        assertEquals("Work", activity.getSupportActionBar().getTitle());
        drawer(3, -1);
        assertEquals("Old", titles());
    }

    @Test
    public void groupsStartTheirScreens() {
        launch();
        drawer(4, -1);
        // Groups 4, 5, 7 and 8 each start an activity; group 6 opens the cloud dialog and is
        // checked in the other tests.
        assertEquals(ActivityCalendarOfNotes.class.getName(), startedClass());
        drawer(5, -1);
        assertEquals(ActivityMapOfNotes.class.getName(), startedClass());
        drawer(7, -1);
        assertEquals(ActivityPrefs.class.getName(), startedClass());
        drawer(8, -1);
        assertEquals(ActivityAbout.class.getName(), startedClass());
    }

    @Test
    public void cloudSelectionLinksTheAccount() throws Exception {
        // The local-folder stand-in takes the place of the cloud server.
        prefs().edit().putString(CloudSync.PREF_LOCAL_FOLDER, folder.getRoot().getPath()).commit();
        launch();
        drawer(6, -1);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.cloud_providers)).check(R.id.radio0);
        tap(R.id.cloud_ok);
        // CloudLinkThread logs in, saves the state, turns sync on, then starts it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

        assertTrue(CloudSync.isCloudLinked(activity));
        assertEquals("dropbox", CloudSync.getCloudSelection(activity));
        // Linking also turns sync on.
        assertTrue(prefs().getBoolean("sync_checkbox", false));
        assertEquals("com.ixvifen.solutions.gearnotes.dropbox.DropboxSyncService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.dialog_cloud_linksuccess_title),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cloudChoicesShowWhole() {
        launch();
        drawer(6, -1);
        // At a 360x640 dp xhdpi size with native graphics, each provider choice and the OK button
        // must be on screen, one line tall, and not cut off: the visible rect's height must equal
        // the view's height.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int id : new int[] {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.cloud_ok}) {
            TextView choice = dialog.findViewById(id);
            Rect shown = new Rect();
            assertTrue(choice.getGlobalVisibleRect(shown));
            assertEquals(choice.getText().toString(), 1, choice.getLineCount());
            assertEquals(choice.getText().toString(), choice.getHeight(), shown.height());
        }
    }

    @Test
    public void labelEditorAddsAndRenames() {
        label(1, "Work");
        note(1, "Report", "[\"Work\"]");
        launch();
        // The editor entry is the child right after the labels: index 1 with one label here, 3 and
        // 2 in the tests below.
        drawer(2, 1);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LabelsFragment);

        // A new label is added at the end of the list.
        activity.findViewById(R.id.new_label).performClick();
        enter("Home");
        assertEquals("Work,Home", labels());

        // Renaming rewrites the label in the notes that carry it and in the drawer.
        labelRow(0).containerLayout.performClick();
        enter("Job");
        assertEquals("Job,Home", labels());
        assertEquals("[\"Job\"]", stored(1).label);
        assertEquals("Job", activity.drawerAdapter.childTitles.get(0));
    }

    @Test
    public void labelEditorDeletesAndReorders() {
        label(1, "Work");
        label(2, "Home");
        label(3, "Car");
        note(1, "Report", "[\"Work\",\"Home\"]");
        launch();
        drawer(2, 3);

        // Deleting "Work" after confirming removes it from Report, which keeps "Home".
        labelRow(0).deleteView.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Home,Car", labels());
        assertEquals("[\"Home\"]", stored(1).label);

        // After the delete the rows are Home, Car; moving row 1 to 0 gives Car, Home, and the
        // drawer follows with the editor entry last.
        activity.labelsAdapter.onMoveItem(1, 0);
        assertEquals("Car,Home", labels());
        assertEquals(Arrays.asList("Car", "Home", "Edit labels"), activity.drawerAdapter.childTitles);
    }

    @Test
    public void aLabelTouchesOnlyItsOwnNotes() {
        label(1, "Home");
        label(2, "Homework");
        note(1, "Plants", "[\"Home\"]");
        Note essay = note(2, "Essay", "[\"Homework\"]");
        // A lastEdit of 1 shows later whether Essay was rewritten.
        essay.lastEdit = 1L;
        save(essay);
        launch();
        assertEquals(Arrays.asList(1, 1, 0), activity.drawerAdapter.childCounts);
        drawer(2, 0);
        assertEquals("Plants", titles());

        drawer(2, 2);
        labelRow(0).containerLayout.performClick();
        // "work" is part of "Homework" too.
        enter("work");
        assertEquals("[\"work\"]", stored(1).label);
        // Essay, which carries "Homework", keeps its lastEdit through the rename.
        assertEquals(1L, (long) stored(2).lastEdit);
        labelRow(0).deleteView.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("[]", stored(1).label);
        assertEquals("[\"Homework\"]", stored(2).label);
        assertEquals(1L, (long) stored(2).lastEdit);
    }

    ItemHolder labelRow(int position) {
        // The holder at an adapter position in the label editor's RecyclerView; it exists only for
        // rows that have been laid out.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return (ItemHolder) list.findViewHolderForAdapterPosition(position);
    }
}
