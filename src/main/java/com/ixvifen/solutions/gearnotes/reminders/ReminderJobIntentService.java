/*
 * Shows a note's time reminder and moves repeating reminders forward. onHandleWork, queued through
 * enqueueReminder, loads the note named by the id extra and formats its due date and time as the
 * notification text. If a repeat rule is set, it moves dueDate to the next repeat not earlier than
 * now; otherwise it switches the time reminder off. The note is saved before any notification is
 * built. It then posts a notification with dismiss and open actions, plus snooze for reminders
 * without a repeat rule. It sends a one-time external broadcast while richNotifHasBeenEnabled is
 * false, and finally calls showRichNotification.
 */
package com.ixvifen.solutions.gearnotes.reminders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import app.data.Note;
import app.data.NotesDatabase;
import app.data.NoteUtils;
import app.ui.recycler.RecyclerViewUtils;

import com.ixvifen.solutions.gearnotes.ActivityDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

import java.util.Calendar;

/**
 * Receives alarm intents from {@link ReminderBroadcastReceiver}.<br>
 * Displays the reminder of the Note to the user.<br>
 * If the Note has Reminder Repeat information, then the event is rescheduled.
 */
public class ReminderJobIntentService extends JobIntentService {
    /**
     * Fixed enqueueWork id, kept apart from the geofence service's 2001 because each
     * JobIntentService class needs its own.
     */
    private static final int JOB_ID = 2002;

    public String reminderText;
    public Note note;
    public SharedPreferences preferences;

    /**
     * Convenience method for enqueuing work to this service.
     */
    public static void enqueueReminder(Context context, Intent intent) {
        enqueueWork(context, ReminderJobIntentService.class, JOB_ID, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        Bundle extras = intent.getExtras();
        // getLong gives 0 when the extra is missing. The id must name a stored note, because the
        // note's fields are read right after getNote.
        Long id = extras.getLong("com.ixvifen.solutions.gearnotes.note_id");

        preferences = NoteUtils.getDefaultPrefs(this);

        NotesDatabase mDatabase = NotesDatabase.getInstance(this);
        note = mDatabase.getNote(id);

        Calendar dueTime = Calendar.getInstance();
        dueTime.setTimeInMillis(note.dueDate);
        java.text.DateFormat dateFormat = android.text.format.DateFormat.
                getMediumDateFormat(this);
        java.text.DateFormat timeFormat = android.text.format.DateFormat.
                getTimeFormat(this);
        // Built from dueDate before any rescheduling, so the text shows the time that fired, not
        // the next repeat. For example, a daily 09:00 reminder shows today's date at 09:00 even
        // though the note is saved for tomorrow.
        reminderText = dateFormat.format(dueTime.getTime()) + " " +
                timeFormat.format(dueTime.getTime());

        // Every repeat loop is a do-while, so the date moves at least one step even if dueDate is
        // still in the future. Calendar.compareTo returns -1 while the result is earlier than now,
        // so stepping continues until it is not.
        if (note.hasExtraS1()) {
            Calendar calendar = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            long time = note.dueDate;
            calendar.setTimeInMillis(time);

            // day and whichWeek record the weekday and its occurrence in the month, for example
            // the 2nd Tuesday. A 5th occurrence becomes -1, which Calendar reads as the last such
            // weekday, because not every month has a fifth one.
            long day = calendar.get(Calendar.DAY_OF_WEEK);
            long whichWeek = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            if (whichWeek == 5) {
                whichWeek = -1;
            }

            switch (note.extraS1) {
                // Case "1" steps one day at a time. For example, due Monday 09:00 and handled
                // Wednesday 10:00, it passes Tuesday and Wednesday 09:00 and stops at Thursday
                // 09:00.
                case "1":
                    do {
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    } while (calendar.compareTo(now) == -1);
                    break;
                case "2":
                    // Case "2" steps by days and also skips Saturday and Sunday. For example, due
                    // Friday 09:00 and handled that Friday, it moves through Saturday and Sunday
                    // to Monday 09:00.
                    do {
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    } while ((calendar.compareTo(now) == -1) ||
                            (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                                    calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY));
                    break;
                case "3":
                    do {
                        // Cases "3" and "4" keep the weekday and time and step one or two weeks.
                        calendar.add(Calendar.WEEK_OF_YEAR, 1);
                    } while (calendar.compareTo(now) == -1);
                    break;
                case "4":
                    do {
                        calendar.add(Calendar.WEEK_OF_YEAR, 2);
                    } while (calendar.compareTo(now) == -1);
                    break;
                case "5":
                    // Case "5" adds a month, then pins the weekday and its occurrence. The 2nd
                    // Tuesday leads to the 2nd Tuesday of the next month, and a 5th Friday leads
                    // to the last Friday of later months.
                    do {
                        calendar.add(Calendar.MONTH, 1);
                        calendar.set(Calendar.DAY_OF_WEEK, (int) day);
                        calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, (int) whichWeek);
                    } while (calendar.compareTo(now) == -1);
                    break;
                case "6":
                    // Case "6" restarts from the original time and adds a growing month count, so
                    // day clamping does not build up. 31 January gives 28 or 29 February at one
                    // month, but 31 March at two.
                    int months = 0;
                    do {
                        calendar.setTimeInMillis(time);
                        calendar.add(Calendar.MONTH, ++months);
                    } while (calendar.compareTo(now) == -1);
                    break;
                case "7":
                    // Case "7" does the same with years, so 29 February gives 28 February in
                    // ordinary years and 29 February again in the next leap year.
                    int years = 0;
                    do {
                        calendar.setTimeInMillis(time);
                        calendar.add(Calendar.YEAR, ++years);
                    } while (calendar.compareTo(now) == -1);
                    break;
                // An unknown value leaves calendar at the original time, so dueDate is written
                // back unchanged.
                default:
                    break;
            }

            note.dueDate = calendar.getTimeInMillis();
        } else {
            // With no repeat rule set, the time reminder is switched off.
            note.isTimeActive = false;
        }

        // Saving comes first, so the stored note already holds the new dueDate or the cleared flag
        // when the notification and its actions appear.
        note.isEdited = true;
        note.isDropboxEdited = true;
        note.lastEdit = NoteUtils.currentTimeMillis();
        mDatabase.saveNote(note, false);
        NotesDatabase.release();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Narrowed to int and used as both the notification id and the request code, so a
            // later reminder for this note replaces its notification and refreshes its
            // PendingIntents.
            int mId = id.intValue();
            String channelId = "channel_notification_time";
            CharSequence channelName = getString(R.string.menu_reminder_time);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel =
                    new NotificationChannel(channelId, channelName, importance);
            mNotificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.notification);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(note.title);
            mBuilder.setContentText(reminderText);
            mBuilder.setTicker(note.title);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(reminderText);
            mBuilder.setStyle(bigText);

