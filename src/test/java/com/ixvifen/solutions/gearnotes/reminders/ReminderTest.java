/*
 * Drives a time reminder from saving to notification under Robolectric. Helpers save a note with a
 * due time and find the alarm scheduled for it. fire then sets off that alarm and plays the job
 * scheduler's part: it binds the job service, feeds it the alarm's intent and returns the
 * notification posted under the note id. Each test then reads state back through the shadow alarm
 * and notification managers and the notes database. This covers notification actions, repeats,
 * snooze, dismiss, boot rescheduling and the watch copy.
 */
package com.ixvifen.solutions.gearnotes.reminders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;


import app.cloud.sync.CloudSync;
import app.data.Note;
import app.data.NotesDatabase;

import com.google.android.gms.location.GeofencingRequest;
import com.ixvifen.solutions.gearnotes.ActivityDialog;
import com.ixvifen.solutions.gearnotes.ActivityNote;
import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.PlayServicesTestBase;
import com.ixvifen.solutions.gearnotes.R;
import com.ixvifen.solutions.gearnotes.dropbox.DropboxSyncReceiver;
import com.ixvifen.solutions.gearnotes.geofences.GeofenceBroadcastReceiver;
import com.samsung.android.sdk.richnotification.SrnRichNotification;
import com.samsung.android.sdk.richnotification.SrnRichNotificationManager;
import com.samsung.android.sdk.richnotification.actions.SrnHostAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/** A time reminder: its alarm, notification, repeat, snooze, dismiss, boot and watch side. */
public class ReminderTest extends PlayServicesTestBase {
    /**
     * Extra key under which the pending intents checked here carry the note id; alarmOf and target
     * both match on it.
     */
    static final String ID = "com.ixvifen.solutions.gearnotes.note_id";
    /**
     * Note id used by most tests; fire looks the posted notification up under this id narrowed to
     * int.
     */
    static final long NOTE = 1_735_000_000_123L;
    /**
     * Due time shared by most tests; the expected alarm time and notification text below depend on
     * this exact value.
     */
    static final String TIME = "2099-01-16 09:30";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Parses a local minute-precision time into epoch millis in the default time zone, e.g. TIME
     * gives 09:30 on 16 January 2099 local time.
     */
    static long at(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
    }

    /** Saves a note with a time reminder, as the editor does. */
    static Note reminder(long id, long due, String repeat) {
        Note note = new Note();
        note.noteId = id;
        note.title = "Dentist";
        note.notes = "Bring the card";
        note.dueDate = due;
        note.isTimeActive = true;
        note.extraS1 = repeat;
        // The tests expect the alarm to exist right after this save, so saving alone is what
        // schedules the reminder.
        return save(note);
    }

    static Note stored(Note note) {
        // Reads the note as the database now holds it, so checks see what the receiver or dialog
        // stored, then releases the shared instance.
        Note stored = NotesDatabase.getInstance(app()).getNote(note.noteId);
        NotesDatabase.release();
        return stored;
    }

