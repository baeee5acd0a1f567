/*
 * Exercises the main notes list: the FAB's two rows, tapping a row, dragging by the handle in the
 * single- and multi-column views, a row with a recording, a snooze from the notification dialog,
 * and swipes. Swipes skip touch handling: they call the adapter's swipe callback and run its
 * result action. Drags dispatch real MotionEvents to the RecyclerView and advance the main looper
 * by hand between moves. Results are read from row views and from stored notes.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Note;
import app.data.NoteUtils;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** New note and checklist from the FAB, opening a note, dragging and swiping rows. */
public class NotesListTest extends MainTestBase {

    /** A swipe through the adapter, as RecyclerViewSwipeManager ends it (2 left, 4 right). */
    void swipe(int position, int result) {
        // The adapter's result action is run as performAction and then slideAnimationEnd, and
        // idling lets the posted work finish.
        SwipeResultAction action = activity.notesAdapter.onSwipeItem(row(position), position, result);
        action.performAction();
        action.slideAnimationEnd();
        idle();
    }

    @Test
    public void fabRowsStartNewNoteAndChecklist() {
        launch();
        // The FAB is opened first so that its rows show.
        activity.findViewById(R.id.fabItem).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutFabNewList).getVisibility());
        activity.findViewById(R.id.layoutFabNewList).performClick();
        Intent checklist = started();
        assertEquals(ActivityNote.class.getName(), checklist.getComponent().getClassName());
        // Id 0 asks for a new note, and the checklist flag is set only by the checklist row.
        assertEquals(0L, checklist.getLongExtra("note_Id", -1));
        assertTrue(checklist.getBooleanExtra("note_Ischecklist", false));

        activity.findViewById(R.id.fabItem).performClick();
        activity.findViewById(R.id.layoutFabNewNote).performClick();
        // A default of true makes the check fail if the extra is missing.
        assertFalse(started().getBooleanExtra("note_Ischecklist", true));
    }

    @Test
    public void tapOpensTheNote() {
        note(1, "Report");
        launch();
        row(0).noteContainer.performClick();
        Intent open = started();
        assertEquals(ActivityNote.class.getName(), open.getComponent().getClassName());
        // A default of 0 differs from the expected 1, so a missing id fails.
        assertEquals(1L, open.getLongExtra("note_Id", 0));
        assertEquals("Report", open.getStringExtra("note_Title"));
    }

    /**
     * A finger put on the centre of a row's drag handle, moved to the centre of another row, and
     * lifted. The touch slop is a device's 8dp; Robolectric's ViewConfiguration gives 16dp, half the
     * handle, so that no move from its centre could both pass the slop and stay on the handle.
     */
    void drag(int from, int to) {
        // The rows settle after the last reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View handle = row(from).dragHandle;
        // The handle's bounds are moved into the list's coordinates, so the touch lands on the
        // centre of the handle.
        Rect bounds = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        list.offsetDescendantRectToMyCoords(handle, bounds);
        int x = bounds.centerX();
        int y = bounds.centerY();
        // The vertical centre of the destination row; getTop is already relative to the list.
        int target = row(to).itemView.getTop() + row(to).itemView.getHeight() / 2;
        // Each move is 10dp, and its sign follows the direction. At density 2, for example, each
        // step is 20 px.
        int step = (to > from ? 1 : -1) * (int) (10 * activity.getResources().getDisplayMetrics().density);
        long down = SystemClock.uptimeMillis();
        long time = down;
        list.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves go one step past the distance to the target. For a target 300 px below and 20 px
        // steps, the moves run from 20 to 320.
        for (int moved = step; Math.abs(moved) <= Math.abs(target - y) + Math.abs(step); moved += step) {
            // Each move comes 20 ms after the last one, and the looper runs for 20 ms, so timed
            // work sees the clock advance.
            list.dispatchTouchEvent(MotionEvent.obtain(down, time += 20, MotionEvent.ACTION_MOVE, x, y + moved, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The finger lifts at the target's centre, not at the last move.
        list.dispatchTouchEvent(MotionEvent.obtain(down, time + 20, MotionEvent.ACTION_UP, x, target, 0));
        // The dropped row settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dragFromTheHandleReordersTheCustomOrder() {
        note(1, "A");
        note(2, "B");
        note(3, "C");
        // The touch slop is set on the shadow once, and it holds for both views in the loop.
        ReflectionHelpers.setField(Shadow.extract(ViewConfiguration.get(RuntimeEnvironment.getApplication())), "touchSlop", 8);
        for (String view : new String[] {"singlecolumn", "multicolumn"}) {
            prefs().edit().putString("notes_view_pref", view).commit();
            launch();
            // The drag is tried only with the adapter's selectionMode on.
            assertTrue(activity.notesAdapter.selectionMode);
            // Frames come as the clock moves, as on a device: the drag's auto-scroll asks for every next one.
            ShadowChoreographer.setPaused(true);

            // Moving A from first to last gives B,C,A, and the reverse drag restores A,B,C, so the
            // next view starts from the same order.
            drag(0, 2);
            // Reloading reads the order back from the database, not just from the adapter.
            activity.reloadNotes();
            assertEquals(view, "B,C,A", titles());
            drag(2, 0);
            activity.reloadNotes();
            assertEquals(view, "A,B,C", titles());
        }
    }

    @Test
    public void aRecordingWithoutADurationShowsItsRow() throws Exception {
        Note memo = note(1, "Memo");
        // The path is under the app's audio directory, and the file holds only the AMR header and
        // no audio.
        memo.extraS2 = NoteUtils.getAudioDir(RuntimeEnvironment.getApplication()) + "/audio_1.amr";
        Files.write(Paths.get(memo.extraS2), "#!AMR\n".getBytes());
        save(memo);
        launch();
        assertEquals(View.VISIBLE, row(0).audioLayout.getVisibility());
    }

    @Test
    public void aSnoozeFromTheNotificationShowsInTheOpenList() {
        note(1, "Call");
        launch();
        // No time reminder shows before the snooze.
        assertEquals(View.GONE, row(0).timeReminderLayout.getVisibility());

        // The dialog activity is built for note 1 through its id extra while the list stays open.
        Robolectric.buildActivity(ActivityDialog.class, new Intent().putExtra("com.ixvifen.solutions.gearnotes.note_id", 1L)).setup();
        shadowOf(dialog()).clickOnItem(2); // 15 minutes
        // Idling lets the open list take in the change.
        idle();
        assertTrue(activity.notesAdapter.getItem(0).isTimeActive);
        assertEquals(View.VISIBLE, row(0).timeReminderLayout.getVisibility());
    }

    @Test
    public void swipeRightArchivesAndRestores() {
        note(1, "A");
        launch();
        // A right swipe archives the note, which then leaves the list.
        swipe(0, 4);
        assertTrue(stored(1).isArchived);
        assertEquals("", titles());

        // After drawer(3, -1) the archived note is row 0, and the same right swipe unarchives it.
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
        // A left swipe asks first, and the positive button confirms.
        press(AlertDialog.BUTTON_POSITIVE);
        // A lookup of id 1 then reports id 0, and only B is left.
        assertEquals(0L, (long) stored(1).noteId);
        assertEquals("B", titles());
    }
}
