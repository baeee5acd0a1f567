package app.cloud.sync;

import android.content.Context;
import android.util.Base64;

import app.cloud.local.LocalFolderStorage;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;

import com.cloudrail.si.CloudRail;
import com.cloudrail.si.exceptions.NotFoundException;
import com.cloudrail.si.interfaces.CloudStorage;
import com.cloudrail.si.services.Box;
import com.cloudrail.si.services.Dropbox;
import com.cloudrail.si.services.GoogleDrive;
import com.cloudrail.si.services.OneDrive;
import com.cloudrail.si.services.PCloud;
import com.cloudrail.si.types.CloudMetaData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud sync engine over CloudRail's CloudStorage: the linked provider and its saved state
 * (preferences only), note, file and label sync for the Dropbox services, and share links.
 * No member lets an exception out: a failure is logged and told by the return value, so a network
 * error never leaves MyNotesApplication.syncInProgress set. A null storage fails the same way.
 * Remote layout: /MyNotes/notes/<noteId>.json (live notes), /MyNotes/images/<name>,
 * /MyNotes/audio/<name>, /MyNotes/utilities.json (labels), /MyNotes/shared/<noteId>.json (shared).
 */
public class CloudSync {
    // Default-preferences keys: the linked provider ("none" when unlinked) and its CloudRail state.
    public static final String PREF_CLOUD_NAME = "cloud_selection";
    public static final String PREF_CLOUD_STATE = "cloud_state";
    public static final String PREF_FOLDERS_CREATED = "cloud_folders_created";
    /**
     * Default-preferences string naming a local folder. While it is set, createCloudStorage returns
     * the local-folder stand-in (app.cloud.local.LocalFolderStorage) on that folder for every
     * provider, so linking, sync and share links run with no cloud server. Link again after
     * changing it: the state saved for one folder is refused for another.
     */
    public static final String PREF_LOCAL_FOLDER = "cloud_local_folder";
    public static final String[] PROVIDERS = {"dropbox", "googledrive", "onedrive", "box", "pcloud"};
    public static final String CLOUDRAIL_APP_KEY = "YOUR_CLOUDRAIL_APP_KEY";

    public static final String ROOT = "/MyNotes";
    public static final String NOTES = ROOT + "/notes";
    public static final String IMAGES = ROOT + "/images";
    public static final String AUDIO = ROOT + "/audio";
    public static final String SHARED = ROOT + "/shared";
    public static final String UTILITIES = ROOT + "/utilities.json";
    // The label sync reads last_edit_labels unguarded, so a new labels file holds it.
    public static final String DEFAULT_UTILITIES = "{\"last_edit_labels\":0,\"labels\":[]}";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static void logError(String method, Exception e) {
        NoteUtils.logVerbose(CloudSync.class.getSimpleName(), "MyNotes",
                e.getClass().getSimpleName() + " in " + method + " with error: " + e.getMessage());
    }

    /************************************************************************************************
     Provider and state (preferences only, no network)
     ************************************************************************************************/
    public static void saveCloudState(Context context, String cloudName, String persistentState) {
        try {
            // Each link or unlink may put another account behind the app. The sync flags and
            // deletion records of the last one go, or the first sync would delete every local note
            // that it finds synced but missing in the new cloud.
            NotesDatabase.getInstance(context).clearDropboxSyncFlags();
            NotesDatabase.release();
        } catch (Exception e) {
            logError("saveCloudState", e);
        }
        NoteUtils.getDefaultPrefs(context).edit().putString(PREF_CLOUD_NAME, cloudName)
                .putString(PREF_CLOUD_STATE, persistentState)
                .putBoolean(PREF_FOLDERS_CREATED, false).commit();
    }

    public static String getCloudSelection(Context context) {
        return NoteUtils.getDefaultPrefs(context).getString(PREF_CLOUD_NAME, "none");
    }

    public static boolean isCloudLinked(Context context) {
        String state = NoteUtils.getDefaultPrefs(context).getString(PREF_CLOUD_STATE, "none");
        return !getCloudSelection(context).equals("none") && state.length() > 0 && !state.equals("none");
    }

