/*
 * Runs one two-way cloud sync pass for notes, image files, audio files and labels when work queued
 * through startSync reaches onHandleWork. performSync runs only when the network is up, the cloud
 * account is linked and neither shared flag in MyNotesApplication blocks it. It sets
 * syncInProgress for the pass and clears it at the end. Notes are reconciled by comparing lastEdit
 * per id, files by whether a name exists on each side, and labels by one revision timestamp in
 * syncLabels. Broadcasts on one action announce the start and, after the pass, ask listeners to
 * refresh.
 */
package com.ixvifen.solutions.gearnotes.dropbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.cloud.sync.CloudSync;
import app.data.LabelInfo;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;
import app.data.RevisionInfo;

import com.cloudrail.si.CloudRail;
import com.cloudrail.si.interfaces.CloudStorage;
import com.ixvifen.solutions.gearnotes.MyNotesApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Dropbox service for utilities, labels, notes, images and audios sync
 */
public class DropboxJobIntentService extends JobIntentService {
    /**
     * Built at the start of each pass and used by every cloud call in it.
     */
    public CloudStorage cloudStorage;

    /**
     * Every call uses job id 2003; onHandleWork does not read the intent's contents.
     */
    public static void startSync(Context context, Intent intent) {
        // Queue the sync work for this service
        enqueueWork(context, DropboxJobIntentService.class, 2003, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Runs on the service's background thread, so the network and database work stays off the
        // main thread.
        performSync();
    }

    public final void performSync() {
        // When any condition fails, the method returns at once with no broadcast and no flag
        // change.
        if (NoteUtils.isNetworkAvailable(this) && !MyNotesApplication.syncInProgress && !MyNotesApplication.syncBlocked && CloudSync.isCloudLinked(this)) {
            // Set before any work so that a trigger arriving during this pass is skipped; it is
            // cleared only after the labels step.
            MyNotesApplication.syncInProgress = true;

            Intent intent = new Intent();
            intent.setAction("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
            intent.putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes.BROADCAST_DROPBOX_SYNCSTARTED");
            intent.putExtra("com.ixvifen.solutions.gearnotes.extra_note_id", (Serializable) null);
            getApplicationContext().sendBroadcast(intent);

            CloudRail.setAppKey("YOUR_CLOUDRAIL_APP_KEY");

            // Setup storage
            cloudStorage = CloudSync.getCloudStorage(this);

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            if (!sharedPrefs.getBoolean("cloud_folders_created", false))
                CloudSync.createFolders(this, cloudStorage);

            // Synchronize notes
            HashMap<Long, Note> localNotesMap = NotesDatabase.getInstance(this).getDeletedDropboxNotesMap();
            // Each NotesDatabase.getInstance in this pass is followed by release once its call is
            // done; keep new database access paired the same way.
            NotesDatabase.release();
            HashMap<Long, Note> serverNoteMap = CloudSync.getServerNotes(this, cloudStorage);
            // A null server map skips all note reconciliation, but the file and label steps below
            // still run.
            if (serverNoteMap != null) {
                for (Note serverNote : serverNoteMap.values()) {
                    // For each id, a note found only on the server is saved locally and otherwise
                    // the side with the larger lastEdit wins. Equal lastEdit values leave both
                    // sides as they are.
                    Note localNote = localNotesMap.get(serverNote.noteId);

                    if (localNote == null) {
                        // Save copy locally if id does not exist
                        NotesDatabase.getInstance(this).saveNote(serverNote, false);
                        NotesDatabase.release();
                    } else if (localNote.lastEdit < serverNote.lastEdit) {
                        // Save copy of recently updated note locally
                        NotesDatabase.getInstance(this).saveNote(serverNote, false);
                        NotesDatabase.release();
                    } else if (localNote.lastEdit > serverNote.lastEdit) {
                        // If deleted/archived locally update in server
                        if (localNote.isDeleted) {
                            // The local record is removed only when the server removal reports
                            // success, so a failed removal is tried again on the next pass.
                            if (CloudSync.removeDeletedNote(this, cloudStorage, localNote)) {
                                NotesDatabase.getInstance(this).removeDeletedDropboxNote(localNote.noteId);
                                NotesDatabase.release();
                            }
                        } else {
                            // Push the newer local copy to the server
                            CloudSync.updateCloudNote(this, cloudStorage, localNote);
                        }
                    }
                }
                for (Note localNote : localNotesMap.values()) {
                    Note serverNote = serverNoteMap.get(localNote.noteId);

                    if (serverNote == null) {
                        // A note marked isDropboxSynced that the server no longer has gets
                        // lastEdit set to now and is deleted locally.
                        if (localNote.isDropboxSynced && !CloudSync.cloudNoteExists(this, cloudStorage, localNote)) {
                            NotesDatabase db = NotesDatabase.getInstance(this);
                            localNote.lastEdit = NoteUtils.currentTimeMillis();
                            db.deleteNote(localNote, false);
                            NotesDatabase.release();
                        } else if (!localNote.isDeleted)  {
                            // The flag is set before the upload so the uploaded copy carries it,
                            // and it is cleared on failure. The local save happens either way, so
                            // a failed upload is stored with isDropboxSynced false and tried again
                            // next pass. A deleted note that never synced matches neither branch
                            // and is left alone.
                            localNote.isDropboxSynced = true;
                            boolean isNoteSynced = CloudSync.updateCloudNote(this, cloudStorage, localNote);
                            if (!isNoteSynced) localNote.isDropboxSynced = false;
                            NotesDatabase.getInstance(this).saveNote(localNote, false);
                            NotesDatabase.release();
                        }
                    }
                }
            }
            // Synchronize images
            HashMap<String, String> localImages = NoteUtils.listImageFiles(this);
            // Matching looks up each name taken from one map's values as a key in the other map.
            HashMap<String, String> serverImages = CloudSync.getServerFilesList(this, cloudStorage, "image");

            for (String si : serverImages.values()) {
                String li = localImages.get(si);
                if (li == null) {
                    // An image found only on the server is downloaded when isImageReferenced accepts
                    // its name and deleted from the server otherwise.
                    if (NoteUtils.isImageReferenced(this, si))
                        CloudSync.downloadFile(this, cloudStorage, NoteUtils.getImagesDir(this), si);
                    else
                        CloudSync.deleteFile(this, cloudStorage, si);
                }
            }
            // Images not found in server but present in local will be uploaded to server
            for (String li : localImages.values()) {
                String serverImage = serverImages.get(li);
                if (serverImage == null) {
                    CloudSync.uploadFile(this, cloudStorage, NoteUtils.getImagesDir(this), li);
                }
            }

            // Synchronize audio files
            HashMap<String, String> localAudiosMap = NoteUtils.listAudioFiles(this);
            // Same presence rules as the images, against the audio directory.
            HashMap<String, String> serverAudiosMap = CloudSync.getServerFilesList(this, cloudStorage, "audio");

            for (String sa : serverAudiosMap.values()) {
                String la = localAudiosMap.get(sa);
                if (la == null) {
                    // An audio file found only on the server is downloaded when isAudioReferenced
                    // accepts its name and deleted from the server otherwise.
                    if (NoteUtils.isAudioReferenced(this, sa))
                        CloudSync.downloadFile(this, cloudStorage, NoteUtils.getAudioDir(this), sa);
                    else
                        CloudSync.deleteFile(this, cloudStorage, sa);
                }
            }
            // Audios not found in server but present in local will be uploaded to server
            for (String la : localAudiosMap.values()) {
                String serverAudio = serverAudiosMap.get(la);
                if (serverAudio == null) {
                    CloudSync.uploadFile(this, cloudStorage, NoteUtils.getAudioDir(this), la);
                }
            }

            // Synchronize labels
            String utilities = CloudSync.getUtilities(this, cloudStorage);
            RevisionInfo revisionInfo = NotesDatabase.getInstance(this).getRevision(NoteUtils.Defaults.LABEL_REVISION_ID);
            NotesDatabase.release();
            // A JSONException from parsing or from syncLabels ends the label step without an
            // upload; the pass still goes on to stamp the time and clear the flag.
            try {
                JSONObject rootObject = new JSONObject(utilities);

                boolean modified = syncLabels(rootObject, revisionInfo);

                // Uploaded only when syncLabels has written the local labels into rootObject.
                if (modified) {
                    CloudSync.putUtilities(this, cloudStorage, rootObject);
                }
            } catch (JSONException ex) {
            }

            // Time of this pass; commit writes it synchronously before the flag is cleared.
            sharedPrefs.edit().putLong("updated_min_pref", NoteUtils.currentTimeMillis()).commit();

            // Cleared before the final broadcasts, so a receiver reacting to them can start
            // another pass.
            MyNotesApplication.syncInProgress = false;

            Intent updatePhoneIntent = new Intent();
            updatePhoneIntent.setAction("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
            updatePhoneIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes.BROADCAST_UPDATE_PHONE");
            updatePhoneIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_note_id", (Serializable) null);
            getApplicationContext().sendBroadcast(updatePhoneIntent);

            Intent updateItemsIntent = new Intent();
            updateItemsIntent.setAction("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
            updateItemsIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes.BROADCAST_UPDATE_ITEMS");
            updateItemsIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_note_id", (Serializable) null);
            getApplicationContext().sendBroadcast(updateItemsIntent);
        }
    }

    /**
     * Compares the local label revision with last_edit_labels and moves labels one way. Ties go to
     * local: with local 200 and server 200, the local labels and 200 are written into the JSON and
     * true is returned. With local 100 and server 200, the label table is emptied, refilled from
     * the JSON and the revision saved as 200, and false is returned. The next pass then sees 200
     * against 200 and uploads.
     */
    public final boolean syncLabels(JSONObject dataJsonObject, RevisionInfo revisionInfo) throws JSONException {
        boolean modified = false;
        Long lastEditedLocal = revisionInfo.lastEdited;
        // getLong throws JSONException when last_edit_labels is missing or not a number; the
        // caller catches it.
        Long lastEditedServer = dataJsonObject.getLong("last_edit_labels");
        NotesDatabase db = NotesDatabase.getInstance(this);

        if (lastEditedLocal >= lastEditedServer) {
            JSONArray labelsJson = new JSONArray();
            List<LabelInfo> labels = db.getLabels();

            for (LabelInfo labelInfo : labels) {
                labelsJson.put(NoteUtils.labelToJson(labelInfo));
            }
            dataJsonObject.put("last_edit_labels", lastEditedLocal);
            dataJsonObject.put("labels", labelsJson);

            modified = true;
        }
        else if (lastEditedLocal < lastEditedServer) {
            // Reset all label and update with server data
            SQLiteDatabase sqldb = db.getWritableDatabase();
            sqldb.delete("label_table", null, null);

            JSONArray labelsJson = dataJsonObject.optJSONArray("labels");
            // A missing labels array leaves the label table empty, yet the revision still moves to
            // the server time.
            if (labelsJson != null) {
                for (int i = 0; i < labelsJson.length(); i++) {
                    LabelInfo labelInfo = NoteUtils.labelFromJson(labelsJson.getJSONObject(i));
                    db.updateLabel(labelInfo);
                }
            }

            db.saveRevision(lastEditedServer);
        }
        NotesDatabase.release();

        return modified;
    }

}
