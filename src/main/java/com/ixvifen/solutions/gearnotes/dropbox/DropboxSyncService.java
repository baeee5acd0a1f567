/*
 * Runs a one-pass cloud sync of notes, image files, audio files and labels as an IntentService,
 * whose onHandleIntent handles each started intent on a worker thread. The pass runs only with
 * network, a linked cloud account and both MyNotesApplication flags clear. It holds syncInProgress
 * for its whole length and clears it after the labels step. Notes merge by id and lastEdit, image
 * and audio files by whether a name exists on each side, and labels by one revision timestamp in
 * syncLabels. Broadcasts on a shared action report the start and, at the end, request phone and
 * item refreshes.
 */
package com.ixvifen.solutions.gearnotes.dropbox;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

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
 * @Description Dropbox service for utilities, labels, notes, images and audios sync.
 */
public class DropboxSyncService extends IntentService {
    /**
     * Recreated at the start of each pass; every cloud call in the pass goes through it.
     */
    public CloudStorage cloudStorage;

    public DropboxSyncService() {
        // The name given to IntentService labels its worker thread.
        super("DropboxSyncService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // If any check fails, nothing runs: no broadcast, no flag change.
        if (NoteUtils.isNetworkAvailable(this) && !MyNotesApplication.syncInProgress && !MyNotesApplication.syncBlocked && CloudSync.isCloudLinked(this)) {
            // Raised first so that a second start during this pass is skipped; it drops only after
            // labels are done.
            MyNotesApplication.syncInProgress = true;

            // The start notice carries the sync-started event as its message extra and a null note
            // id.
            Intent startIntent = new Intent();
            startIntent.setAction("com.ixvifen.solutions.gearnotes.BROADCAST_MY_NOTES_IN_GEAR");
            startIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_message", "com.ixvifen.solutions.gearnotes.BROADCAST_DROPBOX_SYNCSTARTED");
            startIntent.putExtra("com.ixvifen.solutions.gearnotes.extra_note_id", (Serializable) null);
            getApplicationContext().sendBroadcast(startIntent);

            // Set ahead of CloudSync.getCloudStorage, which builds the storage used below.
            CloudRail.setAppKey("YOUR_CLOUDRAIL_APP_KEY");

            // Setup storage
            cloudStorage = CloudSync.getCloudStorage(this);

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Once the cloud_folders_created preference is true, folder creation is skipped.
            if (!sharedPrefs.getBoolean("cloud_folders_created", false))
                CloudSync.createFolders(this, cloudStorage);

            // Synchronize notes
            HashMap<Long, Note> localNoteMap = NotesDatabase.getInstance(this).getDeletedDropboxNotesMap();
            // Every getInstance in this pass is paired with a release right after its call,
            // including inside syncLabels.
            NotesDatabase.release();
            HashMap<Long, Note> cloudNoteMap = CloudSync.getServerNotes(this, cloudStorage);
            // With no cloud note map, both note loops are skipped, yet the images, audio and
            // labels are still synced.
            if (cloudNoteMap != null) {
                for (Note cloudNote : cloudNoteMap.values()) {
                    // An id missing locally is saved from the cloud. Otherwise the larger lastEdit
                    // decides the direction, and an exact tie changes nothing.
                    Note localNote = localNoteMap.get(cloudNote.noteId);

                    if (localNote == null) {
                        // Save copy locally if no cloud note id exists locally
                        NotesDatabase.getInstance(this).saveNote(cloudNote, false);
                        NotesDatabase.release();
                    } else if (localNote.lastEdit < cloudNote.lastEdit) {
                        // Save copy of recently updated cloud note locally
                        NotesDatabase.getInstance(this).saveNote(cloudNote, false);
                        NotesDatabase.release();
                    } else if (localNote.lastEdit > cloudNote.lastEdit) {
                        // If deleted/archived locally update in cloud
                        if (localNote.isDeleted) {
                            // The local deleted record goes only after the cloud confirms removal;
                            // on failure it stays for the next pass.
                            if (CloudSync.removeDeletedNote(this, cloudStorage, localNote)) {
                                NotesDatabase.getInstance(this).removeDeletedDropboxNote(localNote.noteId);
                                NotesDatabase.release();
                            }
                        } else {
                            // Push the newer local copy to the cloud
                            CloudSync.updateCloudNote(this, cloudStorage, localNote);
                        }
                    }
                }
                // If orphaned local note found, sync the note or delete it locally
                for (Note localNote : localNoteMap.values()) {
                    Note cloudNote = cloudNoteMap.get(localNote.noteId);

                    if (cloudNote == null) {
                        // cloudNoteExists is asked only for notes flagged as synced, because the
                        // && stops at a false flag.
                        if (localNote.isDropboxSynced && !CloudSync.cloudNoteExists(this, cloudStorage, localNote)) {
                            // Delete a previously synced note that no longer exists in the cloud
                            NotesDatabase db = NotesDatabase.getInstance(this);
                            // Stamped with the current time before deleteNote stores the local
                            // deletion.
                            localNote.lastEdit = NoteUtils.currentTimeMillis();
                            db.deleteNote(localNote, false);
                            NotesDatabase.release();
                        } else if (!localNote.isDeleted)  {
                            // Mark the note as synced and sync with cloud
                            localNote.isDropboxSynced = true;
                            // A false result resets the flag, and the save below stores the note
                            // either way, so the upload is retried on the next pass.
                            boolean isNoteSynced = CloudSync.updateCloudNote(this, cloudStorage, localNote);
                            if (!isNoteSynced) localNote.isDropboxSynced = false;
                            NotesDatabase.getInstance(this).saveNote(localNote, false);
                            NotesDatabase.release();
                        }
                    }
                }
            }
            // Synchronize images
            HashMap<String, String> localImageMap = NoteUtils.listImageFiles(this);
            HashMap<String, String> cloudImageMap = CloudSync.getServerFilesList(this, cloudStorage, "image");

            for (String si : cloudImageMap.values()) {
                // Each name from the cloud map's values is looked up as a key in the local map,
                // and the upload loop below does the reverse.
                String li = localImageMap.get(si);
                if (li == null) {
                    // Cloud-only images are downloaded when isImageReferenced accepts the name and
                    // deleted from the cloud otherwise.
                    if (NoteUtils.isImageReferenced(this, si))
                        CloudSync.downloadFile(this, cloudStorage, NoteUtils.getImagesDir(this), si);
                    else
                        CloudSync.deleteFile(this, cloudStorage, si);
                }
            }
            // Images not found in cloud but present in local will be uploaded to cloud
            for (String localImage : localImageMap.values()) {
                String cloudImage = cloudImageMap.get(localImage);
                if (cloudImage == null) {
                    CloudSync.uploadFile(this, cloudStorage, NoteUtils.getImagesDir(this), localImage);
                }
            }

            // Synchronize audio files
            HashMap<String, String> localAudioMap = NoteUtils.listAudioFiles(this);
            // Audio follows the image rules, using the audio directory for downloads and uploads.
            HashMap<String, String> cloudAudioMap = CloudSync.getServerFilesList(this, cloudStorage, "audio");

            for (String sa : cloudAudioMap.values()) {
                String la = localAudioMap.get(sa);
                if (la == null) {
                    // Cloud-only audio files are downloaded when isAudioReferenced accepts the name and
                    // deleted from the cloud otherwise.
                    if (NoteUtils.isAudioReferenced(this, sa))
                        CloudSync.downloadFile(this, cloudStorage, NoteUtils.getAudioDir(this), sa);
                    else
                        CloudSync.deleteFile(this, cloudStorage, sa);
                }
            }
            // Audios not found in cloud but present in local will be uploaded to cloud
            for (String localAudio : localAudioMap.values()) {
                String cloudAudio = cloudAudioMap.get(localAudio);
                if (cloudAudio == null) {
                    CloudSync.uploadFile(this, cloudStorage, NoteUtils.getAudioDir(this), localAudio);
                }
            }

            // Synchronize labels
            String utilities = CloudSync.getUtilities(this, cloudStorage);
            // The local label timestamp comes from this revision row, the cloud one from the
            // utilities JSON.
            RevisionInfo revisionInfo = NotesDatabase.getInstance(this).getRevision(NoteUtils.Defaults.LABEL_REVISION_ID);
            NotesDatabase.release();
            // Parsing or label errors throw JSONException, which skips the label upload; the
            // timestamp and flag steps after the catch still run.
            try {
                JSONObject rootObject = new JSONObject(utilities);

                boolean modified = syncLabels(rootObject, revisionInfo);

                // True only when local labels were copied into rootObject, which is then uploaded.
                if (modified) {
                    CloudSync.putUtilities(this, cloudStorage, rootObject);
                }
            } catch (JSONException ex) {
            }

            // Records when this pass finished; commit writes synchronously.
            sharedPrefs.edit().putLong("updated_min_pref", NoteUtils.currentTimeMillis()).commit();

            // Dropped before the refresh broadcasts, so a pass triggered by them is not skipped.
            MyNotesApplication.syncInProgress = false;

            // Two refresh broadcasts on the same action follow, first update-phone and then
            // update-items, each with a null note id.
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
     * Returns true when the local labels go into dataJsonObject for upload and false when cloud
     * labels replace the local ones. Equal timestamps count as local: with local 300 and cloud
     * 300, the local labels are written with 300. With local 250 and cloud 300, the table is
     * rebuilt from the JSON and the revision becomes 300.
     */
    public final boolean syncLabels(JSONObject dataJsonObject, RevisionInfo revisionInfo) throws JSONException {
        boolean modified = false;
        Long lastEditedLocal = revisionInfo.lastEdited;
        // Throws JSONException when last_edit_labels is absent or not numeric; onHandleIntent
        // catches it.
        Long lastEditedServer = dataJsonObject.getLong("last_edit_labels");
        NotesDatabase db = NotesDatabase.getInstance(this);

        if (lastEditedLocal >= lastEditedServer) {
            JSONArray labelsJson = new JSONArray();
            List<LabelInfo> labels = db.getLabels();

            for (LabelInfo labelInfo : labels) {
                labelsJson.put(NoteUtils.labelToJson(labelInfo));
            }
            // Written into the object the caller then uploads, so cloud and local timestamps match
            // afterwards.
            dataJsonObject.put("last_edit_labels", lastEditedLocal);
            dataJsonObject.put("labels", labelsJson);

            modified = true;
        }
        else if (lastEditedLocal < lastEditedServer) {
            // Reset all label and update with server data
            SQLiteDatabase sqldb = db.getWritableDatabase();
            // All label rows are removed first, so local labels missing from the cloud list
            // disappear.
            sqldb.delete("label_table", null, null);

            JSONArray labelsJson = dataJsonObject.optJSONArray("labels");
            if (labelsJson != null) {
                for (int i = 0; i < labelsJson.length(); i++) {
                    LabelInfo labelInfo = NoteUtils.labelFromJson(labelsJson.getJSONObject(i));
                    db.updateLabel(labelInfo);
                }
            }

            // Saved even when the JSON had no labels array, leaving an empty table at the cloud
            // timestamp.
            db.saveRevision(lastEditedServer);
        }
        NotesDatabase.release();

        return modified;
    }

}