            // Apply the channel.
            mBuilder.setChannelId(channelId);

            // Add image.
            if (note.hasFile) {
                Bitmap imageBitmap = RecyclerViewUtils.decodeSampledBitmap(note.filePath,
                        1024, 1024);
                if (imageBitmap != null) {
                    mBuilder.setLargeIcon(imageBitmap);
                }
            }

            // Dismiss action.
            Intent dismissIntent = new Intent(this, OnDismissReceiver.class);
            dismissIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.notif_dismiss");
            dismissIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", id);
            PendingIntent piDismiss = PendingIntent.getBroadcast(this, mId, dismissIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Snooze is offered only when no repeat rule is set. It opens ActivityDialog as an
            // activity, so it stays separate from the dismiss broadcast that shares request code
            // mId.
            if (!note.hasExtraS1()) {
                // Snooze action.
                Intent snoozeIntent = new Intent(this, ActivityDialog.class);
                snoozeIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.notif_snooze");
                snoozeIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", id);
                PendingIntent piSnooze = PendingIntent.getActivity(this, mId, snoozeIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.addAction(R.drawable.notif_snooze, getString(R.string.snooze), piSnooze);
            }

            // Creates an intent that will start the main activity.
            Intent openIntent = new Intent(this, MainActivity.class);
            openIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.remote");
            openIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", id);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent mainIntent = PendingIntent.getActivity(this, mId,
                    openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(mainIntent);

            mBuilder.addAction(R.drawable.notif_dismiss, getString(R.string.dismiss), piDismiss);

            // Issue the notification.
            mNotificationManager.notify(mId, mBuilder.build());
        } else {
            // Before O, sound, vibration and LED come from preferences. The ringtone defaults to
            // the system notification sound, and "Default" lights means no custom colour.
            String ringtoneString = preferences.getString("ringtone_pref",
                    Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            boolean vibrateOn = preferences.getBoolean("vibration_pref", true);
            String lightsResult = preferences.getString("lights_pref", "Default");
            boolean isLedOn = !lightsResult.equals("Default");

            int mId = id.intValue();
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

            mBuilder.setSmallIcon(R.drawable.notification);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(note.title);
            mBuilder.setContentText(reminderText);
            mBuilder.setTicker(note.title);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(reminderText);
            mBuilder.setStyle(bigText);

            // These branches use the same combinations as the geofence service: custom colour
            // blinks 300 ms on and 1000 ms off, vibrate alone adds default lights, and with
            // neither option no defaults are set.
            if (vibrateOn && isLedOn) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                mBuilder.setLights(NoteUtils.colorFromName(lightsResult), 300, 1000);
            }

            if (vibrateOn && !isLedOn) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            }

            if (!vibrateOn && isLedOn) {
                mBuilder.setLights(NoteUtils.colorFromName(lightsResult), 300, 1000);
            }

            mBuilder.setSound(Uri.parse(ringtoneString));

            // Dismiss action.
            Intent dismissIntent = new Intent(this, OnDismissReceiver.class);
            dismissIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.notif_dismiss");
            dismissIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", id);
            PendingIntent piDismiss = PendingIntent.getBroadcast(this, mId, dismissIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if (!note.hasExtraS1()) {
                // Snooze action.
                Intent snoozeIntent = new Intent(this, ActivityDialog.class);
                snoozeIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.notif_snooze");
                snoozeIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", id);
                PendingIntent piSnooze = PendingIntent.getActivity(this, mId, snoozeIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.addAction(R.drawable.notif_snooze, getString(R.string.snooze), piSnooze);
            }

            // Creates an intent that will start the main activity.
            Intent openIntent = new Intent(this, MainActivity.class);
            openIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.remote");
            openIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", id);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent mainIntent = PendingIntent.getActivity(this, mId,
                    openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(mainIntent);

            mBuilder.addAction(R.drawable.notif_dismiss, getString(R.string.dismiss), piDismiss);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Issue the notification.
            mNotificationManager.notify(mId, mBuilder.build());
        }

        // While richNotifHasBeenEnabled is false, the external broadcast below is sent and the
        // flag is then committed. Later reminders therefore skip this block.
        SharedPreferences sharedPref = PreferenceManager.
                getDefaultSharedPreferences(this);
        boolean hasBeenEnabled = sharedPref.getBoolean("richNotifHasBeenEnabled", false);
        if (!hasBeenEnabled) {
            String OEM_NOTIFICATION_ACTION = "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM";
            // The three-letter country code of the current locale is mapped by
            // NoteUtils.getRegionKey to the value sent as NOTIFICATION_LAUNCH_TOACC_INTENT.
            String countryCode = getResources().getConfiguration().locale.getISO3Country();
            String watchAppId = NoteUtils.getRegionKey(countryCode);
            int notificationId = id.intValue();

            // The extras carry the package name for both launch fields and the title and
            // reminderText as the two texts. The note id goes in as int identifiers and, in
            // CUSTOM_FIELD2, as a decimal string such as "42".
            Intent i = new Intent(OEM_NOTIFICATION_ACTION);
            i.putExtra("NOTIFICATION_PACKAGE_NAME", getApplicationContext().getPackageName());
            i.putExtra("NOTIFICATION_VERSION", 1);
            i.putExtra("NOTIFICATION_TIME", System.currentTimeMillis());
            i.putExtra("NOTIFICATION_MAIN_TEXT", note.title);
            i.putExtra("NOTIFICATION_TEXT_MESSAGE", reminderText);
            i.putExtra("NOTIFICATION_LAUNCH_INTENT", getApplicationContext().getPackageName());
            i.putExtra("NOTIFICATION_LAUNCH_TOACC_INTENT", watchAppId);
            i.putExtra("NOTIFICATION_ITEM_IDENTIFIER", notificationId);

            i.putExtra("NOTIFICATION_ID", notificationId);
            i.putExtra("NOTIFICATION_CUSTOM_FIELD1", "NOTIFICATION_TIME_MYNOTESINGEAR");
            i.putExtra("NOTIFICATION_CUSTOM_FIELD2", String.valueOf(id));
            getApplicationContext().sendBroadcast(i);

            sharedPref.edit().putBoolean("richNotifHasBeenEnabled", true).commit();
        }


        // Runs on every reminder, whether or not the broadcast was sent, and passes true where the
        // geofence path passes false.
        RecyclerViewUtils.showRichNotification(getApplicationContext(), note, true);

    }

}
