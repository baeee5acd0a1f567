/*
 * Success listener for the location settings check on the map-of-notes activity: it logs that
 * settings are satisfied and requests location updates through the activity's fused client,
 * request and callback.
 */
package app.notes.ui;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.ixvifen.solutions.gearnotes.ActivityMapOfNotes;

import app.data.NoteUtils;

public class NotesLocationSuccessListener implements OnSuccessListener
{
	public final ActivityMapOfNotes activity;
	public NotesLocationSuccessListener(ActivityMapOfNotes activity)
	{
		this.activity = activity;
	}
	@SuppressLint("MissingPermission") @Override
	public void onSuccess(Object o
	)
	{
		NoteUtils.logVerbose(activity.getClass().getSimpleName(), "MyNotes", "All location settings are satisfied.");
		// Callbacks run on the looper of the thread that runs this listener.
		activity.fusedLocationClient.requestLocationUpdates(activity.locationRequest, activity.locationCallback, Looper.myLooper());
	}
}
