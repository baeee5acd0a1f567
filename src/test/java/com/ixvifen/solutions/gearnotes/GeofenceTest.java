/*
 * Tests location reminders end to end: saving a place note must add its geofence, a delivered
 * transition must post a notification and switch the reminder off, and the snooze action must
 * switch it back on. Transition events are built the way Play services fills the app's
 * PendingIntent, sent through that PendingIntent, and then the enqueued job's work is run by hand.
 * Geofencing.asked holds the geofencing calls in the order they were made, so the tests read them
 * by index. read opens and releases the database around each lookup.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.Note;
import app.data.NotesDatabase;
import app.geofence.GeofenceManager;
import app.ui.recycler.RecyclerViewUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.ixvifen.solutions.gearnotes.geofences.GeofenceBroadcastReceiver;
import com.ixvifen.solutions.gearnotes.geofences.GeofenceTransitionsJobIntentService;
import com.ixvifen.solutions.gearnotes.geofences.ResetLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** Location reminders: geofences, their transitions and the snooze. */
public class GeofenceTest extends PlayServicesTestBase {
    /**
     * The Robolectric application of the running test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * A place note with a fixed colour and the coordinates every event in this class uses.
     */
    static Note place(long id) {
        return place(id, "#2196F3", 48.137, 11.575);
    }

    @Test
    public void savingALocationReminderAddsItsGeofenceAndSwitchingItOffRemovesIt() {
        Note note = place(7);
        // Index 0 holds the request of the first add and index 1 the PendingIntent sent with it.
        GeofencingRequest request = (GeofencingRequest) Geofencing.asked.get(0);
        // The geofence's request id is the note id, its radius is 500 m and its loitering delay is
        // 5000 ms.
        assertEquals("[Geofence[CIRCLE id:7 transitions:7 48.137000, 11.575000 500m, resp=0s, dwell=5000ms, @-1]]",
                request.getGeofences().toString());
        assertEquals(0, request.getInitialTrigger());
        PendingIntent pending = (PendingIntent) Geofencing.asked.get(1);
        assertTrue(shadowOf(pending).isBroadcast());
        assertEquals(GeofenceBroadcastReceiver.class.getName(), shadowOf(pending).getSavedIntent().getComponent().getClassName());

        // Switching the reminder off and saving it removes the geofence by request id, which is
        // recorded as the list ["7"].
        note.isLocationActive = false;
        save(note);
        idle();
        assertEquals(Arrays.asList("7"), Geofencing.asked.get(2));
    }

    @Test
    public void theAddedFlagStaysSetWhileGeofencesStayAndARemovedOneIsNotSentAgain() {
        Note first = place(7);
        place(8);
        // A new manager is created for each check, so the added flag must persist beyond the
        // instance that added the geofences.
        assertTrue(GeofenceManager.isGeofencesAdded(new GeofenceManager(app)));
        first.isLocationActive = false;
        save(first);
        idle();
        assertTrue(GeofenceManager.isGeofencesAdded(new GeofenceManager(app)));

        GeofenceManager manager = new GeofenceManager(app);
        // Add 7, remove 7, then add 9, all before idling: the last request must hold 9 alone, so
        // the removed 7 is not sent again.
        manager.addGeofence(7, 48.137, 11.575);
        manager.removeGeofence(7);
        manager.addGeofence(9, 48.2, 11.6);
        idle();
        // size - 2 because each add appends its request and then its PendingIntent.
        GeofencingRequest last = (GeofencingRequest) Geofencing.asked.get(Geofencing.asked.size() - 2);
        assertEquals("9", last.getGeofences().get(0).getRequestId());
        assertEquals(1, last.getGeofences().size());
    }

