/*
 * Checks cloud linking, two-way sync through the sync intent service and the job service, the sync
 * alarm schedule, and cloud share links, with the cloud kept as a folder inside a JUnit temporary
 * folder. Before each test the static sync flags are cleared. link() writes the preferences that
 * point the cloud at that folder and turn sync on. up(), remote() and remoteNames() then read and
 * write the cloud's MyNotes tree directly, so the tests can set up another device's state and
 * check what a run moved. Tests drive the main activity and dialogs through MainTestBase helpers
 * and use waitFor where the work runs on another thread.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.cloud.local.LocalFolderStorage;
import app.cloud.sync.CloudSync;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;

import com.ixvifen.solutions.gearnotes.dropbox.DropboxJobIntentService;
import com.ixvifen.solutions.gearnotes.dropbox.DropboxSyncService;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/** Cloud accounts, sync both ways, its schedule and share links, on the local-folder stand-in. */
public class CloudTest extends MainTestBase {
    /**
     * Gives each test a fresh directory that is deleted afterwards, so cloud files from one test
     * are not seen by the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Root of the cloud folder, set by link(); remote() and remoteNames() are only meaningful
     * after link() has run.
     */
    File cloud;

    /**
     * The sync flags are static on the application and outlive a test, so a flag left set by an
     * earlier test would make both sync entry points skip their work here.
     */
    @Before
    public void noSyncRunning() {
        MyNotesApplication.syncInProgress = false;
        MyNotesApplication.syncBlocked = false;
        promptsShown();
    }

    /**
     * The Robolectric application, used as the Context for the database, the file folders and the
     * system services.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Linked to the stand-in with sync on; the network check pings this machine. */
    void link() {
        cloud = folder.getRoot();
        // The saved cloud state comes from a LocalFolderStorage over the same path, so CloudSync
        // reads the app as linked to this folder. commit() writes synchronously, so a service run
        // straight after sees these values. Tests call link() again to put back ping settings they
        // removed.
        prefs().edit().putString(CloudSync.PREF_LOCAL_FOLDER, cloud.getPath()).putString(CloudSync.PREF_CLOUD_NAME, "dropbox")
                .putString(CloudSync.PREF_CLOUD_STATE, new LocalFolderStorage(cloud.getPath()).saveAsString())
                .putBoolean("sync_checkbox", true)
                .putString("network_ping_path", "/bin/ping").putString("network_ping_host", "localhost").commit();
    }

    /**
     * Position is set to the id, so each note gets a distinct position; lastEdit and the synced
     * flag are what the sync tests vary to decide which side's copy is kept.
     */
    static Note note(long id, String title, long lastEdit, boolean synced) {
        Note note = new Note();
        note.noteId = id;
        note.title = title;
        note.position = (double) id;
        note.lastEdit = lastEdit;
        note.isDropboxSynced = synced;
        return note;
    }

    /**
     * Resolves a path in the cloud's MyNotes tree, e.g. remote("notes/2.json") is the file 2.json
     * under MyNotes/notes in the cloud folder.
     */
    File remote(String path) {
        return new File(cloud, "MyNotes/" + path);
    }

    /** A note as another device left it in the cloud. */
    void up(Note note) throws Exception {
        // Writes the note's JSON as notes/<id>.json; FileUtils.write creates any missing parent
        // folders, so the first call also makes notes/.
        FileUtils.write(remote("notes/" + note.noteId + ".json"), NoteUtils.noteToJson(note).toString(), "UTF-8");
    }

    String remoteNames(String dir) {
        // Sorting through a TreeSet makes the string independent of listing order, e.g. "[1.json,
        // 2.json]". list() returns null for a missing folder, so tests where nothing should go up
        // check exists() instead.
        return new TreeSet<>(Arrays.asList(remote(dir).list())).toString();
    }

