/*
 * Drives the watch agent held by the application. connect attaches a peer accessory before each
 * test. Each test feeds JSON messages into the socket, runs the agent's looper and then the main
 * looper, and reads the last JSON the socket sent. Helpers set sync flags on stored notes, build
 * notes as the watch holds them, record deletions and read notes back, releasing the database
 * after each access. Tests cover the stored connection details and toasts, merging by lastEdit,
 * acknowledgements, opening a note on the phone, address lists, picture transfers and pushes of
 * phone-side changes.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.widget.TextView;

import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;

import com.ixvifen.solutions.gearnotes.sap.SAPServiceProvider;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAccessory;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The watch link: a watch connects through the accessory stand-in, asks, and is told of changes. */
public class WatchTest extends MainTestBase {
    /**
     * A base64 image payload, sent inside data URIs and compared byte for byte with the files
     * written from it.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    /**
     * Prefix of the app's broadcast action, extras and remote intent action.
     */
    static final String GEAR = "com.ixvifen.solutions.gearnotes.";
    Context app;
    SAPServiceProvider agent;
    /**
     * The connection of the latest connectPeer; tests that connect again replace it.
     */
    SASocket socket;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        agent = ((MyNotesApplication) app).watchAgent;
        // Accessory id 7 is what the prefs later hold; the product id decides the name shown in
        // the toast.
        socket = agent.connectPeer(new SAPeerAgent(new SAPeerAccessory(7, "SM-R770")));
        // Connecting queues work, so it is flushed before any test reads prefs or toasts.
        run();
    }

    /** Runs what the agent's thread and then the main thread have queued. */
    void run() {
        // The agent's looper goes first so that work it posts to the main thread is still flushed
        // by the idle that follows.
        shadowOf(agent.mLooper).idle();
        idle();
    }

    JSONObject ask(String msgId, Object... keysAndValues) throws Exception {
        JSONObject json = new JSONObject().put("msgId", msgId);
        // Arguments come in key, value pairs; an odd count makes the last key's value index out of
        // range.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Delivered on the default channel as the bytes of the JSON text, as the watch would send
        // it.
        socket.onReceive(SAAgentV2.DEFAULT_CHANNEL_ID, json.toString().getBytes());
        run();
        return last();
    }

    JSONObject last() throws Exception {
        List<SASocket.Sent> sent = socket.getSent();
        // null when nothing has been sent; otherwise the newest message parsed as JSON.
        return sent.isEmpty() ? null : new JSONObject(new String(sent.get(sent.size() - 1).data));
    }

    static void broadcast(String message, Long noteId) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(GEAR + "BROADCAST_MY_NOTES_IN_GEAR")
                .putExtra(GEAR + "extra_message", GEAR + message).putExtra(GEAR + "extra_note_id", noteId));
        idle();
    }

    static Note flags(Note note, boolean synced, boolean edited, long lastEdit) {
        note.isSynced = synced;
        note.isEdited = edited;
        note.lastEdit = lastEdit;
        return save(note);
    }

    /** A note as the watch keeps it (not stored on the phone). */
    static Note onWatch(long id, String title, long lastEdit) {
        Note note = new Note();
        note.noteId = id;
        note.title = title;
        note.isSynced = true;
        note.lastEdit = lastEdit;
        return note;
    }

    /**
     * Collects note_Id from each entry, in reply order, and checks that the count field matches
     * the list's length.
     */
    static List<Long> ids(JSONObject reply) throws Exception {
        List<Long> ids = new ArrayList<>();
        JSONArray list = reply.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getLong("note_Id"));
        }
        assertEquals(reply.getInt("count"), ids.size());
        return ids;
    }

    static Note db(long id) {
        Note note = NotesDatabase.getInstance(RuntimeEnvironment.getApplication()).getNote(id);
        // Each getInstance here is paired with release.
        NotesDatabase.release();
        return note;
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Deletes through the database with false; the push test passes true to have the deletion sent
     * to the watch at once.
     */
    static void deleted(long id, long lastEdit) {
        Note note = new Note();
        note.noteId = id;
        note.lastEdit = lastEdit;
        NotesDatabase.getInstance(RuntimeEnvironment.getApplication()).deleteNote(note, false);
        NotesDatabase.release();
    }

    @Test
    public void appRequestsTheAgentTheServiceProfileNames() throws Exception {
        // The manifest's metadata names the services XML that the file then walks.
        assertEquals("/res/xml/accessoryservices.xml", app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("AccessoryServicesLocation"));
        XmlResourceParser xml = app.getResources().getXml(R.xml.accessoryservices);
        int channels = 0;
        // Each serviceProfile must declare the provider role and the agent's class; there must be
        // one serviceChannel in all.
        for (int event = xml.next(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlResourceParser.START_TAG && xml.getName().equals("serviceProfile")) {
                assertEquals("provider", xml.getAttributeValue(null, "role"));
                assertEquals(agent.getClass().getName(), xml.getAttributeValue(null, "serviceImpl"));
            } else if (event == XmlResourceParser.START_TAG && xml.getName().equals("serviceChannel")) {
                channels++;
            }
        }
        assertEquals(1, channels);
    }

    @Test
    public void connectingStoresTheWatchAndLosingItStopsListening() throws Exception {
        assertEquals("SM-R770", prefs().getString("ConnectedProduct_id", ""));
        assertEquals(7L, prefs().getLong("ConnectedAccessory_id", 0));
        assertEquals("Gear S3 Classic connected", toast());
        // While connected, the sync broadcast reaches the watch as sync_broadcast_to_gear.
        broadcast("BROADCAST_SYNC_GEAR", null);
        assertEquals("sync_broadcast_to_gear", last().getString("msgId"));

        // The same watch again: notes stay as they are; another watch: all are marked edited.
        flags(note(1, "Keys"), true, false, 5);
        socket = agent.connectPeer(new SAPeerAgent(new SAPeerAccessory(7, "SM-R770")));
        run();
        assertFalse(db(1).isEdited);
        socket = agent.connectPeer(new SAPeerAgent(new SAPeerAccessory(8, "SM-R800")));
        run();
        assertTrue(db(1).isEdited);
        assertEquals(8L, prefs().getLong("ConnectedAccessory_id", 0));

        ((SAPServiceProvider.MyNotesProviderConnection) socket).onServiceConnectionLost(0);
        run();
        assertEquals("Galaxy Watch (46mm) disconnected", toast());
        int sent = socket.getSent().size();
        broadcast("BROADCAST_SYNC_GEAR", null);
        assertEquals(sent, socket.getSent().size());
    }

    @Test
    public void aReplyDueWhenTheWatchIsLostGoesNowhere() throws Exception {
        // The agent's thread answers only after the loss.
        shadowOf(agent.mLooper).pause();
        socket.onReceive(SAAgentV2.DEFAULT_CHANNEL_ID, new JSONObject().put("msgId", "sync_successful_request").toString().getBytes());
        ((SAPServiceProvider.MyNotesProviderConnection) socket).onServiceConnectionLost(0);
        run();
        assertEquals("Gear S3 Classic disconnected", toast());
        assertTrue(socket.getSent().isEmpty());
    }

    @Test
    public void notesSyncMergesBothWaysByLastEdit() throws Exception {
        // Phone side: note 1 edited at 200 against the watch's 100, note 2 at 100 against 200,
        // note 3 new and unsynced with a picture and audio, note 4 synced and unedited, note 5
        // deleted at 300. The watch sends notes 1, 2 and a new note 6.
        File picture = new File(NoteUtils.getImagesDir(app), "phone.png");
        Files.write(picture.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        File audio = new File(NoteUtils.getAudioDir(app), "audio_3.amr");
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        flags(note(1, "Phone newer"), true, true, 200);
        flags(note(2, "Watch newer"), true, true, 100);
        Note fresh = note(3, "New on phone");
        fresh.hasFile = true;
        fresh.filePath = picture.getPath();
        fresh.extraS2 = audio.getPath();
        flags(fresh, false, true, 100);
        flags(note(4, "Not edited"), true, false, 100);
        deleted(5, 300);

        Note older = onWatch(1, "Older", 100);
        Note newer = onWatch(2, "Changed on watch", 200);
        newer.hasFile = true;
        newer.filePath = "/watch/new.png";
        newer.image = "data:image/png;base64," + PNG;
        Note watchNew = onWatch(6, "New on watch", 100);
        watchNew.isSynced = false;
        watchNew.hasFile = true;
        watchNew.filePath = "/watch/photo.png";
        watchNew.image = "data:image/png;base64," + PNG;
        JSONArray list = new JSONArray().put(NoteUtils.noteToJson(older)).put(NoteUtils.noteToJson(newer)).put(NoteUtils.noteToJson(watchNew));
        // Expected ids: 1, where the phone is newer; 3, new on the phone; 5, the deletion; and 6,
        // the new watch note. Note 2 is taken from the watch and note 4 is unchanged, so neither
        // is sent.
        JSONObject reply = ask("notes_sync_request", "notes_list", list.toString());

        assertEquals("notes_sync_response", reply.getString("msgId"));
        List<Long> ids = ids(reply);
        ids.sort(null);
        assertEquals(List.of(1L, 3L, 5L, 6L), ids);
        JSONArray sent = reply.getJSONArray("list");
        for (int i = 0; i < sent.length(); i++) {
            JSONObject note = sent.getJSONObject(i);
            if (note.getLong("note_Id") == 3) {
                // The phone's picture goes as a JPEG data URI although the file is PNG, and the
                // audio bytes 1, 2, 3 encode to AQID.
                assertTrue(note.getString("note_Image").startsWith("data:image/jpeg;base64,"));
                assertEquals("AQID", note.getString("note_FieldS2"));
            } else if (note.getLong("note_Id") == 5) {
                assertTrue(note.getBoolean("note_Isdeleted"));
            }
        }
        // The watch's copy wins for note 2, note 3 is now synced, note 6 is stored with its
        // decoded picture, and syncBlocked is cleared again.
        assertEquals("Changed on watch", db(2).title);
        assertTrue(db(3).isSynced);
        Note saved = db(6);
        assertEquals("New on watch", saved.title);
        assertArrayEquals(Base64.decode(PNG, Base64.DEFAULT), Files.readAllBytes(new File(saved.filePath).toPath()));
        assertFalse(MyNotesApplication.syncBlocked);
    }

    @Test
    public void fullSyncSendsUneditedNotesToo() throws Exception {
        flags(note(1, "Synced"), true, false, 100);
        // An incremental sync leaves out the synced, unedited note; a full sync includes it.
        assertEquals(List.of(), ids(ask("notes_sync_request", "notes_list", "[]")));
        assertEquals(List.of(1L), ids(ask("notes_full_sync_request", "notes_list", "[]")));
    }

    @Test
    public void syncSuccessfulClearsFlagsAndDeletions() throws Exception {
        flags(note(1, "Edited"), true, true, 100);
        deleted(2, 100);
        // Success clears the edited flag and forgets the deletion, so the next incremental reply
        // is empty.
        assertEquals("sync_successful_response", ask("sync_successful_request").getString("msgId"));
        assertFalse(db(1).isEdited);
        assertEquals(List.of(), ids(ask("notes_sync_request", "notes_list", "[]")));
    }

    @Test
    public void confirmationOfANoteSavedOnTheWatch() throws Exception {
        flags(note(1, "Edited"), true, true, 100);
        deleted(2, 100);
        // Per-note confirmations do the same for the edited id 1 and the deleted id 2.
        ask("save_note_to_gear_response", "note_Id", 1);
        ask("save_note_to_gear_response", "note_Id", 2);
        assertFalse(db(1).isEdited);
        assertEquals(List.of(), ids(ask("notes_sync_request", "notes_list", "[]")));
    }

    @Test
    public void viewNoteOpensItOnThePhone() throws Exception {
        note(4, "Shown");
        // Known id 4 starts the main activity with the remote action and the id; unknown id 9
        // answers result_fail and starts nothing.
        assertEquals("result_success", ask("view_note_request", "note_Id", 4).getString("result"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(GEAR + "started_from.remote", intent.getAction());
        assertEquals(4L, intent.getLongExtra(GEAR + "note_id", 0));
        assertEquals("result_fail", ask("view_note_request", "note_Id", 9).getString("result"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void addressUpdateListsEachAddressOnce() throws Exception {
        // Ids 1 and 2 share an address and coordinates and id 3 has an empty address, so the reply
        // lists the one address once.
        for (long id = 1; id <= 3; id++) {
            Note note = note(id, "Place " + id);
            note.address = id == 3 ? "" : "Main Street 1";
            note.latitude = 48.5;
            note.longitude = 9.25;
            save(note);
        }
        JSONObject reply = ask("address_update_request");
        assertEquals(1, reply.getInt("count"));
        JSONObject place = reply.getJSONArray("list").getJSONObject(0);
        assertEquals("Main Street 1", place.getString("note_Address"));
        assertEquals(48.5, place.getDouble("note_Latitude"), 0);
    }

    @Test
    public void noteSavedOnTheWatchWithItsPicture() throws Exception {
        Note phone = note(1, "Before");
        phone.extraS2 = "/data/audio_1.amr";
        save(phone);
        Note watch = onWatch(1, "After", 100);
        watch.isSynced = false;
        watch.hasFile = true;
        watch.filePath = "/watch/photo.png";
        watch.image = "data:image/png;base64," + PNG;
        // The watch sends an empty audio path, which must not replace the phone's.
        watch.extraS2 = "";
        assertEquals("save_note_response", ask("save_note_request", "gear_note", NoteUtils.noteToJson(watch).toString()).getString("msgId"));
        Note saved = db(1);
        assertEquals("After", saved.title);
        assertEquals("/data/audio_1.amr", saved.extraS2);
        assertTrue(saved.isSynced);
        assertFalse(saved.isEdited);
        // The picture is written to the images directory under the file name from the watch path,
        // and an update broadcast tells the phone screen.
        assertEquals(new File(NoteUtils.getImagesDir(app), "photo.png").getPath(), saved.filePath);
        assertArrayEquals(Base64.decode(PNG, Base64.DEFAULT), Files.readAllBytes(new File(saved.filePath).toPath()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(told -> (GEAR + "BROADCAST_UPDATE_PHONE").equals(told.getStringExtra(GEAR + "extra_message"))));
    }

    @Test
    public void aPictureFromTheWatchReplacesAFileOfTheSameName() throws Exception {
        // A file of the same name already exists; saving overwrites it with the decoded picture.
        Files.write(new File(NoteUtils.getImagesDir(app), "photo.png").toPath(), new byte[]{1, 2, 3});
        Note watch = onWatch(1, "Photo", 100);
        watch.hasFile = true;
        watch.filePath = "/watch/photo.png";
        watch.image = "data:image/png;base64," + PNG;
        ask("save_note_request", "gear_note", NoteUtils.noteToJson(watch).toString());
        assertArrayEquals(Base64.decode(PNG, Base64.DEFAULT), Files.readAllBytes(new File(db(1).filePath).toPath()));
    }

    @Test
    public void changesOnThePhoneArePushed() throws Exception {
        Note note = note(1, "Pushed");
        // Saving with true pushes save_note_to_gear_request with the note under gearnote; idle
        // lets the main thread send it.
        NotesDatabase.getInstance(app).saveNote(note, true);
        NotesDatabase.release();
        idle();
        JSONObject push = last();
        assertEquals("save_note_to_gear_request", push.getString("msgId"));
        assertEquals("Pushed", push.getJSONObject("gearnote").getString("note_Title"));

        // Deleting with true pushes the note again, with its id and the deleted flag.
        NotesDatabase.getInstance(app).deleteNote(note, true);
        NotesDatabase.release();
        idle();
        JSONObject gone = last().getJSONObject("gearnote");
        assertEquals(1L, gone.getLong("note_Id"));
        assertTrue(gone.getBoolean("note_Isdeleted"));

        // The two sync broadcasts are passed on as their incremental and full messages.
        broadcast("BROADCAST_SYNC_GEAR", null);
        assertEquals("sync_broadcast_to_gear", last().getString("msgId"));
        broadcast("BROADCAST_FULL_SYNC_GEAR", null);
        assertEquals("full_sync_broadcast_to_gear", last().getString("msgId"));
    }
}
