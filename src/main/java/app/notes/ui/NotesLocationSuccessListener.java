package app.notes.ui;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.ixvifen.solutions.gearnotes.ActivityMapOfNotes;

import app.data.NoteUtils;

public class NotesLocationSuccessListener implements OnSuccessListener
{
	public final ActivityMapOfNotes notes;
	public NotesLocationSuccessListener(ActivityMapOfNotes notes)
	{
		this.notes = notes;
	}
	/**
	 * Lint's permission check is suppressed, so location permission must already be granted when
	 * the settings check succeeds.
	 */
	@SuppressLint("MissingPermission") @Override
	public void onSuccess(Object o
	)
	{
		NoteUtils.logVerbose(notes.getClass().getSimpleName(), "MyNotes", "All location settings are satisfied.");
		// Updates arrive on the calling thread's Looper, so this must run on a thread that has
		// one.
		notes.fusedLocationClient.requestLocationUpdates(notes.locationRequest, notes.locationCallback, Looper.myLooper());
	}
}
