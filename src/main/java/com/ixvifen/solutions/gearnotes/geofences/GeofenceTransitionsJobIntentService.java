/*
 * Turns geofence events from location services into location reminders for notes. onHandleWork,
 * fed through enqueueGeofenceTransition, logs and drops an error event and logs and ignores any
 * transition other than dwell or exit. For each geofence that triggered, it uses the request id as
 * the note id, switches off that note's location reminder and saves the note. It then posts a
 * notification whose actions lead to OnLocationResetReceiver, OnDismissReceiver and MainActivity.
 * The fields transitionText, note and preferences are overwritten for each geofence and read by
 * the notification code later in the same pass of the loop.
 */
package com.ixvifen.solutions.gearnotes.geofences;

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
import android.provider.Settings;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import app.data.Note;
import app.data.NotesDatabase;
import app.data.NoteUtils;
import app.util.ErrorLogger;
import app.ui.recycler.RecyclerViewUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;
import com.ixvifen.solutions.gearnotes.reminders.OnDismissReceiver;

import java.util.List;

/**
 * Listens for Geofence transition changes.
 *
 * Receives Geofence transition events from Location Services in the form of
 * an Intent containing the transition type and geofence id(s) that triggered
 * the transition.  Creates a notification as the output.
 */
public class GeofenceTransitionsJobIntentService extends JobIntentService {
	/**
	 * Fixed id passed to enqueueWork. JobIntentService needs one id per service class, so
	 * ReminderJobIntentService uses 2002 instead.
	 */
	private static final int JOB_ID = 2001;

	public String transitionText;
	public Note note;
	public SharedPreferences preferences;

	/**
	 * Convenience method for enqueuing work in to this service.
	 */
	public static void enqueueGeofenceTransition(Context context, Intent intent) {
		enqueueWork(context, GeofenceTransitionsJobIntentService.class, JOB_ID, intent);
	}

