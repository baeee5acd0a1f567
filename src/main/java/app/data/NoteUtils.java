/*
 * Static helpers that move Note and LabelInfo values between Bundles, Intent extras and JSON,
 * build sample data, schedule background sync alarms, format reminder and duration text, and
 * manage image and audio files in internal storage. The Bundle, Intent and JSON forms all use one
 * set of "note_" keys, so a note written by one helper can be read back by its counterpart. New
 * notes get half of the database's lowest position through average, and the sample data spaces
 * positions evenly up to LARGE_VALUE. Helpers that use NotesDatabase take the instance with
 * getInstance and hand it back with release before they return.
 */
package app.data;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.print.PrintManager;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.ixvifen.solutions.gearnotes.ActivityNote;
import com.ixvifen.solutions.gearnotes.R;
import com.ixvifen.solutions.gearnotes.dropbox.DropboxSyncReceiver;
import com.ixvifen.solutions.gearnotes.dropbox.DropboxSyncService;
import com.ixvifen.solutions.gearnotes.widget.NoteWidgetProvider;
import com.ixvifen.solutions.gearnotes.widget.WidgetProvider;

import app.cloud.sync.CloudSync;
import app.ui.recycler.RecyclerViewUtils;
import com.muddzdev.styleabletoast.StyleableToast;
import org.apache.commons.io.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteUtils {
    /**
     * Calls onUpdate directly on new provider instances for each of the two widget types instead
     * of sending an update broadcast, so placed widgets redraw at once on the caller's thread. A
     * widget type with no placed widgets (empty id array) is skipped.
     */
    public static void refreshWidgets(Context context) {
        /* Update the widget views */
        Context w_context = context.getApplicationContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(w_context);

        WidgetProvider widgetProvider = new WidgetProvider();
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        if (ids.length > 0)
            widgetProvider.onUpdate(context, manager, ids);

        //Refresh Note Widget
        NoteWidgetProvider noteWidgetProvider = new NoteWidgetProvider();
        int[] noteWidgetIds = manager.getAppWidgetIds(new ComponentName(context, NoteWidgetProvider.class));
        if (noteWidgetIds.length > 0)
            noteWidgetProvider.onUpdate(context, manager, noteWidgetIds);
    }

    /**
     * Writes every Note field under a "note_" key with a put of matching type, the same keys and
     * types noteFromBundle reads, so the two round-trip a note. A new Note field has to be added
     * here, in noteFromBundle, in the JSON helpers and in openNoteEditor.
     */
    public static void putNoteInBundle(Bundle bundle, Note note) {
            bundle.putLong("note_Id", note.noteId);
            bundle.putLong("note_Alarmid", note.alarmId);
            bundle.putLong("note_Due", note.dueDate);
            bundle.putLong("note_Lastedit", note.lastEdit);
            bundle.putBoolean("note_Issynced", note.isSynced);
            bundle.putBoolean("note_Isedited", note.isEdited);
            bundle.putBoolean("note_Isdropboxsynced", note.isDropboxSynced);
            bundle.putBoolean("note_Isdropboxedited", note.isDropboxEdited);
            bundle.putString("note_SharedUrl", note.sharedUrl);
            bundle.putString("note_Label", note.label);
            bundle.putDouble("note_Position", note.position);
            bundle.putString("note_Title", note.title);
            bundle.putString("note_Notes", note.notes);
            bundle.putString("note_Color", note.color);
            bundle.putBoolean("note_Istimeactive", note.isTimeActive);
            bundle.putBoolean("note_Islocationactive", note.isLocationActive);
            bundle.putBoolean("note_Isarchived", note.isArchived);
            bundle.putBoolean("note_Isdeleted", note.isDeleted);
            bundle.putBoolean("note_Ischecklist", note.isChecklist);
            bundle.putBoolean("note_Isshared", note.isShared);
            bundle.putBoolean("note_Hasfile", note.hasFile);
            bundle.putString("note_Filepath", note.filePath);
            bundle.putString("note_Image", note.image);
            bundle.putString("note_Address", note.address);
            bundle.putDouble("note_Longitude", note.longitude);
            bundle.putDouble("note_Latitude", note.latitude);
            bundle.putString("note_FieldS1", note.extraS1);
            bundle.putString("note_FieldS2", note.extraS2);
            bundle.putLong("note_FieldL1", note.extraL1);
            bundle.putLong("note_FieldL2", note.extraL2);
            bundle.putBoolean("note_FieldB1", note.extraB1);
            bundle.putBoolean("note_FieldB2", note.extraB2);
    }

    /**
     * A key missing from the bundle reads back as 0, 0.0, false or null, so a bundle without the
     * note keys yields an empty note with noteId 0 rather than an error.
     */
    public static Note noteFromBundle(Bundle bundle) {
        Note note = new Note();
        note.noteId = bundle.getLong("note_Id", 0);
        note.alarmId = bundle.getLong("note_Alarmid");
        note.dueDate = bundle.getLong("note_Due");
        note.lastEdit = bundle.getLong("note_Lastedit");
        note.isSynced = bundle.getBoolean("note_Issynced");
        note.isEdited = bundle.getBoolean("note_Isedited");
        note.isDropboxSynced = bundle.getBoolean("note_Isdropboxsynced");
        note.isDropboxEdited = bundle.getBoolean("note_Isdropboxedited");
        note.sharedUrl = bundle.getString("note_SharedUrl");
        note.label = bundle.getString("note_Label");
        note.position = bundle.getDouble("note_Position");
        note.title = bundle.getString("note_Title");
        note.notes = bundle.getString("note_Notes");
        note.color = bundle.getString("note_Color");
        note.isTimeActive = bundle.getBoolean("note_Istimeactive");
        note.isLocationActive = bundle.getBoolean("note_Islocationactive");
        note.isArchived = bundle.getBoolean("note_Isarchived");
        note.isDeleted = bundle.getBoolean("note_Isdeleted");
        note.isChecklist = bundle.getBoolean("note_Ischecklist");
        note.isShared = bundle.getBoolean("note_Isshared");
        note.hasFile = bundle.getBoolean("note_Hasfile");
        note.filePath = bundle.getString("note_Filepath");
        note.image = bundle.getString("note_Image");
        note.address = bundle.getString("note_Address");
        note.longitude = bundle.getDouble("note_Longitude");
        note.latitude = bundle.getDouble("note_Latitude");
        note.extraS1 = bundle.getString("note_FieldS1");
        note.extraS2 = bundle.getString("note_FieldS2");
        note.extraL1 = bundle.getLong("note_FieldL1");
        note.extraL2 = bundle.getLong("note_FieldL2");
        note.extraB1 = bundle.getBoolean("note_FieldB1");
        note.extraB2 = bundle.getBoolean("note_FieldB2");
        return note;
    }

    /**
     * Both branches show a long toast; forConnections only chooses between the connected and
     * disconnected styles.
     */
    public static void showToast(Context context, String message, boolean forConnections) {
        if (forConnections) {
            StyleableToast.makeText(context, message, Toast.LENGTH_LONG, R.style.geartoast_connected).show();
        } else {
            StyleableToast.makeText(context, message, Toast.LENGTH_LONG, R.style.geartoast_disconnected).show();
        }
    }

    /**
     * Reads the three keys labelToJson writes. A missing or mistyped key throws, and the catch
     * leaves that field and the ones after it at LabelInfo's defaults; the partly filled label is
     * still returned, never null.
     */
    public static LabelInfo labelFromJson(JSONObject json) {
        LabelInfo label = new LabelInfo();
                /* Extract values from json */
        try {
            label.labelId = json.getLong("_id");
            label.title = json.getString("label_Title");
            label.position = json.getDouble("label_Position");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Inverse of labelFromJson. JSONObject.put throws JSONException for a NaN or infinite
     * position, and that reaches the caller; a null title is dropped rather than stored, so
     * labelFromJson would stop at label_Title.
     */
    public static JSONObject labelToJson(LabelInfo label) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("_id", label.labelId);
        json.put("label_Title", label.title);
        json.put("label_Position", label.position);
        return json;
    }

    /**
     * LARGE_VALUE is the top of the position scale that the sample labels and notes divide evenly.
     * Twice its value is still below Double.MAX_VALUE, so average never overflows to infinity on
     * positions in this range.
     */
    public static final Long ZERO_LONG = 0L;
    public static final Double LARGE_VALUE = 1E307;

    /**
     * Matches a fixed set of English names to Color constants, case-sensitively: "Red" gives
     * Color.RED, but "red" or a hex code such as "#2196F3" gives Color.TRANSPARENT. A null name
     * throws NullPointerException from equals.
     */
    public static int colorFromName(String color) {
        int colorBox = Color.TRANSPARENT;
        if (color.equals("White")) {
            colorBox = Color.WHITE;
        } else if (color.equals("Red")) {
            colorBox = Color.RED;
        } else if (color.equals("Green")) {
            colorBox = Color.GREEN;
        } else if (color.equals("Blue")) {
            colorBox = Color.BLUE;
        } else if (color.equals("Yellow")) {
            colorBox = Color.YELLOW;
        } else if (color.equals("Cyan")) {
            colorBox = Color.CYAN;
        } else if (color.equals("Magenta")) {
            colorBox = Color.MAGENTA;
        }

        return colorBox;
    }

    /**
     * Sets a repeating, inexact alarm that broadcasts to DropboxSyncReceiver, but only when the
     * interval preference is non-zero, CloudSync reports a linked account and the background-sync
     * checkbox is on. cancelSyncAlarm rebuilds the same explicit intent with request code 1001 to
     * find and cancel this alarm. Setting the alarm again with an equal PendingIntent replaces the
     * earlier schedule.
     */
    public static void scheduleSyncAlarm(Context context, long initialDelayMinutes) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The interval is stored as a string of minutes with default "60". Long.valueOf throws
        // NumberFormatException for a non-numeric value, and "0" turns scheduling off.
        long interval_cloud = Long.valueOf(sPref.getString("sync_interval", "60"));
        if (interval_cloud == 0) return;
        boolean isConnected = CloudSync.isCloudLinked(context);
        if (!isConnected){
            return;
        }
        boolean syncInBackground = sPref.getBoolean("sync_checkbox", false);
        if (isConnected && !syncInBackground) return;

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // This code differs from scheduleOneShotSync's 1002. Both PendingIntents otherwise carry
        // equal intents, so the distinct codes keep them separate, and cancelling one leaves the
        // other in place.
        final int requestCode = 1001;
        Intent alarmIntent = new Intent(context, DropboxSyncReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, 0);

        // The first trigger is on the elapsed-realtime clock, which counts from boot and includes
        // sleep. For example, initialDelayMinutes 5 gives now + 300000 ms, and a "60" interval
        // gives 3600000 ms between later triggers. The WAKEUP type wakes the device to deliver the
        // alarm.
        long time = initialDelayMinutes * 60L * 1000L + SystemClock.elapsedRealtime();
        long interval = 1000L * (interval_cloud * 60L);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, interval, pendingIntent);
    }

    /**
     * Schedules a single broadcast to DropboxSyncReceiver after initialDelayMinutes, with none of
     * the preference or link checks that scheduleSyncAlarm makes. Request code 1002 stops it from
     * replacing, or being cancelled along with, the repeating alarm. Calling this again before the
     * alarm fires replaces the pending one-shot.
     */
    public static void scheduleOneShotSync(Context context, long initialDelayMinutes) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        final int requestCode = 1002;
        Intent alarmIntent = new Intent(context, DropboxSyncReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, 0);

        long time = initialDelayMinutes * 60L * 1000L + SystemClock.elapsedRealtime();
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent);
    }

    /**
     * Rebuilds the PendingIntent from the same receiver class and request code 1001 that
     * scheduleSyncAlarm uses, which is how AlarmManager identifies the alarm to remove. The
     * one-shot alarm on 1002 stays in place.
     */
    public static void cancelSyncAlarm(Context context) {
        Intent alarmIntent = new Intent(context, DropboxSyncReceiver.class);
        int requestCode = 1001;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Starts DropboxSyncService straight away instead of waiting for an alarm.
     */
    public static void startDropboxSync(Context context) {
        Intent dbIntent = new Intent(context, DropboxSyncService.class);
        context.startService(dbIntent);
    }

    /**
     * ZERO is the lower bound that gets averaged with the lowest stored position when a note is
     * created from text or from title JSON.
     */
    public static class Defaults {
        public final static Long ZERO = 0L;
        // Row id of the label set's last edit time in the revisions table (saveRevision/getRevision).
        public final static Long LABEL_REVISION_ID = 1L;
    }

    /**
     * Logs at verbose level under tag and prefixes the message with className and a comma;
     * ("Sync", "App", "done") logs "Sync, done" under "App".
     */
    public static void logVerbose(String className, String tag, String message) {
        Log.v(tag, className + ", " + message);
    }

    /**
     * Five fixed labels with empty titles. Their ids run from baseTime to baseTime + 4000 ms in
     * 1000 ms steps, and their positions are LARGE_VALUE/5 times 1 to 5, so 2E306 up to 1E307 in
     * even steps. Static fields initialise in declaration order, so clock and baseTime are set
     * before the labels read baseTime, and baseTime is fixed once at class load.
     */
    public static class SampleLabels {
        public static Calendar clock = Calendar.getInstance();
        public static long baseTime = clock.getTimeInMillis();
        public final static LabelInfo labelNow = createLabel(baseTime, "", LARGE_VALUE / 5 * 1.0);
        public final static LabelInfo labelSecond = createLabel(baseTime + 1000, "", LARGE_VALUE / 5 *  2.0);

        public final static LabelInfo labelThird = createLabel(baseTime + 2000, "", LARGE_VALUE / 5 *  3.0);
        public final static LabelInfo labelFourth = createLabel(baseTime + 3000, "", LARGE_VALUE / 5 *  4.0);

        public final static LabelInfo labelFifth = createLabel(baseTime + 4000, "", LARGE_VALUE / 5 *  5.0);

        /**
         * Sets only the three fields that labelToJson stores.
         */
        public static LabelInfo createLabel(Long labelId, String title, Double position) {
            LabelInfo label = new LabelInfo();
            label.labelId = labelId;
            label.title = title;
            label.position = position;
            return label;
        }
    }

    /**
     * Reads the keys noteToJson writes, in order, with note_Image last. The first missing or
     * mistyped key throws, and the catch leaves that field and every later one at Note's defaults
     * while still returning the note. noteToJsonWithFiles adds note_Image only when it encoded an
     * image, and because that key is read last, its absence costs only the image field.
     */
    public static Note noteFromJson(JSONObject json) {
        Note note = new Note();
        try {
            note.noteId = json.getLong("note_Id");
            note.alarmId = json.getLong("note_Alarmid");
            note.dueDate = json.getLong("note_Due");
            note.lastEdit = json.getLong("note_Lastedit");
            note.isSynced = json.getBoolean("note_Issynced");
            note.isEdited = json.getBoolean("note_Isedited");
            note.isDropboxSynced = json.getBoolean("note_Isdropboxsynced");
            note.isDropboxEdited = json.getBoolean("note_Isdropboxedited");
            note.sharedUrl = json.getString("note_SharedUrl");
            note.label = json.getString("note_Label");
            note.position = json.getDouble("note_Position");
            note.title = json.getString("note_Title");
            note.notes = json.getString("note_Notes");
            note.color = json.getString("note_Color");
            note.isTimeActive = json.getBoolean("note_Istimeactive");
            note.isLocationActive = json.getBoolean("note_Islocationactive");
            note.isArchived = json.getBoolean("note_Isarchived");
            note.isDeleted = json.getBoolean("note_Isdeleted");
            note.isChecklist = json.getBoolean("note_Ischecklist");
            note.isShared = json.getBoolean("note_Isshared");
            note.hasFile = json.getBoolean("note_Hasfile");
            note.filePath = json.getString("note_Filepath");
            note.address = json.getString("note_Address");
            note.longitude = json.getDouble("note_Longitude");
            note.latitude = json.getDouble("note_Latitude");
            note.extraS1 = json.getString("note_FieldS1");
            note.extraS2 = json.getString("note_FieldS2");
            note.extraL1 = json.getLong("note_FieldL1");
            note.extraL2 = json.getLong("note_FieldL2");
            note.extraB1 = json.getBoolean("note_FieldB1");
            note.extraB2 = json.getBoolean("note_FieldB2");
            note.image = json.getString("note_Image");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return note;
    }

    /**
     * Uses the same keys, the same order and the same catch behaviour as noteFromJson, so the two
     * give equal results for the same input.
     */
    public static Note noteFromJsonCopy(JSONObject json) {
        Note note = new Note();
        try {
            note.noteId = json.getLong("note_Id");
            note.alarmId = json.getLong("note_Alarmid");
            note.dueDate = json.getLong("note_Due");
            note.lastEdit = json.getLong("note_Lastedit");
            note.isSynced = json.getBoolean("note_Issynced");
            note.isEdited = json.getBoolean("note_Isedited");
            note.isDropboxSynced = json.getBoolean("note_Isdropboxsynced");
            note.isDropboxEdited = json.getBoolean("note_Isdropboxedited");
            note.sharedUrl = json.getString("note_SharedUrl");
            note.label = json.getString("note_Label");
            note.position = json.getDouble("note_Position");
            note.title = json.getString("note_Title");
            note.notes = json.getString("note_Notes");
            note.color = json.getString("note_Color");
            note.isTimeActive = json.getBoolean("note_Istimeactive");
            note.isLocationActive = json.getBoolean("note_Islocationactive");
            note.isArchived = json.getBoolean("note_Isarchived");
            note.isDeleted = json.getBoolean("note_Isdeleted");
            note.isChecklist = json.getBoolean("note_Ischecklist");
            note.isShared = json.getBoolean("note_Isshared");
            note.hasFile = json.getBoolean("note_Hasfile");
            note.filePath = json.getString("note_Filepath");
            note.address = json.getString("note_Address");
            note.longitude = json.getDouble("note_Longitude");
            note.latitude = json.getDouble("note_Latitude");
            note.extraS1 = json.getString("note_FieldS1");
            note.extraS2 = json.getString("note_FieldS2");
            note.extraL1 = json.getLong("note_FieldL1");
            note.extraL2 = json.getLong("note_FieldL2");
            note.extraB1 = json.getBoolean("note_FieldB1");
            note.extraB2 = json.getBoolean("note_FieldB2");
            note.image = json.getString("note_Image");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return note;
    }

    /**
     * Writes every Note field under the "note_" keys that noteFromJson reads. JSONObject.put drops
     * a key whose value is null instead of storing it, so null string fields are absent from the
     * result. It throws JSONException for a NaN or infinite double such as position.
     */
    public static JSONObject noteToJson(Note note) {
        JSONObject json = new JSONObject();
        try {
            json.put("note_Id", note.noteId);
            json.put("note_Alarmid", note.alarmId);
            json.put("note_Due", note.dueDate);
            json.put("note_Lastedit", note.lastEdit);
            json.put("note_Issynced", note.isSynced);
            json.put("note_Isedited", note.isEdited);
            json.put("note_Isdropboxsynced", note.isDropboxSynced);
            json.put("note_Isdropboxedited", note.isDropboxEdited);
            json.put("note_SharedUrl", note.sharedUrl);
            json.put("note_Label", note.label);
            json.put("note_Position", note.position);
            json.put("note_Title", note.title);
            json.put("note_Notes", note.notes);
            json.put("note_Color", note.color);
            json.put("note_Istimeactive", note.isTimeActive);
            json.put("note_Islocationactive", note.isLocationActive);
            json.put("note_Isarchived", note.isArchived);
            json.put("note_Isdeleted", note.isDeleted);
            json.put("note_Ischecklist", note.isChecklist);
            json.put("note_Isshared", note.isShared);
            json.put("note_Hasfile", note.hasFile);
            json.put("note_Filepath", note.filePath);
            json.put("note_Image", note.image);
            json.put("note_Address", note.address);
            json.put("note_Longitude", note.longitude);
            json.put("note_Latitude", note.latitude);
            json.put("note_FieldS1", note.extraS1);
            json.put("note_FieldS2", note.extraS2);
            json.put("note_FieldL1", note.extraL1);
            json.put("note_FieldL2", note.extraL2);
            json.put("note_FieldB1", note.extraB1);
            json.put("note_FieldB2", note.extraB2);
        } catch (Throwable t) {
            // sneakyThrow rethrows the original exception unchanged, so callers see the
            // JSONException even though this method does not declare it.
            throw sneakyThrow(t);
        }
        return json;
    }

    /**
     * Writes the same keys as noteToJson except note_Image, then embeds file contents. An attached
     * image is decoded at a smaller size, re-encoded and stored in note_Image as a base64 data
     * URI. The file at extraS2 replaces that path in note_FieldS2 with its base64 bytes. A later
     * put on a key overwrites the earlier one, which is how note_Hasfile and note_FieldS2 are
     * corrected when a file cannot be read.
     */
    public static JSONObject noteToJsonWithFiles(Note note, Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("note_Id", note.noteId);
            json.put("note_Alarmid", note.alarmId);
            json.put("note_Due", note.dueDate);
            json.put("note_Lastedit", note.lastEdit);
            json.put("note_Issynced", note.isSynced);
            json.put("note_Isedited", note.isEdited);
            json.put("note_Isdropboxsynced", note.isDropboxSynced);
            json.put("note_Isdropboxedited", note.isDropboxEdited);
            json.put("note_SharedUrl", note.sharedUrl);
            json.put("note_Label", note.label);
            json.put("note_Position", note.position);
            json.put("note_Title", note.title);
            json.put("note_Notes", note.notes);
            json.put("note_Color", note.color);
            json.put("note_Istimeactive", note.isTimeActive);
            json.put("note_Islocationactive", note.isLocationActive);
            json.put("note_Isarchived", note.isArchived);
            json.put("note_Isdeleted", note.isDeleted);
            json.put("note_Ischecklist", note.isChecklist);
            json.put("note_Isshared", note.isShared);
            json.put("note_Hasfile", note.hasFile);
            json.put("note_Filepath", note.filePath);
            json.put("note_Address", note.address);
            json.put("note_Longitude", note.longitude);
            json.put("note_Latitude", note.latitude);
            json.put("note_FieldS1", note.extraS1);
            json.put("note_FieldS2", note.extraS2);
            json.put("note_FieldL1", note.extraL1);
            json.put("note_FieldL2", note.extraL2);
            json.put("note_FieldB1", note.extraB1);
            json.put("note_FieldB2", note.extraB2);

            if (note.hasFile){
                // maxPixels is 360 unless the stored connected-product id contains "SM-R75", in
                // which case it is 480. It goes to decodeSampledBitmap as the second size
                // argument, with 360 as the first.
                int maxPixels = 360;
                String productId = PreferenceManager.getDefaultSharedPreferences(context).getString("ConnectedProduct_id", "");
                if (productId.contains("SM-R75"))
                    maxPixels = 480;
                Bitmap bitmap = RecyclerViewUtils.decodeSampledBitmap(note.filePath, 360, maxPixels);
                String encodedImage = null;
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG at quality 80. NO_WRAP keeps the base64 on one line, and the
                    // "data:image/jpeg;base64," prefix makes the value a data URI.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    byte[] imageArr = baos.toByteArray();
                    encodedImage = "data:image/jpeg;base64," + Base64.encodeToString(imageArr, Base64.NO_WRAP);
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // When the image could not be decoded, note_Hasfile is overwritten with false, so
                // the JSON never claims an image that note_Image lacks.
                if (encodedImage != null){
                    json.put("note_Image", encodedImage);
                }else{
                    json.put("note_Hasfile", false);
                }
            }

            if (note.hasExtraS2()){
                String filePath = note.extraS2;
                String encodedFile = null;
                try {
                    // Reads the whole file into memory. An IOException, such as a missing or
                    // unreadable file, leaves encodedFile null, and the field then becomes an
                    // empty string instead of keeping the local path.
                    encodedFile = Base64.encodeToString(FileUtils.readFileToByteArray(new File(filePath)), Base64.NO_WRAP);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (encodedFile != null){
                    json.put("note_FieldS2", encodedFile);
                }else{
                    json.put("note_FieldS2", "");
                }
            }
        } catch (Throwable t) {
            // Any failure, including a runtime one from decoding, leaves through sneakyThrow
            // unchanged.
            throw sneakyThrow(t);
        }

        return json;
    }

    /**
     * Two fixed sample notes with ids baseTime and baseTime + 2000 and positions LARGE_VALUE/2 and
     * LARGE_VALUE. Both carry an image file path with hasFile true, and the second is a checklist.
     * baseTime is initialised before the notes for the same reason as in SampleLabels.
     */
    @SuppressLint("SdCardPath")
    public static class SampleNotes {
        public static Calendar clock = Calendar.getInstance();
        public static long baseTime = clock.getTimeInMillis();

        public final static Note noteSunset = createNote(baseTime, LARGE_VALUE / 2 * 1.0, "", "", "#9C27B0",
                false, true, "data/data/com.ixvifen.solutions.gearnotes/files/images/sunset.webp");
        public final static Note noteMeeting = createNote(baseTime + 2000, LARGE_VALUE / 2 * 2.0, "", "", "#2196F3",
                true, true, "/data/data/com.ixvifen.solutions.gearnotes/files/images/meeting.webp");

        /**
         * Sets only the eight given fields; every other Note field keeps its default.
         */
        public static Note createNote(Long noteId, Double position,
                                      String title, String notes, String color, boolean isChecklist, boolean hasFile, String filePath) {
            Note note = new Note();
            note.noteId = noteId;
            note.position = position;
            note.title = title;
            note.notes = notes;
            note.color = color;
            note.isChecklist = isChecklist;
            note.hasFile = hasFile;
            note.filePath = filePath;
            return note;
        }
    }

    /**
     * First clears any notification for this note, keyed by noteId. Then it opens ActivityNote
     * with every Note field as an extra, using the same keys and types as putNoteInBundle, so the
     * intent's extras bundle can be read with noteFromBundle.
     */
    public static void openNoteEditor(Context context, Note note) {
        RecyclerViewUtils.cancelNotification(context, note.noteId);
        Intent intent = new Intent(context, ActivityNote.class);
        intent.putExtra("note_Id", note.noteId);
        intent.putExtra("note_Alarmid", note.alarmId);
        intent.putExtra("note_Due", note.dueDate);
        intent.putExtra("note_Lastedit", note.lastEdit);
        intent.putExtra("note_Issynced", note.isSynced);
        intent.putExtra("note_Isedited", note.isEdited);
        intent.putExtra("note_Isdropboxsynced", note.isDropboxSynced);
        intent.putExtra("note_Isdropboxedited", note.isDropboxEdited);
        intent.putExtra("note_SharedUrl", note.sharedUrl);
        intent.putExtra("note_Label", note.label);
        intent.putExtra("note_Position", note.position);
        intent.putExtra("note_Title", note.title);
        intent.putExtra("note_Notes", note.notes);
        intent.putExtra("note_Color", note.color);
        intent.putExtra("note_Istimeactive", note.isTimeActive);
        intent.putExtra("note_Islocationactive", note.isLocationActive);
        intent.putExtra("note_Isarchived", note.isArchived);
        intent.putExtra("note_Isdeleted", note.isDeleted);
        intent.putExtra("note_Ischecklist", note.isChecklist);
        intent.putExtra("note_Isshared", note.isShared);
        intent.putExtra("note_Hasfile", note.hasFile);
        intent.putExtra("note_Filepath", note.filePath);
        intent.putExtra("note_Image", note.image);
        intent.putExtra("note_Address", note.address);
        intent.putExtra("note_Longitude", note.longitude);
        intent.putExtra("note_Latitude", note.latitude);
        intent.putExtra("note_FieldS1", note.extraS1);
        intent.putExtra("note_FieldS2", note.extraS2);
        intent.putExtra("note_FieldL1", note.extraL1);
        intent.putExtra("note_FieldL2", note.extraL2);
        intent.putExtra("note_FieldB1", note.extraB1);
        intent.putExtra("note_FieldB2", note.extraB2);
        context.startActivity(intent);
    }

    /**
     * Midpoint of two positions; 0 and 8.0 give 4.0. It places a new note between ZERO and the
     * lowest position. A null argument throws on unboxing.
     */
    public static Double average(Double firstValue, Double secondValue){
        return (firstValue + secondValue) / 2.0;
    }

    /**
     * Parses a loose comma-separated text command into a new, unsaved note. The title defaults to
     * "New note". When "title:" is present, the string is split on commas and "title:":
     * "title:Shop,text:milk" becomes ["", "Shop", "text:milk"], and index 1 gives "Shop". The
     * notes come from a checklist after "items:" when a list type marker is present, else from the
     * text after "text:", else from the whole string.
     */
    public static Note noteFromText(Context context, String noteString){
        Note note = new Note();
        note.title = "New note";
        if (noteString.contains("title:")) {
            note.title = noteString.split(",|title:")[1];
        }
        // A list needs both "items:" and "type:list" (or "type: list"). For example,
        // "type:list,items:@milk@eggs" passes "@milk@eggs" to checklistToJson, which gives two
        // unchecked items. If the conversion throws, notes stays unset and isChecklist stays
        // false.
        if (noteString.contains("items:") && (noteString.contains("type:list") || noteString.contains("type: list"))) {
            String itemsString = noteString.split("items:")[1];
            try {
                note.notes = checklistToJson(itemsString).toString();
                note.isChecklist = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if  (noteString.contains("text:")) {
            note.notes = noteString.split("text:")[1];
        }else{
            note.notes = noteString;
        }
        // Reads the lowest stored position and releases the database before returning. The new
        // position is half of that value, so a lowest of 8.0 gives 4.0, and when positions are
        // positive the note lands below every stored position.
        NotesDatabase notesDatabase = NotesDatabase.getInstance(context);
        Double lowestPosition = notesDatabase.getLowestPosition();
        note.position = average(Defaults.ZERO.doubleValue(), lowestPosition.doubleValue());
        NotesDatabase.release();
        return note;
    }

    /**
     * Builds a checklist note from a JSON string holding "note_title" and "note_checklists", and
     * copies the latter unchanged into notes. Invalid JSON or a missing key is logged and leaves
     * the remaining fields at their defaults; isChecklist stays false if either read fails. The
     * position is set below every stored position, the same way as in noteFromText.
     */
    public static Note noteFromTitleJson(Context context, String notesWithTitleString){
        Note note = new Note();
        try {
            JSONObject jsonObject = new JSONObject(notesWithTitleString);
            note.title = jsonObject.getString("note_title");
            note.notes = jsonObject.getString("note_checklists");
            note.isChecklist = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NotesDatabase notesDatabase = NotesDatabase.getInstance(context);
        Double lowestPosition = notesDatabase.getLowestPosition();
        note.position = average(Defaults.ZERO.doubleValue(), lowestPosition);
        NotesDatabase.release();
        return note;
    }

    /**
     * Turns a repeat option code, "" or "1" to "7", into a localized sentence from string
     * resources, filling in the day, week or month parts from calendar. Any other code returns "",
     * and a null code throws NullPointerException from the string switch.
     */
    public static String repeatDescription(Context context, String repeatOption, Calendar calendar) {
        String repeatString = "";
        switch (repeatOption) {
            case "":
                repeatString = context.getString(R.string.dialog_repeat_0);
                break;
            case "1":
                repeatString = context.getString(R.string.dialog_repeat_1);
                break;
            case "2":
                repeatString = context.getString(R.string.dialog_repeat_2);
                break;
            case "3"://DayOfWeek
                repeatString = context.getString(R.string.dialog_repeat_3, getCalendarDisplayName(calendar, Calendar.DAY_OF_WEEK));
                break;
            case "4"://Every DayOfWeek
                repeatString = context.getString(R.string.dialog_repeat_4, getCalendarDisplayName(calendar, Calendar.DAY_OF_WEEK));
                break;
            case "5"://Every OrdinalDayOfWeek
                // DAY_OF_WEEK_IN_MONTH runs from 1 to 5. The second Tuesday gives 2, "nd" and the
                // weekday's long name. A fifth occurrence gives the dialog_repeat_lastdate text,
                // an empty suffix and the name.
                long weekOfMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                Object ordinalWeek = weekOfMonth == 5 //Last occurrence in the month
                        ? context.getString(R.string.dialog_repeat_lastdate) : Long.valueOf(weekOfMonth);
                String ordinalWeekSuffix = weekOfMonth == 5
                        ? "" : ordinalSuffix(calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH));
                repeatString = context.getString(R.string.dialog_repeat_5, ordinalWeek, ordinalWeekSuffix,
                        getCalendarDisplayName(calendar, Calendar.DAY_OF_WEEK));
                break;
            case "6"://Every DayOfMonth
                repeatString = context.getString(R.string.dialog_repeat_6, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case "7"://Every OrdinalDayOfMonth
                // Day 21 gives 21, "st" and the month's long name from getCalendarDisplayName.
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                String ordinalDay = ordinalSuffix(calendar.get(Calendar.DAY_OF_MONTH));
                String monthName = getCalendarDisplayName(calendar, Calendar.MONTH);
                repeatString = context.getString(R.string.dialog_repeat_7, dayOfMonth, ordinalDay, monthName);
                break;
        }
        return repeatString;
    }

    /**
     * Returns the long-style name in the default locale, such as the full weekday name for
     * DAY_OF_WEEK or the month name for MONTH. Calendar returns null for a field that has no
     * names.
     */
    public static String getCalendarDisplayName(Calendar calendar, int field) {
        return calendar.getDisplayName(field, Calendar.LONG, Locale.getDefault());
    }

    /**
     * English suffix for a positive ordinal. 11 to 13 take "th"; otherwise the last digit decides:
     * 1 "st", 22 "nd", 23 "rd", 12 "th", 30 "th". Only 11 to 13 themselves are special-cased, and
     * that covers every day of the month and every week-in-month value the callers pass.
     */
    public static String ordinalSuffix(int n) {
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Takes the database instance, asks isFilepathReferenced about the given name, and releases
     * the instance before returning the answer.
     */
    public static boolean isImageReferenced(Context context, String fileName){
        NotesDatabase notesDatabase = NotesDatabase.getInstance(context);
        boolean isImageReferenced = notesDatabase.isFilepathReferenced(fileName);
        NotesDatabase.release();
        return isImageReferenced;
    }

    /**
     * Follows the same get, query, release pattern as isImageReferenced, but queries
     * isAudioFileReferenced.
     */
    public static boolean isAudioReferenced(Context context, String filePath){
        NotesDatabase notesDatabase = NotesDatabase.getInstance(context);
        boolean isAudioReferenced = notesDatabase.isAudioFileReferenced(filePath);
        NotesDatabase.release();
        return isAudioReferenced;
    }

    /**
     * Picks one of two fixed key strings by a three-letter code. The fifteen listed codes share
     * the second string, and every other code gets the default. A null code throws
     * NullPointerException from the switch.
     */
    public static String getRegionKey(String code) {
        String key = "L8TmvqMrx9.MyNotesV1"; //V1
        switch (code) {
            case "GRC":
            case "BOL":
            case "CRI":
            case "CUB":
            case "DOM":
            case "ECU":
            case "SLV":
            case "GTM":
            case "HND":
            case "NIC":
            case "PAN":
            case "PRY":
            case "PRI":
            case "URY":
            case "VEN":
                key = "LB8iQP1xXH.MyNotesV1";
                break;
        }
        return key;
    }

    /**
     * Maps the stored connected-product id to a display name that always ends in a space, and
     * falls back to a generic name for an unknown or missing id (default ""). Most branches need
     * an exact match, but two test for a substring, so an id is named by the first branch that
     * matches and the order of the chain matters. SM-R805 and SM-R810 share one name, and so do
     * SM-R800 and SM-R815.
     */
    public static String getWatchModelName(SharedPreferences sharedPreferences){
        String productModel;
        String productId = sharedPreferences.getString("ConnectedProduct_id", "");
        if (productId.equals("SM-R380"))
            productModel = "Gear 2 ";
        else if (productId.equals("SM-R381"))
            productModel = "Gear 2 Neo ";
        else if (productId.contains("GEAR2"))
            productModel = "Gear 2 ";
        else if (productId.contains("SM-R75"))
            productModel = "Gear S ";
        else if (productId.equals("SM-R500"))
            productModel = "Galaxy Watch Active ";
        else if (productId.equals("SM-R600"))
            productModel = "Gear Sport ";
        else if (productId.equals("SM-R720"))
            productModel = "Gear S2 ";
        else if (productId.equals("SM-R730"))
            productModel = "Gear S2 3G ";
        else if (productId.equals("SM-R732"))
            productModel = "Gear S2 Classic ";
        else if (productId.equals("SM-R735"))
            productModel = "Gear S2 Classic 3G ";
        else if (productId.equals("SM-R760"))
            productModel = "Gear S3 Frontier ";
        else if (productId.equals("SM-R765"))
            productModel = "Gear S3 Frontier (LTE) ";
        else if (productId.equals("SM-R770"))
            productModel = "Gear S3 Classic ";
        else if (productId.equals("SM-R800"))
            productModel = "Galaxy Watch (46mm) ";
        else if (productId.equals("SM-R805") || productId.equals("SM-R810"))
            productModel = "Galaxy Watch (42mm) ";
        else if (productId.equals("SM-R815"))
            productModel = "Galaxy Watch (46mm) ";
        else if (productId.equals("SM-R820"))
            productModel = "Galaxy Watch Active 2 (44mm) ";
        else if (productId.equals("SM-R825"))
            productModel = "Galaxy Watch Active 2 (LTE) (44mm) ";
        else if (productId.equals("SM-R830"))
            productModel = "Galaxy Watch Active 2 (40mm) ";
        else if (productId.equals("SM-R835"))
            productModel = "Galaxy Watch Active 2 (LTE) (40mm) ";
        else
            productModel = "Galaxy Watch ";
        return productModel;
    }


    /**
     * Answers by running one ping instead of querying the platform's connectivity state, so the
     * result reflects whether the configured host replied. An IOException, such as a missing
     * binary, or an interruption while waiting is logged and gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Runs an external ping and blocks the calling thread until the process exits. Only
            // exit code 0, meaning a reply came back, counts as available.
            // The ping binary and the address are the default-preferences strings
            // network_ping_path and network_ping_host.
            Process ipProcess = runtime.exec(getDefaultPrefs(context).getString("network_ping_path", "/system/bin/ping")
                    + " -c 1 " + getDefaultPrefs(context).getString("network_ping_host", "8.8.8.8"));
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }
        return false;
    }

    /**
     * Wall-clock time in epoch milliseconds, taken from Calendar and boxed as a Long.
     */
    public static Long currentTimeMillis(){
        Calendar c = Calendar.getInstance();
        Long now = c.getTimeInMillis();
        return now;
    }

    public static SharedPreferences getDefaultPrefs(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the exact preference value "dark", which is also the default when unset, selects the
     * dark theme; any other value gives AppBaseTheme.
     */
    public static int getThemeResId(Context context){
        int themeResId = R.style.AppBaseTheme;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String themeName = sharedPreferences.getString("theme_pref", "dark");
        if (themeName.equals("dark")) {
            themeResId = R.style.AppBaseThemeDark;
        }else {
            themeResId = R.style.AppBaseTheme;
        }
        return themeResId;
    }

    /**
     * Returns File.delete's result, which is false when nothing was deleted, for example when the
     * file does not exist; no exception is thrown for that case.
     */
    public static boolean deleteFile(String filePath) {
        return new File(filePath).delete();
    }

    /**
     * Returns the absolute path of an images folder inside the app's internal files directory. The
     * folder and any missing parents are created first if absent, and the returned path has no
     * trailing separator.
     */
    public static String getImagesDir(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        String directory = cw.getFilesDir().getAbsolutePath() + "/images";
        File dir = new File(directory);
        if (!dir.exists())
            dir.mkdirs();
        return directory;
    }

    /**
     * Works like getImagesDir but for an audio folder.
     */
    public static String getAudioDir(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        String directory = cw.getFilesDir().getAbsolutePath() + "/audio";
        File dir = new File(directory);
        if (!dir.exists())
            dir.mkdirs();
        return directory;
    }

    /**
     * Hands the notes to NotePrintAdapter and starts a print job named after the app name plus "
     * Document". Null attributes leave the page settings to the print dialog.
     */
    @SuppressLint("NewApi")
    public static void printNotes(Context context, List<Note> notes) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        String jobName = context.getString(R.string.app_name) + " Document";
        printManager.print(
            jobName,
            new NotePrintAdapter(context, notes),
            null
        );
    }

    public static JSONObject checklistToJson(String checklistString) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray checklistArray = new JSONArray();
        String[] checkboxElements = checklistString.split("@");
        for (int i = 1; i < checkboxElements.length; i++) {
            JSONObject checkbox = new JSONObject();
            checkbox.put("checkbox_Text", checkboxElements[i]);
            checkbox.put("checkbox_IsChecked", false);
            checklistArray.put(checkbox);
        }
        jsonObject.put("check_list", checklistArray);
        jsonObject.put("check_count", checklistArray.length());
        return jsonObject;
    }

    public static String tagsFromJson(String tagsJson) {
        String tagsString = "";
        try {
            JSONArray tagsList = new JSONArray(tagsJson);
            if (tagsList.length() > 0){
                for (int i = 0; i < tagsList.length(); i++) {
                    if (tagsString.length() == 0){
                        tagsString = "@"+tagsList.getString(i);
                    }else{
                        tagsString = tagsString + ", @"+tagsList.getString(i);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return tagsString;
    }

    /**
     * Renders the check_list written by checklistToJson as one line per item: an optional tab, a
     * check mark if checked or a ballot box if not, a space, then the text. Newlines separate
     * items, with none after the last. For example, milk checked and eggs unchecked give "✓
     * milk\n□ eggs". Empty input, invalid JSON or a missing item field all give "".
     */
    public static String checklistToText(String checklistJson, boolean addTab) {
        String checklistText = "";
        if (checklistJson.length() == 0) return checklistText;
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(checklistJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return checklistText;
        }
        try {
            JSONArray checklistArray = jObject.getJSONArray("check_list");
            // A check_count of 0 skips the list entirely, even when check_list has entries.
            if (jObject.getInt("check_count") > 0) {
                for (int i = 0; i < checklistArray.length(); i++) {
                    JSONObject checkboxObject = checklistArray.getJSONObject(i);
                    checklistText = checklistText + (addTab ? "\t" : "");
                    String checkbox_state = checkboxObject.getBoolean("checkbox_IsChecked") ? "\u2713 " : "\u25A1 ";
                    checklistText += checkbox_state + checkboxObject.getString("checkbox_Text");
                    if ((i + 1) < checklistArray.length()) checklistText += "\n";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return checklistText;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds with integer division. Hours appear only
     * when above zero, and seconds always have two digits. For example, 3725000 ms is 1 h, 2 min
     * and 5 s, giving "1:2:05"; 65000 ms gives "1:05".
     */
    public static String formatDuration(long timeMilliseconds) {
        int hours = (int) (timeMilliseconds / (3600*1000));
        long remaining_milli = timeMilliseconds % (3600*1000);

        int minutes = (int) remaining_milli / (60*1000);
        remaining_milli = remaining_milli % (60*1000);

        int seconds = (int) (remaining_milli / 1000);

        String text = (hours > 0) ? hours + ":" : "";
        if (minutes < 10) {
            text += minutes + ":";
        } else {
            text += minutes + ":";
        }

        if (seconds < 10)
            text += "0" + seconds;
        else
            text += "" + seconds;
        return text;
    }

    /**
     * Puts every file name in the audio folder in as both key and value, so the map serves as a
     * set of names for containsKey lookups. getAudioDir creates the folder before it is listed.
     */
    public static HashMap<String,String> listAudioFiles(Context context){
        String audioDir = NoteUtils.getAudioDir(context);
        HashMap<String,String> files = new HashMap<String,String>();
        File folder = new File(audioDir);
        for (File file : folder.listFiles()) {
            files.put(file.getName(), file.getName());
        }
        return files;
    }

    /**
     * Works like listAudioFiles but for the images folder.
     */
    public static HashMap<String,String> listImageFiles(Context context){
        String imagesDir = NoteUtils.getImagesDir(context);
        HashMap<String,String> files = new HashMap<String,String>();
        File folder = new File(imagesDir);
        for (File file : folder.listFiles()) {
            files.put(file.getName(), file.getName());
        }
        return files;
    }

    /**
     * forConnections picks a long or a short duration.
     */
    public static void showSnackbar(View view, String message, boolean forConnections) {
        Snackbar snackbar = Snackbar.make(view, message, forConnections ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
        snackbar.show();
    }

    /**
     * Picks the text and background colours from ColorPalette.themeColorMap by the current theme
     * and parses each with Color.parseColor. The light theme gets the light-text key on the dark1
     * background; any other theme gets the dark-text key on the light1 background. forConnections
     * picks a long or a short duration.
     */
    public static void showStyledToast(Context context, String message, boolean forConnections) {
        int themeResId = NoteUtils.getThemeResId(context);
        int textColor;
        int backgroundColor;
        if (themeResId == R.style.AppBaseTheme) {
            textColor = Color.parseColor(ColorPalette.themeColorMap.get("myColorPrimaryTextLight"));
            backgroundColor = Color.parseColor(ColorPalette.themeColorMap.get("myColorDark1"));
        } else {
            textColor = Color.parseColor(ColorPalette.themeColorMap.get("myColorPrimaryTextDark"));
            backgroundColor = Color.parseColor(ColorPalette.themeColorMap.get("myColorLight1"));
        }
        StyleableToast.Builder builder = new StyleableToast.Builder(context);
        builder.text(message);
        builder.length(forConnections ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Corner radius of 5dp
        builder.cornerRadius(5);
        builder.textColor(textColor);
        builder.backgroundColor(backgroundColor);
        builder.show();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is thrown unchanged.
        // At a call like "throw sneakyThrow(t)", T is inferred as RuntimeException, so no checked
        // exception needs declaring, and the return type lets the compiler treat that branch as
        // ending.
        throw (T) thrown;
    }
}