    static File image(String name) throws Exception {
        File file = new File(NoteUtils.getImagesDir(app()), name);
        // A real 2x2 RGB PNG, so anything that decodes the file gets a valid image.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** A recording of the audio folder (made when asked) that the player can read. */
    static File audio(String name, boolean make) throws Exception {
        // Pass make=false when the sync should bring the file down; the duration of 1000 ms is
        // registered for the path either way, so metadata and player calls on it succeed.
        File file = new File(NoteUtils.getAudioDir(app()), name);
        if (make) {
            FileUtils.write(file, "#!AMR", "UTF-8");
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file;
    }

    static void syncService() {
        // Runs the service's handler on the test thread, so the sync has finished when this
        // returns.
        Robolectric.buildIntentService(DropboxSyncService.class).create().handleIntent();
    }

    static void syncJob() {
        // Calls onHandleWork directly with an empty intent, also on the test thread.
        Robolectric.buildService(DropboxJobIntentService.class).create().get().onHandleWork(new Intent());
    }

    static String toast() {
        // The latest toast's text, read from its view as a TextView.
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    /**
     * Opens drawer group 6, checks the given provider radio button in the dialog and confirms with
     * OK.
     */
    void choose(int radio) {
        drawer(6, -1);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.cloud_providers)).check(radio);
        tap(R.id.cloud_ok);
    }

    @Test
    public void failedLinkAndNoneLeaveTheAppUnlinked() throws Exception {
        // A folder that cannot be made: the login fails.
        prefs().edit().putString(CloudSync.PREF_LOCAL_FOLDER, folder.newFile("file").getPath() + "/cloud").commit();
        launch();
        choose(R.id.radio2);
        // The login runs off the main thread, so the failure dialog appears only after a wait.
        waitFor(() -> dialog() != null);
        assertEquals(activity.getString(R.string.dialog_cloud_linkfailure), shadowOf(dialog()).getMessage());
        assertFalse(CloudSync.isCloudLinked(activity));
        assertFalse(prefs().getBoolean("sync_checkbox", true));

        // Links first, so choosing radio5 has a linked state to undo; the result is the "none"
        // selection with sync off.
        link();
        choose(R.id.radio5);
        assertFalse(CloudSync.isCloudLinked(activity));
        assertEquals("none", CloudSync.getCloudSelection(activity));
        assertFalse(prefs().getBoolean("sync_checkbox", true));
    }

    /** Both services: edits go by last edit, deletions cross over, files follow notes, labels the file. */
    void syncsBothWays(Runnable sync) throws Exception {
        link();
        // Both times are a minute or less in the past: with old = now - 60000, recent = old +
        // 30000. Whichever copy has recent is expected to win.
        long old = NoteUtils.currentTimeMillis() - 60000, recent = old + 30000;
        // Note 1 exists only here and is unsynced, so it and its picture go up.
        Note fresh = note(1, "New here", recent, false);
        fresh.hasFile = true;
        fresh.filePath = image("1.png").getPath();
        save(fresh);
        // Note 2 is newer here and note 3 is newer in the cloud; each side's newer title is kept.
        save(note(2, "Edited here", recent, true));
        up(note(2, "Old here", old, true));
        save(note(3, "Old there", old, true));
        up(note(3, "Edited there", recent, true));
        Note gone = note(4, "Deleted here", old, true);
        save(gone);
        up(gone);
        // The deletion here carries a lastEdit after the cloud copy's, so the cloud's 4.json is
        // expected to be removed.
        gone.lastEdit = recent;
        NotesDatabase.getInstance(app()).deleteNote(gone, false);
        NotesDatabase.release();
        // Note 5 was synced but has no file in the cloud, so it is expected to disappear from the
        // list.
        save(note(5, "Deleted there", old, true));
        Note other = note(6, "New there", recent, true);
        // Note 6 exists only in the cloud, and its recording is not made here, so the final
        // exists() check shows the sync fetched it.
        other.extraS2 = audio("audio_6.amr", false).getPath();
        up(other);
        FileUtils.write(remote("audio/audio_6.amr"), "#!AMR", "UTF-8");
        // No note refers to this picture; afterwards only 1.png is expected in the cloud images.
        FileUtils.write(remote("images/orphan.png"), "x", "UTF-8");
        // Labels last edited here before the cloud's.
        label(9, "Old");
        // The local label revision is old while the cloud's last_edit_labels is recent, so the
        // cloud's single "Work" label replaces "Old".
        NotesDatabase.getInstance(app()).saveRevision(old);
        NotesDatabase.release();
        FileUtils.write(remote("utilities.json"), "{\"last_edit_labels\":" + recent
                + ",\"labels\":[{\"_id\":1,\"label_Title\":\"Work\",\"label_Position\":1}]}", "UTF-8");
        launch();

        sync.run();
        // The sync's broadcasts run only when the looper is idled.
        idle();
        // The broadcasts have refreshed the screen.
        assertEquals("New here,Edited here,Edited there,New there", titles());
        assertEquals("Work", activity.drawerAdapter.childTitles.get(0));
        assertEquals(1, activity.labelsAdapter.getItemCount());
        // 1.json went up, 4.json was removed and 5.json was never there.
        assertEquals("[1.json, 2.json, 3.json, 6.json]", remoteNames("notes"));
        assertTrue(FileUtils.readFileToString(remote("notes/2.json"), "UTF-8").contains("Edited here"));
        assertTrue(stored(1).isDropboxSynced);
        assertEquals("[1.png]", remoteNames("images"));
        assertTrue(new File(other.extraS2).exists());
        // The flag is cleared when a run ends; otherwise the next run would be refused.
        assertFalse(MyNotesApplication.syncInProgress);

        // A label made here goes up on the next run; nothing else moves.
        label(2, "Home");
        sync.run();
        assertTrue(FileUtils.readFileToString(remote("utilities.json"), "UTF-8").contains("Home"));
        assertEquals("[1.json, 2.json, 3.json, 6.json]", remoteNames("notes"));
    }

    @Test
    public void serviceSyncsBothWays() throws Exception {
        // The same two-way scenario run through the intent service.
        syncsBothWays(CloudTest::syncService);
    }

    @Test
    public void jobSyncsBothWays() throws Exception {
        // The same two-way scenario run through the job service.
        syncsBothWays(CloudTest::syncJob);
    }

    @Test
    public void noSyncWhileOneRunsOrIsBlockedOrOffline() throws Exception {
        link();
        save(note(1, "Waiting", 1000L, false));
        // Each of the three cases below is a reason to skip; the single check is that no notes
        // folder was made in the cloud.
        MyNotesApplication.syncInProgress = true;
        syncService();
        syncJob();
        MyNotesApplication.syncInProgress = false;
        MyNotesApplication.syncBlocked = true;
        syncService();
        syncJob();
        MyNotesApplication.syncBlocked = false;
        // No answer: the default ping binary is not on this machine.
        prefs().edit().remove("network_ping_path").commit();
        syncService();
        // None of the five runs above uploaded note 1.
        assertFalse(remote("notes").exists());

        // link() puts the ping settings back, and with the flags cleared the job uploads the note.
        link();
        syncJob();
        assertEquals("[1.json]", remoteNames("notes"));
    }

    ShadowAlarmManager alarms() {
        // The Robolectric shadow of the alarm service, used to see which sync alarms were set.
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    static void boot() {
        // Idling the looper lets the boot receivers run before the alarms are checked.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
    }

    @Test
    public void bootSetsTheRepeatingSyncWhichQueuesTheJob() throws Exception {
        link();
        // The interval preference is in minutes: "15" gives 15 * 60000 = 900000 ms.
        prefs().edit().putString("sync_interval", "15").commit();
        boot();
        // getNextScheduledAlarm removes the alarm from the shadow's list, while
        // peekNextScheduledAlarm leaves it there.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(15 * 60000L, alarm.getIntervalMs());

        // Firing the alarm's PendingIntent queues job 2003, whose service is the job service.
        alarm.operation.send();
        idle();
        assertEquals(DropboxJobIntentService.class.getName(), app().getSystemService(JobScheduler.class)
                .getPendingJob(2003).getService().getClassName());
    }

    @Test
    public void appStartSetsTheRepeatingSyncAndNoneWhenOffOrUnlinked() {
        link();
        launch();
        // With no sync_interval saved the repeat is 60 minutes, 3600000 ms.
        assertEquals(60 * 60000L, alarms().peekNextScheduledAlarm().getIntervalMs());
        prefs().edit().putBoolean("sync_checkbox", false).commit();
        launch();
        // With sync off, launching again leaves no alarm, so the earlier one was cancelled.
        assertNull(alarms().peekNextScheduledAlarm());

        link();
        // An interval of "0" is booted first and then the unlinked state; only the state after the
        // second boot is asserted.
        prefs().edit().putString("sync_interval", "0").commit();
        boot();
        CloudSync.saveCloudState(app(), "none", "none");
        prefs().edit().remove("sync_interval").commit();
        boot();
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void networkBackSchedulesOneSync() {
        link();
        // The broadcast is sent sticky so it is still delivered to receivers registered later,
        // such as in the onCreate call below.
        app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // An interval of 0 means a single sync was set, not a repeating one.
        assertEquals(0L, alarms().getNextScheduledAlarm().getIntervalMs());
        // A start of the app with the network up is no return of the network.
        ((MyNotesApplication) app()).onCreate();
        idle();
        assertNull(alarms().peekNextScheduledAlarm());

        prefs().edit().putBoolean("sync_checkbox", false).commit();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(alarms().peekNextScheduledAlarm());
    }

    static void mailApp() {
        // Registers one activity for ACTION_SEND with type message/rfc822, so the share finds a
        // mail app to offer.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.example";
        mail.activityInfo.name = "mail.example.Send";
        shadowOf(app().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);
    }

    /** Opens the note of this row in the editor and taps the sheet's cloud share. */
    ActivityController<ActivityNote> cloudShareFromEditor(int position) {
        // The main screen starts the editor; the editor is built from that started intent, and its
        // overflow sheet then holds the cloud share entry. The controller is returned so the
        // caller can drive the editor's lifecycle.
        row(position).noteContainer.performClick();
        ActivityController<ActivityNote> editor = Robolectric.buildActivity(ActivityNote.class, started()).setup();
        shadowOf(editor.get()).clickMenuItem(R.id.overflow);
        idle();
        tap(R.id.bottomOptionsMenuNote_cloudshare);
        return editor;
    }

    /** The text of the mail that the share thread hands to the chooser. */
    static String mailBody(ActivityNote editor) throws Exception {
        // The chooser intent wraps the mail intent in EXTRA_INTENT; the body is that mail's
        // EXTRA_TEXT.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return ((Intent) shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void editorSharesWithFilesAndTheLinkImportsThemElsewhere() throws Exception {
        link();
        mailApp();
        Note recipe = note(7, "Recipe", 1000L, false);
        recipe.hasFile = true;
        recipe.filePath = image("pic.png").getPath();
        recipe.extraS2 = audio("audio_7.amr", true).getPath();
        recipe.position = 20.0;
        save(recipe);
        note(8, "Other");
        launch();
        ActivityController<ActivityNote> editor = cloudShareFromEditor(1);
        ((CheckBox) dialog().findViewById(R.id.include_attachment)).setChecked(true);
        press(AlertDialog.BUTTON_POSITIVE);
        String body = mailBody(editor.get());
        // The link runs from its base address to the end of its line in the body.
        String link = body.substring(body.indexOf("http://www.share.example/notesharing#")).split("\n")[0];
        // With the attachment box ticked, the link carries the picture's URL and file name and the
        // recording's URL.
        assertTrue(link.contains("imageurl=") && link.contains("filename=pic.png") && link.contains("audiourl="));

        // Another device: neither the note nor its files.
        new File(recipe.filePath).delete();
        new File(recipe.extraS2).delete();
        activity.database.deleteNote(stored(7), false);
        // Opening the link as a VIEW intent has the same effect as opening it from the mail.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Recipe", started().getStringExtra("note_Title"));
        // The imported note is placed before note 8, even though its saved position was 20.0.
        assertTrue(stored(7).position < stored(8).position);
        assertTrue(new File(recipe.filePath).exists() && new File(recipe.extraS2).exists());
    }

    @Test
    public void editorShareEndsWhenTheEditorHasGone() throws Exception {
        link();
        mailApp();
        save(note(7, "Recipe", 1000L, false));
        launch();
        ActivityController<ActivityNote> editor = cloudShareFromEditor(0);
        // The worker waits for the editor's texts, as for a slow upload, while the user leaves the editor.
        synchronized (editor.get().getAssets()) {
            press(AlertDialog.BUTTON_POSITIVE);
            editor.pause().stop().destroy();
        }
        // The mail is still made and holds the note's title after the editor is destroyed.
        String body = mailBody(editor.get());
        assertTrue(body.contains("Recipe"));
    }

    @Test
    public void badLinkShowsTheShareError() throws Exception {
        // The link points at a JSON file that does not exist.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.share.example/notesharing#"
                + new File(folder.getRoot(), "missing.json").toURI())));
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.dialog_share_error), toast());
        // No editor is opened for a link that failed.
        assertNull(started());
    }

    @Test
    public void linkWithoutItsFileNameShowsTheShareError() throws Exception {
        // The note file exists, but the image part of the link has no filename= after its URL.
        File shared = folder.newFile("7.json");
        FileUtils.write(shared, NoteUtils.noteToJson(note(7, "Recipe", 1000L, false)).toString(), "UTF-8");
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.share.example/notesharing#"
                + shared.toURI() + "imageurl=" + new File(folder.getRoot(), "pic.png").toURI())));
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.dialog_share_error), toast());
        // The progress dialog is removed again after the error.
        assertNull(activity.getFragmentManager().findFragmentByTag("progressDialog"));
    }

    @Test
    public void mainScreenSharesWithFilesOnlyOnline() throws Exception {
        link();
        mailApp();
        Note photo = note(1, "Photo", 1000L, false);
        photo.hasFile = true;
        photo.filePath = image("photo.png").getPath();
        photo.extraS2 = audio("audio_1.amr", true).getPath();
        save(photo);
        // Without the ping setting the network check fails, so the share stops with the network
        // error toast.
        prefs().edit().remove("network_ping_path").commit();
        launch();
        onSelected(R.id.sheet_cloudshare, 0);
        assertEquals(activity.getString(R.string.connection_error_network), toast());

        link();
        // The selection from the first attempt is still active, so its overflow menu opens the
        // sheet again.
        activity.actionMode.getMenu().performIdentifierAction(R.id.overflow, 0);
        tap(R.id.sheet_cloudshare);
        ((CheckBox) dialog().findViewById(R.id.include_attachment)).setChecked(true);
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String body = ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The files were put into the cloud's images and audio folders, and the mail links to
        // those copies by URI followed by filename=.
        assertTrue(body.contains("imageurl=" + remote("images/photo.png").toURI() + "filename=photo.png"));
        assertTrue(body.contains("audiourl=" + remote("audio/audio_1.amr").toURI() + "filename=audio_1.amr"));
    }
}