	/**
	 * Handles incoming geofencing events.
	 * @param intent carrying the geofencing event.
	 */
	@Override
	public void onHandleWork(final Intent intent) {
		GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
		// An error event carries no usable transition. Its error code is turned into a readable
		// message, logged, and the work ends there.
		if (geofencingEvent.hasError()) {
			String errorMessage = RecyclerViewUtils.getGeofenceErrorMessage(this,
					geofencingEvent.getErrorCode());
			ErrorLogger.logError("onHandleWork ", errorMessage,
					GeofenceTransitionsJobIntentService.class.getSimpleName(),
					"MyNotes");
			return;
		}

		int geofenceTransition = geofencingEvent.getGeofenceTransition();

		// Test that the reported transition was of interest.
		if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL
				|| geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {

			// Get the geofences that were triggered. A single event can trigger
			// multiple geofences.
			List<Geofence> triggeredGeofences = geofencingEvent.getTriggeringGeofences();

			// Get the transition details as a String.
			// Send notifications.
			String geofenceTransitionString;
			// Dwell and exit both map to the same close string, so the notification text is the
			// same for either transition.
			switch (geofenceTransition) {
				case Geofence.GEOFENCE_TRANSITION_ENTER:
					geofenceTransitionString = getString(R.string.geofence_transition_close);
					break;
				case Geofence.GEOFENCE_TRANSITION_DWELL:
					geofenceTransitionString = getString(R.string.geofence_transition_close);
					break;
				case Geofence.GEOFENCE_TRANSITION_EXIT:
					geofenceTransitionString = getString(R.string.geofence_transition_close);
					break;
				default:
					geofenceTransitionString = getString(R.string.geofence_unknown_transition);
					break;
			}

			// Each request id is read as a note id. For example, request id "42" loads note 42 and
			// also becomes notification id 42. A non-numeric request id throws
			// NumberFormatException and ends the work.
			for (Geofence triggeredGeofence : triggeredGeofences) {
				Long noteId = Long.parseLong(triggeredGeofence.getRequestId());
				preferences = NoteUtils.getDefaultPrefs(this);
				transitionText = geofenceTransitionString;

				// The database is opened and released around each note, so it is not held open
				// while the notification is built. getNote must return a note for the id, because
				// its fields are written right away.
				NotesDatabase mDatabase = NotesDatabase.getInstance(this);
				note = mDatabase.getNote(noteId);
				// Clearing isLocationActive makes the location reminder fire once. The snooze
				// action below goes through OnLocationResetReceiver to ResetLocationService, which
				// sets it back to true.
				note.isLocationActive = false;
				note.isEdited = true;
				note.isDropboxEdited = true;
				note.lastEdit = NoteUtils.currentTimeMillis();
				mDatabase.saveNote(note, false);
				NotesDatabase.release();

				// From Android O a notification needs a channel. Creating a channel again with the
				// same id and values leaves the existing channel as it was, so repeating this for
				// every event changes nothing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// The long id is narrowed to int. The same int is the notification id and
					// every PendingIntent request code, so a later event for this note replaces
					// its notification and refreshes its actions.
					int id = noteId.intValue();
					String channelId = "channel_notification_location";
					CharSequence channelName = getString(R.string.menu_reminder_location);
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
					mBuilder.setContentText(transitionText + " " + note.address);
					mBuilder.setTicker(note.title);
					NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
					bigText.bigText(transitionText + " " + note.address);
					mBuilder.setStyle(bigText);

					// Apply the channel.
					mBuilder.setChannelId(channelId);

					// Add image.
					if (note.hasFile) {
						// The attached file is decoded, down-sampled to about 1024 by 1024, and
						// used as the large icon. A null bitmap leaves the icon out.
						Bitmap imageBitmap = RecyclerViewUtils.decodeSampledBitmap(note.filePath,
								1024, 1024);
						if (imageBitmap != null) {
							mBuilder.setLargeIcon(imageBitmap);
						}
					}

					// Dismiss action.
					Intent dismissIntent = new Intent(this, OnDismissReceiver.class);
					dismissIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.notif_dismiss");
					dismissIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteId);
					// The dismiss and reset broadcasts share request code id but target different
					// receivers, so they remain separate PendingIntents. FLAG_UPDATE_CURRENT
					// replaces the extras of a matching PendingIntent already held for this note.
					PendingIntent piDismiss = PendingIntent.getBroadcast(this, id, dismissIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					// Reset action.
					Intent resetIntent = new Intent(this, OnLocationResetReceiver.class);
					resetIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.notif_reset_location");
					resetIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteId);
					PendingIntent piReset = PendingIntent.getBroadcast(this, id, resetIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					// Creates an intent that will start the main activity.
					Intent openIntent = new Intent(this, MainActivity.class);
					openIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.remote");
					openIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteId);
					// CLEAR_TOP with SINGLE_TOP reuses a MainActivity that is already on top and
					// delivers the intent to it, rather than starting a second instance.
					openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent mainIntent = PendingIntent.getActivity(this, id,
							openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(mainIntent);

					// Snooze sends piReset to turn the location reminder back on. Dismiss sends
					// piDismiss to OnDismissReceiver, which cancels the notification.
					mBuilder.addAction(R.drawable.notif_snooze_loc, getString(R.string.snooze_loc), piReset);
					mBuilder.addAction(R.drawable.notif_dismiss, getString(R.string.dismiss), piDismiss);

					// Issue the notification.
					mNotificationManager.notify(id, mBuilder.build());
				} else {
					// Before O there are no channels, so sound, vibration and LED come from
					// preferences. The ringtone defaults to the system notification sound, and a
					// lights_pref of "Default" means no custom LED colour.
					String ringtoneString = preferences.getString("ringtone_pref",
							Settings.System.DEFAULT_NOTIFICATION_URI.toString());
					boolean vibrateOn = preferences.getBoolean("vibration_pref", true);
					String lightsResult = preferences.getString("lights_pref", "Default");
					boolean isLedOn = !lightsResult.equals("Default");

					int id = noteId.intValue();
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

					mBuilder.setSmallIcon(R.drawable.notification);
					mBuilder.setAutoCancel(true);
					mBuilder.setContentTitle(note.title);
					mBuilder.setContentText(transitionText + " " + note.address);
					mBuilder.setTicker(note.title);
					NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
					bigText.bigText(transitionText + " " + note.address);
					mBuilder.setStyle(bigText);

					// Vibrate plus a custom LED gives default vibration and a coloured light
					// blinking 300 ms on and 1000 ms off. Vibrate alone gives default vibration
					// and default lights. A custom LED alone sets only the light. With neither, no
					// defaults are set.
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
					dismissIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteId);
					PendingIntent piDismiss = PendingIntent.getBroadcast(this, id, dismissIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					// Reset action.
					Intent resetIntent = new Intent(this, OnLocationResetReceiver.class);
					resetIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.notif_reset_location");
					resetIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteId);
					PendingIntent piReset = PendingIntent.getBroadcast(this, id, resetIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					// Creates an intent that will start the main activity.
					Intent openIntent = new Intent(this, MainActivity.class);
					openIntent.setAction("com.ixvifen.solutions.gearnotes.started_from.remote");
					openIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteId);
					openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent mainIntent = PendingIntent.getActivity(this, id,
							openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(mainIntent);

					mBuilder.addAction(R.drawable.notif_snooze_loc, getString(R.string.snooze_loc), piReset);
					mBuilder.addAction(R.drawable.notif_dismiss, getString(R.string.dismiss), piDismiss);

					NotificationManager mNotificationManager =
							(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

					// Issue the notification.
					mNotificationManager.notify(id, mBuilder.build());
				}

				// Mark rich notifications as enabled.
				if (!preferences.getBoolean("richNotifHasBeenEnabled", false)) {
					preferences.edit().putBoolean("richNotifHasBeenEnabled", true).commit();
				}

				// Passes the just-saved note with false. The time-reminder service makes the same
				// call with true.
				RecyclerViewUtils.showRichNotification(getApplicationContext(), note, false);
			}

		} else {
			// Enter and any other transition end here. The transition code is formatted into the
			// message and logged, and no note or notification is touched.
			String message = getString(R.string.geofence_transition_invalid_type,
					geofenceTransition);
			NoteUtils.logVerbose(GeofenceTransitionsJobIntentService.class.getSimpleName(),
					"MyNotes", message);
		}
	}

}