    /**
     * The storage for a provider name, not logged in; null for "none", an unknown name or a
     * failure. MainActivity.connectCloudStorage and getCloudStorage both build it here.
     */
    public static CloudStorage createCloudStorage(Context context, String cloudName) {
        try {
            if (!Arrays.asList(PROVIDERS).contains(cloudName)) return null;
            String localFolder = NoteUtils.getDefaultPrefs(context).getString(PREF_LOCAL_FOLDER, "");
            if (localFolder.length() > 0) return new LocalFolderStorage(localFolder);
            // Placeholders: the real credentials are not part of the source.
            CloudRail.setAppKey(CLOUDRAIL_APP_KEY);
            if (cloudName.equals("dropbox"))
                return new Dropbox(context, "YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
            if (cloudName.equals("googledrive")) {
                // Drive signs in through the redirect that MainActivity hands back (awaitingCloudAuth).
                GoogleDrive drive = new GoogleDrive(context, "YOUR_GOOGLEDRIVE_CLIENT_ID",
                        "YOUR_GOOGLEDRIVE_CLIENT_SECRET", "YOUR_GOOGLEDRIVE_REDIRECT_URI", "YOUR_GOOGLEDRIVE_STATE");
                drive.useAdvancedAuthentication();
                return drive;
            }
            if (cloudName.equals("onedrive"))
                return new OneDrive(context, "YOUR_ONEDRIVE_CLIENT_ID", "YOUR_ONEDRIVE_CLIENT_SECRET");
            if (cloudName.equals("box"))
                return new Box(context, "YOUR_BOX_CLIENT_ID", "YOUR_BOX_CLIENT_SECRET");
            return new PCloud(context, "YOUR_PCLOUD_CLIENT_ID", "YOUR_PCLOUD_CLIENT_SECRET");
        } catch (Exception e) {
            logError("createCloudStorage", e);
            return null;
        }
    }

    /** The linked storage with its saved state loaded; null when unlinked or on failure. */
    public static CloudStorage getCloudStorage(Context context) {
        if (!isCloudLinked(context)) return null;
        CloudStorage storage = createCloudStorage(context, getCloudSelection(context));
        try {
            storage.loadAsString(NoteUtils.getDefaultPrefs(context).getString(PREF_CLOUD_STATE, "none"));
            return storage;
        } catch (Exception e) {
            logError("getCloudStorage", e);
            return null;
        }
    }

    /************************************************************************************************
     Sync (background threads only)
     ************************************************************************************************/
    private static void upload(CloudStorage storage, String path, String text) {
        byte[] bytes = text.getBytes(UTF8);
        storage.upload(path, new ByteArrayInputStream(bytes), bytes.length, true);
    }

    private static String readText(CloudStorage storage, String path) throws IOException {
        try (InputStream in = storage.download(path)) {
            return IOUtils.toString(in, UTF8);
        }
    }

    private static String notePath(Note note) {
        return NOTES + "/" + note.noteId + ".json";
    }

    // Audio files are named audio_<noteId>.amr (FragmentNote); every other file is an image.
    private static String filePath(String fileName) {
        return (fileName.startsWith("audio_") && fileName.endsWith(".amr") ? AUDIO : IMAGES) + "/" + fileName;
    }

    public static boolean createFolders(Context context, CloudStorage storage) {
        try {
            for (String folder : new String[]{ROOT, NOTES, IMAGES, AUDIO, SHARED})
                if (!storage.exists(folder)) storage.createFolder(folder);
            if (!storage.exists(UTILITIES)) upload(storage, UTILITIES, DEFAULT_UTILITIES);
            NoteUtils.getDefaultPrefs(context).edit().putBoolean(PREF_FOLDERS_CREATED, true).commit();
            return true;
        } catch (Exception e) {
            logError("createFolders", e);
            return false;
        }
    }

    /** The cloud's live notes by id; null when they could not all be read. */
    public static HashMap<Long, Note> getServerNotes(Context context, CloudStorage storage) {
        HashMap<Long, Note> notes = new HashMap<Long, Note>();
        try {
            for (CloudMetaData child : storage.getChildren(NOTES)) {
                if (child.getFolder() || !child.getName().endsWith(".json")) continue;
                String text = readText(storage, NOTES + "/" + child.getName());
                try {
                    Note note = NoteUtils.noteFromJson(new JSONObject(text));
                    // Only the device's deletion records carry isDeleted, never a live note.
                    if (!note.isDeleted) notes.put(note.noteId, note);
                } catch (JSONException e) {
                    // A file that is not a note is skipped; the other notes still sync.
                    logError("getServerNotes", e);
                }
            }
            return notes;
        } catch (Exception e) {
            logError("getServerNotes", e);
            return null;
        }
    }

    public static boolean updateCloudNote(Context context, CloudStorage storage, Note note) {
        try {
            upload(storage, notePath(note), NoteUtils.noteToJson(note).toString());
            return true;
        } catch (Exception e) {
            logError("updateCloudNote", e);
            return false;
        }
    }

    /** True when unsure: a false makes the caller delete the local note. */
    public static boolean cloudNoteExists(Context context, CloudStorage storage, Note note) {
        try {
            return storage.exists(notePath(note));
        } catch (Exception e) {
            logError("cloudNoteExists", e);
            return true;
        }
    }

    /** True once the cloud copy is gone, also when it was gone already. */
    public static boolean removeDeletedNote(Context context, CloudStorage storage, Note note) {
        try {
            storage.delete(notePath(note));
            return true;
        } catch (NotFoundException e) {
            return true;
        } catch (Exception e) {
            logError("removeDeletedNote", e);
            return false;
        }
    }

    /** File name to file name for "image" or "audio"; empty, never null, on failure. */
    public static HashMap<String, String> getServerFilesList(Context context, CloudStorage storage, String type) {
        HashMap<String, String> files = new HashMap<String, String>();
        try {
            for (CloudMetaData child : storage.getChildren(type.equals("audio") ? AUDIO : IMAGES))
                if (!child.getFolder()) files.put(child.getName(), child.getName());
        } catch (Exception e) {
            logError("getServerFilesList", e);
        }
        return files;
    }

    public static boolean downloadFile(Context context, CloudStorage storage, String localDir, String fileName) {
        // Written aside and moved in whole, so a broken download leaves no truncated file that
        // the next run would upload.
        File part = new File(context.getCacheDir(), fileName + ".part");
        try {
            FileUtils.copyInputStreamToFile(storage.download(filePath(fileName)), part);
            File target = new File(localDir, fileName);
            if (!part.renameTo(target)) throw new IOException("Cannot move " + part + " to " + target);
            return true;
        } catch (Exception e) {
            logError("downloadFile", e);
            part.delete();
            return false;
        }
    }

    public static boolean uploadFile(Context context, CloudStorage storage, String localDir, String fileName) {
        // The recorder's working file belongs to no note.
        if (fileName.equals("audio_temp.amr")) return false;
        File file = new File(localDir, fileName);
        try (InputStream in = new FileInputStream(file)) {
            storage.upload(filePath(fileName), in, file.length(), true);
            return true;
        } catch (Exception e) {
            logError("uploadFile", e);
            return false;
        }
    }

    public static boolean deleteFile(Context context, CloudStorage storage, String fileName) {
        try {
            storage.delete(filePath(fileName));
            return true;
        } catch (Exception e) {
            logError("deleteFile", e);
            return false;
        }
    }

    /** The labels file; a new one when missing, "" on a read error (label sync then stops). */
    public static String getUtilities(Context context, CloudStorage storage) {
        try {
            return storage.exists(UTILITIES) ? readText(storage, UTILITIES) : DEFAULT_UTILITIES;
        } catch (Exception e) {
            logError("getUtilities", e);
            return "";
        }
    }

    public static boolean putUtilities(Context context, CloudStorage storage, JSONObject rootObject) {
        try {
            upload(storage, UTILITIES, rootObject.toString());
            return true;
        } catch (Exception e) {
            logError("putUtilities", e);
            return false;
        }
    }

    /************************************************************************************************
     Share links: <noteLink>[imageurl=<link>filename=<name>][audiourl=<link>filename=<name>]
     ************************************************************************************************/
    private static CloudStorage getShareStorage(Context context) {
        CloudStorage storage = getCloudStorage(context);
        if (storage != null && !NoteUtils.getDefaultPrefs(context).getBoolean(PREF_FOLDERS_CREATED, false))
            createFolders(context, storage);
        return storage;
    }

    /** The link to a copy of the note, "" on failure. */
    public static String buildShareId(Context context, Note note) {
        try {
            CloudStorage storage = getShareStorage(context);
            // A copy of its own, so the link keeps what was shared and not later edits.
            String path = SHARED + "/" + note.noteId + ".json";
            upload(storage, path, NoteUtils.noteToJson(note).toString());
            return storage.createShareLink(path);
        } catch (Exception e) {
            logError("buildShareId", e);
            return "";
        }
    }

    public static String getNoteShareSuffix(Context context, Note note) {
        return buildShareId(context, note);
    }

    /** prefix + link + "filename=" + name for a note's file, "" with no file or on failure. */
    public static String buildMediaLink(Context context, String localPath, String prefix) {
        if (localPath == null || localPath.length() == 0) return "";
        try {
            CloudStorage storage = getShareStorage(context);
            File file = new File(localPath);
            // The file may not have been synced yet.
            if (!storage.exists(filePath(file.getName())))
                uploadFile(context, storage, file.getParent(), file.getName());
            return prefix + storage.createShareLink(filePath(file.getName())) + "filename=" + file.getName();
        } catch (Exception e) {
            logError("buildMediaLink", e);
            return "";
        }
    }

    public static String getFileShareLink(Context context, String localPath, String prefix) {
        return buildMediaLink(context, localPath, prefix);
    }

    /** A URL whose stream is the shared file itself; null for a malformed link. */
    public static URL getDirectDownloadUrl(String shareLink) {
        try {
            String link = shareLink.trim();
            URL url = new URL(link);
            String host = url.getHost().toLowerCase(Locale.US);
            if (host.endsWith("dropbox.com")) {
                // dl=1 makes Dropbox send the file instead of its preview page.
                String query = url.getQuery() == null ? ""
                        : url.getQuery().replaceAll("(^|&)dl=[^&]*", "").replaceFirst("^&", "");
                return new URL("https://" + host + url.getPath() + "?" + (query.length() > 0 ? query + "&" : "") + "dl=1");
            }
            if (host.equals("1drv.ms") || host.equals("onedrive.live.com")) {
                // OneDrive's shares API takes the link as "u!" + unpadded base64url.
                return new URL("https://api.onedrive.com/v1.0/shares/u!" + Base64.encodeToString(link.getBytes(UTF8),
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + "/root/content");
            }
            return url;
        } catch (Exception e) {
            logError("getDirectDownloadUrl", e);
            return null;
        }
    }
}