    @Test
    public void refusalsOfPlayServicesGiveTheirTexts() {
        // The next add fails with this status, and the log line joins the class, the method and
        // the readable text of the status.
        Geofencing.refusal = new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        place(7);
        assertEquals("GeofenceManager, addGeofences fail Place reminders are not available now. Turn on location and try again.",
                ShadowLog.getLogsForTag("MyNotes").get(0).msg);
        assertEquals("Too many place reminders", RecyclerViewUtils.getErrorMessage(app,
                new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES))));
        assertEquals("Too many place reminders are waiting",
                RecyclerViewUtils.getGeofenceErrorMessage(app, GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS));
        // Unknown status codes and exceptions other than ApiException both fall back to the same
        // text.
        assertEquals("Unknown place reminder error", RecyclerViewUtils.getGeofenceErrorMessage(app, GeofenceStatusCodes.ERROR));
        assertEquals("Unknown place reminder error", RecyclerViewUtils.getErrorMessage(app, new IOException("gone")));
    }

    /** The extras Play services fills into the app's PendingIntent, as GeofencingEvent reads them. */
    Intent event(int transition, long... ids) {
        ArrayList<byte[]> geofences = new ArrayList<>();
        for (long id : ids) {
            // Each geofence is parcelled and marshalled to bytes, because the geofence_list extra
            // is a list of byte arrays.
            Parcel parcel = Parcel.obtain();
            ((Parcelable) new Geofence.Builder().setRequestId(String.valueOf(id)).setCircularRegion(48.137, 11.575, 500f)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(7).setLoiteringDelay(5000).build())
                    .writeToParcel(parcel, 0);
            geofences.add(parcel.marshall());
            parcel.recycle();
        }
        // These extra keys are the ones GeofencingEvent.fromIntent reads: the transition and the
        // parcelled geofences.
        return new Intent().putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
    }

    /** Sends the event through the PendingIntent the app gave, then runs the job enqueued, as JobScheduler would. */
    void deliver(Intent event) throws Exception {
        ((PendingIntent) Geofencing.asked.get(1)).send(app, 0, event);
        // Runs the broadcast receiver, which is expected to enqueue the job checked below.
        idle();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The pending job with id 2001 must target the job service; this is the proof that the
        // receiver enqueued it.
        assertEquals(GeofenceTransitionsJobIntentService.class.getName(),
                scheduler.getPendingJob(2001).getService().getClassName());
        // Cancelling leaves no job for the next deliver to find, so each call checks a job freshly
        // enqueued.
        scheduler.cancelAll();
        // The work is run directly with the same event the receiver got.
        Robolectric.buildService(GeofenceTransitionsJobIntentService.class).create().get().onHandleWork(event);
        idle();
    }

    Note read(long id) {
        Note note = NotesDatabase.getInstance(app).getNote(id);
        // Release balances getInstance, so the database does not stay open between reads.
        NotesDatabase.release();
        return note;
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void dwellAndExitPostTheLocationNotificationAndSwitchTheReminderOff() throws Exception {
        place(7);
        place(8);
        // A dwell for 7 and an exit for 8; each posts a notification whose id is its note id.
        deliver(event(Geofence.GEOFENCE_TRANSITION_DWELL, 7));
        deliver(event(Geofence.GEOFENCE_TRANSITION_EXIT, 8));
        for (long id : new long[]{7, 8}) {
            Notification posted = shadowOf(notifications()).getNotification((int) id);
            assertEquals("channel_notification_location", posted.getChannelId());
            assertEquals("Place " + id, shadowOf(posted).getContentTitle());
            assertEquals("You are near the place Street " + id, shadowOf(posted).getContentText());
            assertEquals("Remind again", posted.actions[0].title);
            assertEquals("Dismiss", posted.actions[1].title);
            assertFalse(read(id).isLocationActive);
        }
        // The exit for 8 made the last geofencing call, a removal of its id.
        assertEquals(Arrays.asList("8"), Geofencing.asked.get(Geofencing.asked.size() - 1));
        // Dismiss on note 8's notification cancels only that one, leaving note 7's.
        shadowOf(notifications()).getNotification(8).actions[1].actionIntent.send();
        idle();
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void otherTransitionsAndErrorEventsNotifyNothing() throws Exception {
        place(7);
        deliver(event(Geofence.GEOFENCE_TRANSITION_ENTER, 7));
        // This error event carries no geofences, only the error code.
        deliver(event(Geofence.GEOFENCE_TRANSITION_DWELL).putExtra("gms_error_code", GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(read(7).isLocationActive);
        // Only the newest log line of the tag is checked.
        assertEquals("GeofenceTransitionsJobIntentService, onHandleWork Place reminders are not available now. Turn on location and try again.",
                ShadowLog.getLogsForTag("MyNotes").get(ShadowLog.getLogsForTag("MyNotes").size() - 1).msg);
    }

    @Test
    public void snoozeLocationTurnsTheReminderBackOnAndAddsTheGeofenceAgain() throws Exception {
        place(7);
        deliver(event(Geofence.GEOFENCE_TRANSITION_DWELL, 7));
        // Cleared so that index 0 is the request the snooze makes.
        Geofencing.asked.clear();
        // "Remind again" removes the notification and starts ResetLocationService, which the test
        // then runs by hand.
        shadowOf(notifications()).getNotification(7).actions[0].actionIntent.send();
        idle();
        assertEquals(0, shadowOf(notifications()).size());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ResetLocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ResetLocationService.class, started).create().get().onHandleIntent(started);
        idle();
        assertTrue(read(7).isLocationActive);
        assertEquals("7", ((GeofencingRequest) Geofencing.asked.get(0)).getGeofences().get(0).getRequestId());
    }
}
