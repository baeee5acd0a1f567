/*
 * Drives the note editor activity in Robolectric and exposes it to the tests. open builds
 * ActivityNote from an intent, either one given or the one NoteUtils.openNoteEditor starts from a
 * throwaway host, and caches the controller, the activity and its FragmentNote for the other
 * helpers. Once an editor is open, stored and started read from it instead of the main activity.
 * result and grant feed the answers of started activities back into the editor with the lifecycle
 * steps Android runs around them.
 */
package com.ixvifen.solutions.gearnotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import app.data.Note;
import app.data.NoteUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

/** Opens the note editor with the intent NoteUtils.openNoteEditor builds, and works it. */
public abstract class EditorTestBase extends MainTestBase {
    public ActivityController<ActivityNote> editor;
    public ActivityNote note;
    public FragmentNote fragment;

    public void open(Intent intent) {
        // The previous editor is paused, stopped and destroyed before the controller is replaced,
        // so the earlier instance is not left resumed alongside the new one.
        if (editor != null) {
            editor.pause().stop().destroy();
        }
        editor = Robolectric.buildActivity(ActivityNote.class, intent).setup();
        note = editor.get();
        // Runs the editor's posted main-thread work before fragmentHost is read, so the cached
        // fragment reflects the editor after its start-up tasks.
        idle();
        fragment = (FragmentNote) note.fragmentHost;
    }

    public void open(Note opened) {
        // A bare Activity serves only as the caller: its next started activity is the editor
        // intent that openNoteEditor built for the note.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NoteUtils.openNoteEditor(host, opened);
        open(shadowOf(host).getNextStartedActivity());
    }

    @Override
    public Note stored(long id) {
        return fragment.database.getNote(id);
    }

    @Override
    public Intent started() {
        // Before any editor is open, note is null and the main activity's started intents are read
        // instead.
        return note == null ? super.started() : shadowOf(note).getNextStartedActivity();
    }

    /** The started activity returns, as Android returns it: pause, result, resume. */
    public void result(Intent started, int code, Intent data) {
        // onActivityResult is delivered while the editor is stopped, then it restarts and resumes.
        editor.pause().stop();
        shadowOf(note).receiveResult(started, code, data);
        editor.restart().resume();
        idle();
    }

    /** Answers the editor's permission request as the system's permission dialog does. */
    public void grant(boolean granted) {
        // Requesting permissions starts this intent for a result, and its names extra lists what
        // was asked.
        Intent request = shadowOf(note).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Only a grant changes the application's permission state; a denial just reports DENIED
        // for each name.
        if (granted) {
            shadowOf(note.getApplication()).grantPermissions(names);
        }
        // One result per requested name, in the same order as the names.
        int[] results = new int[names.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(note).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** An app of another package that handles the intent (camera, e-mail ...). */
    public void resolves(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "host.app";
        info.activityInfo.name = "host.app.Main";
        // Registers a handler in a foreign package, so the editor's query for this intent finds an
        // app to start.
        shadowOf(note.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    public void menu(int id) {
        shadowOf(note).clickMenuItem(id);
        idle();
    }

    /** The checklist's unchecked or checked items. */
    public String items(boolean checked) {
        // Titles are joined with commas and no spaces, e.g. "Milk,Eggs".
        return fragment.checklistAdapter.getItems(checked).stream().map(i -> i.title).collect(Collectors.joining(","));
    }

    public static String toast() {
        // Throws if no toast has been shown or its view is not a TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    public String string(int id, Object... args) {
        return note.getString(id, args);
    }
}