    /**
     * Returns the first scheduled alarm whose saved intent targets the given receiver class and
     * carries this note id, or null. An intent without the extra reads as id 0, which is how the
     * boot test matches the sync alarm.
     */
    static ScheduledAlarm alarmOf(Class<?> receiver, long id) {
        for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(receiver.getName()) && intent.getLongExtra(ID, 0) == id) {
                return alarm;
            }
        }
        return null;
    }

    static Intent target(PendingIntent intent) {
        Intent saved = shadowOf(intent).getSavedIntent();
        // Every action checked through this helper must carry NOTE, so this doubles as a check on
        // the action's extra.
        assertEquals(NOTE, saved.getLongExtra(ID, 0));
        return saved;
    }

    /** The alarm goes off; the job scheduler then runs the job the receiver enqueued. */
    static Notification fire(Note note) throws Exception {
        // Needs a pending alarm for the note; if none was scheduled, alarm is null and the next
        // line throws.
        ScheduledAlarm alarm = alarmOf(ReminderBroadcastReceiver.class, note.noteId);
        // The saved intent is taken before firing, because it is the work the job service is then
        // handed.
        Intent work = shadowOf(alarm.operation).getSavedIntent();
        shadowOf(alarms()).fireAlarm(alarm);
        // Lets the receiver run and enqueue its job before runJob looks for the pending job.
        idle();
        runJob(work);
        // Null here means the job posted nothing under this id.
        return shadowOf(notifications()).getNotification(note.noteId.intValue());
    }

    /** As JobScheduler does: binds the job's service, hands it the work and waits till it is done. */
    static void runJob(Intent work) throws Exception {
        // The job must be pending under id 2002 by now; if the receiver did not enqueue it, job is
        // null and the next line fails.
        JobInfo job = ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(2002);
        assertEquals(ReminderJobIntentService.class.getName(), job.getService().getClassName());
        // The job scheduler only binds services protected by this permission, so the manifest
        // entry is checked as well.
        assertEquals("android.permission.BIND_JOB_SERVICE",
                app().getPackageManager().getServiceInfo(job.getService(), 0).permission);
        // A one-item queue: the first dequeueWork gets the alarm's intent, the next gets null,
        // which ends the service's work loop.
        ArrayDeque<JobWorkItem> queue = new ArrayDeque<>(List.of(new JobWorkItem(work)));
        AtomicBoolean done = new AtomicBoolean();
        // Proxy for the scheduler's callback binder: dequeueWork drains the queue, and any other
        // call returns true where a boolean is expected, else null.
        IJobCallback callback = (IJobCallback) Proxy.newProxyInstance(IJobCallback.class.getClassLoader(),
                new Class<?>[] {IJobCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dequeueWork")) {
                        return queue.poll();
                    }
                    // Flips to true on the first completeWork; compareAndSet only moves from
                    // false, so later calls can never reset it.
                    done.compareAndSet(false, method.getName().equals("completeWork"));
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        Binder binder = new Binder();
        // attachInterface lets the service's asInterface get this proxy back directly instead of
        // going through a parcel.
        binder.attachInterface(callback, "android.app.job.IJobCallback");
        ReminderJobIntentService service = Robolectric.buildService(ReminderJobIntentService.class).create().get();
        // Starts the job through the binder the service returns from onBind, with the pending
        // job's id and extras, as the scheduler would.
        IJobService.Stub.asInterface(service.onBind(new Intent())).startJob(new JobParameters(binder, null,
                job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        // Blocks until the service reports its one work item complete.
        waitFor(done::get);
    }

    @Test
    public void savedReminderRingsAndShowsTheNotification() throws Exception {
        // No repeat code, so the reminder should switch itself off after one showing.
        Note note = reminder(NOTE, at(TIME), "");
        File picture = new File(app().getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real PNG, so the notification can load it as its large icon.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        note.hasFile = true;
        note.filePath = picture.getPath();
        // Saved again so the stored note carries the picture path before the alarm fires.
        save(note);

        ScheduledAlarm alarm = alarmOf(ReminderBroadcastReceiver.class, NOTE);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(at(TIME), alarm.triggerAtTime);
        // The alarm must be exact wall-clock, wake the device and be allowed to fire in idle mode.
        assertTrue(alarm.allowWhileIdle);

        Notification shown = fire(note);
        assertEquals("Dentist", shown.extras.getString(Notification.EXTRA_TITLE));
        // The body shows the formatted due time rather than the note text.
        assertEquals("Jan 16, 2099 9:30 AM", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.getLargeIcon());
        assertEquals("channel_notification_time", shown.getChannelId());
        assertEquals("Time reminder", notifications().getNotificationChannel("channel_notification_time").getName());
        // Action order is fixed: index 0 is Snooze, opening the dialog activity, and index 1 is
        // Dismiss, going to the dismiss receiver.
        assertEquals("Snooze", shown.actions[0].title);
        assertEquals(ActivityDialog.class.getName(), target(shown.actions[0].actionIntent).getComponent().getClassName());
        assertEquals("Dismiss", shown.actions[1].title);
        assertEquals(OnDismissReceiver.class.getName(), target(shown.actions[1].actionIntent).getComponent().getClassName());

        // Without a repeat the reminder is off once shown, and no alarm is left.
        assertFalse(stored(note).isTimeActive);
        assertNull(alarmOf(ReminderBroadcastReceiver.class, NOTE));

        // The notification opens the note from the main screen.
        Intent open = target(shown.contentIntent);
        assertEquals("com.ixvifen.solutions.gearnotes.started_from.remote", open.getAction());
        promptsShown();
        // MainActivity gets the remote intent and must hand on to the editor with the note id
        // under note_Id.
        launch(open);
        Intent editor = started();
        assertEquals(ActivityNote.class.getName(), editor.getComponent().getClassName());
        assertEquals(NOTE, editor.getLongExtra("note_Id", 0));
    }

    @Test
    public void repeatsMoveTheReminderToItsNextTime() throws Exception {
        // Each row holds the repeat code stored in extraS1, the due time that fires, and the next
        // due time expected afterwards.
        String[][] cases = {
                {"1", "2099-12-31 09:30", "2100-01-01 09:30"}, // daily, over the year end
                {"2", "2099-01-16 09:30", "2099-01-19 09:30"}, // weekdays: Friday to Monday
                {"3", "2099-12-28 09:30", "2100-01-04 09:30"}, // weekly
                {"4", "2099-12-24 09:30", "2100-01-07 09:30"}, // every two weeks
                {"5", "2099-01-13 09:30", "2099-02-10 09:30"}, // monthly, the 2nd Tuesday
                {"5", "2099-12-30 09:30", "2100-01-27 09:30"}, // monthly, the last Wednesday
                {"6", "2099-01-31 09:30", "2099-02-28 09:30"}, // monthly on the 31st, in February
                {"7", "2096-02-29 09:30", "2097-02-28 09:30"}, // yearly from a leap day
        };
        for (String[] repeat : cases) {
            Note note = reminder(NOTE, at(repeat[1]), repeat[0]);
            Notification shown = fire(note);
            Note next = stored(note);
            // The message names the row, e.g. "2 from 2099-01-16 09:30", so a failure shows which
            // case broke.
            assertEquals(repeat[0] + " from " + repeat[1], at(repeat[2]), (long) next.dueDate);
            assertTrue(next.isTimeActive);
            // The new alarm is set for exactly the new due time.
            assertEquals(at(repeat[2]), alarmOf(ReminderBroadcastReceiver.class, NOTE).triggerAtTime);
            // A repeating reminder offers no Snooze, and a note without a picture shows none.
            assertEquals(1, shown.actions.length);
            assertNull(shown.getLargeIcon());
        }

        // A daily reminder missed for three days comes back at its next time from now on.
        Calendar missed = Calendar.getInstance();
        missed.add(Calendar.DAY_OF_YEAR, -3);
        // Three days back plus one minute: at 10:00 now, the due time is 10:01 three days ago, and
        // the daily repeat must skip the missed days and land on 10:01 today, the first daily time
        // still ahead.
        missed.add(Calendar.MINUTE, 1);
        Note note = reminder(NOTE, missed.getTimeInMillis(), "1");
        fire(note);
        missed.add(Calendar.DAY_OF_YEAR, 3);
        assertEquals(missed.getTimeInMillis(), (long) stored(note).dueDate);
    }

    @Test
    public void snoozeMovesTheReminderAndCancelLeavesIt() throws Exception {
        Note note = reminder(NOTE, at(TIME), "");
        // The Snooze action's intent, used to open the dialog twice: once cancelled, once snoozed.
        Intent snooze = target(fire(note).actions[0].actionIntent);

        // The dialog must list the snooze_times entries. Its negative button only closes it,
        // leaving the reminder off and its notification still posted.
        ActivityController<ActivityDialog> cancelled = Robolectric.buildActivity(ActivityDialog.class, snooze).setup();
        assertArrayEquals(app().getResources().getStringArray(R.array.snooze_times), shadowOf(dialog()).getItems());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cancelled.get().isFinishing());
        assertFalse(stored(note).isTimeActive);
        assertEquals(1, shadowOf(notifications()).size());

        ActivityController<ActivityDialog> snoozed = Robolectric.buildActivity(ActivityDialog.class, snooze).setup();
        // Lower bound taken before the click: the new due time must fall between 15 minutes after
        // this moment and 15 minutes after the check.
        long from = System.currentTimeMillis() + 15 * 60_000L;
        shadowOf(dialog()).clickOnItem(2); // 15 minutes
        idle();
        Note moved = stored(note);
        assertTrue(moved.isTimeActive);
        assertTrue(moved.dueDate >= from && moved.dueDate <= System.currentTimeMillis() + 15 * 60_000L);
        // Snoozing also reschedules the alarm to the new due time and removes the notification.
        assertEquals((long) moved.dueDate, alarmOf(ReminderBroadcastReceiver.class, NOTE).triggerAtTime);
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(snoozed.get().isFinishing());
    }

    @Test
    public void dismissClearsTheNotification() throws Exception {
        // Sends the Dismiss action's pending intent; idle lets the receiver run.
        fire(reminder(NOTE, at(TIME), "")).actions[1].actionIntent.send();
        idle();
        assertEquals(0, shadowOf(notifications()).size());
        // Dismissing a reminder's own notification leaves this flag unset.
        assertFalse(prefs().getBoolean("notificationDisabled_", false));

        // Dismissing notification 1000 turns that notification off for good.
        app().sendBroadcast(new Intent(app(), OnDismissReceiver.class).putExtra(ID, 1000L));
        idle();
        assertTrue(prefs().getBoolean("notificationDisabled_", false));
    }

    @Test
    public void bootReschedulesActiveRemindersGeofencesAndSync() throws Exception {
        // Note 1 is an active time reminder and note 2 the same but archived. Note 3 is a place
        // reminder with no time, and note 4 an archived copy of note 3.
        reminder(1, at(TIME), "");
        Note archived = reminder(2, at(TIME), "");
        archived.isArchived = true;
        save(archived);
        Note place = reminder(3, at(TIME), "");
        place.isTimeActive = false;
        place.isLocationActive = true;
        place.latitude = 52.37;
        place.longitude = 4.89;
        save(place);
        // Reuses the same object under a new id, so note 4 differs from note 3 only in being
        // archived.
        place.noteId = 4L;
        place.isArchived = true;
        save(place);
        // Cloud state plus the sync checkbox make the boot handler schedule the sync alarm.
        CloudSync.saveCloudState(app(), "dropbox", "state");
        prefs().edit().putBoolean("sync_checkbox", true).commit();
        // A restart loses every alarm and geofence.
        for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            alarms().cancel(alarm.operation);
        }
        // Geofencing.asked records the geofencing calls; cleared so only those made on boot are
        // counted.
        Geofencing.asked.clear();

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        // Exactly two alarms, note 1's reminder and the sync alarm, so the archived note and the
        // place reminders get no time alarm.
        assertEquals(2, shadowOf(alarms()).getScheduledAlarms().size());
        assertEquals(at(TIME), alarmOf(ReminderBroadcastReceiver.class, 1).triggerAtTime);
        // The sync intent carries no note id, so it is matched as id 0.
        ScheduledAlarm sync = alarmOf(DropboxSyncReceiver.class, 0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, sync.type);
        // Sync repeats hourly on elapsed time, not wall-clock time.
        assertEquals(60 * 60_000L, sync.interval);
        // Only note 3 gets a geofence, archived note 4 does not; the string pins the whole
        // geofence as its toString prints it.
        assertEquals("[[Geofence[CIRCLE id:3 transitions:7 52.370000, 4.890000 500m, resp=0s, dwell=5000ms, @-1]]]",
                Geofencing.asked.stream().filter(GeofencingRequest.class::isInstance)
                        .map(r -> ((GeofencingRequest) r).getGeofences()).collect(Collectors.toList()).toString());
        // Index 1 of the recorded calls is the pending intent sent with the request, which must
        // target the geofence receiver.
        assertEquals(GeofenceBroadcastReceiver.class.getName(),
                shadowOf((PendingIntent) Geofencing.asked.get(1)).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void watchGetsTheReminderOnSamsungDevicesOnly() throws Exception {
        // Counts are measured from this starting size, since the manager's record of sent
        // notifications is read statically.
        int sent = SrnRichNotificationManager.getNotified().size();
        fire(reminder(NOTE, at(TIME), ""));
        // With the default build brand, no watch notification is sent.
        assertEquals(sent, SrnRichNotificationManager.getNotified().size());

        // Once the brand is set, the same reminder is also sent to the watch.
        ShadowBuild.setBrand("samsung");
        fire(reminder(NOTE, at(TIME), ""));
        List<SrnRichNotification> notified = SrnRichNotificationManager.getNotified();
        assertEquals(sent + 1, notified.size());
        SrnRichNotification watch = notified.get(sent);
        assertEquals("Dentist", watch.getTitle());
        // The watch body wraps the note text in bold markup, while the due time goes into the
        // secondary template.
        assertEquals("<b>Bring the card</b>", watch.getPrimaryTemplate().getBody());
        assertEquals("Jan 16, 2099 9:30 AM", watch.getSecondaryTemplate().getSmallIcon1Text());
        // Action 1 opens the main screen and action 2 goes to the dismiss receiver.
        assertEquals(MainActivity.class.getName(),
                ((SrnHostAction) watch.getActions().get(1)).getCallbackIntent().getIntent().getComponent().getClassName());
        assertEquals(OnDismissReceiver.class.getName(),
                ((SrnHostAction) watch.getActions().get(2)).getCallbackIntent().getIntent().getComponent().getClassName());

        // The Accessory alert broadcast goes out once, on the first reminder, on any device.
        List<Intent> alerts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM".equals(i.getAction()))
                .collect(Collectors.toList());
        // One alert across both fires, even though the first fire came before the brand was set;
        // it carries the title and the note id as a string.
        assertEquals(1, alerts.size());
        assertEquals("Dentist", alerts.get(0).getStringExtra("NOTIFICATION_MAIN_TEXT"));
        assertEquals(String.valueOf(NOTE), alerts.get(0).getStringExtra("NOTIFICATION_CUSTOM_FIELD2"));
    }
}
