package com.ixvifen.solutions.gearnotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;
import app.notes.holder.NoteViewHolder;

import com.splunk.mint.Mint;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.stream.Collectors;

/** Starts MainActivity on notes put in its database, and works its dialogs and rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainTestBase {
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void resetStatics() {
        // The database holder and the sync flag are static; each test has a new application.
        NotesDatabase.instance = null;
        NotesDatabase.openCount.set(0);
        MyNotesApplication.syncPending = false;
        Mint.sessionApiKey = null;
    }

    public static SharedPreferences prefs() {
        return NoteUtils.getDefaultPrefs(RuntimeEnvironment.getApplication());
    }

    /** Marks the start-up prompts as shown, so that a launch shows none. */
    public static void promptsShown() {
        prefs().edit().putBoolean("quickGuide_6", true).putBoolean("firstUseHasBeenShown_", true)
                .putBoolean("versionNotes_1", true).putBoolean("gearSyncHasBeenShown_", true).commit();
    }

    /** A stored note; id is its place in the custom order too. */
    public static Note note(long id, String title) {
        Note note = new Note();
        note.noteId = id;
        note.title = title;
        note.notes = "Text of " + title;
        note.position = (double) id;
        return save(note);
    }

    /** A stored note carrying the labels of a JSON array, e.g. ["Work"]. */
    public static Note note(long id, String title, String labels) {
        Note note = note(id, title);
        note.label = labels;
        return save(note);
    }

    public static Note save(Note note) {
        NotesDatabase.getInstance(RuntimeEnvironment.getApplication()).saveNote(note, false);
        NotesDatabase.release();
        return note;
    }

    public static void label(long id, String title) {
        NotesDatabase.getInstance(RuntimeEnvironment.getApplication())
                .updateLabel(NoteUtils.SampleLabels.createLabel(id, title, (double) id));
        NotesDatabase.release();
    }

    public Note stored(long id) {
        return activity.database.getNote(id);
    }

    public MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    public MainActivity launch() {
        promptsShown();
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a background thread of the app (CloudLinkThread, ShareNotesThread ...). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        idle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Types into the text dialog (edittext_dialog) and confirms. */
    public static void enter(String text) {
        ((EditText) dialog().findViewById(R.id.edittemplatetitle)).setText(text);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Clicks a view of the latest dialog or bottom sheet. */
    public static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** Clicks a drawer group (child -1) or a child of the opened group. */
    public void drawer(int group, int child) {
        ExpandableListView list = activity.findViewById(R.id.drawer_list);
        if (child >= 0) {
            list.expandGroup(group);
        }
        list.performItemClick(null, list.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child)), 0);
        idle();
    }

    /** Taps an entry of the toolbar's sheet. */
    public void fromMenu(int entry) {
        shadowOf(activity).clickMenuItem(R.id.overflow);
        idle();
        tap(entry);
    }

    /** Long-presses the rows (selection mode), then taps an entry of its sheet. */
    public void onSelected(int entry, int... positions) {
        for (int position : positions) {
            row(position).noteContainer.performLongClick();
        }
        activity.actionMode.getMenu().performIdentifierAction(R.id.overflow, 0);
        idle();
        tap(entry);
    }

    public Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    public String startedClass() {
        return started().getComponent().getClassName();
    }

    public NoteViewHolder row(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return (NoteViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    public String titles() {
        return activity.notesAdapter.items.stream().map(note -> note.title).collect(Collectors.joining(","));
    }
}
