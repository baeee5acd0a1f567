/*
 * Success listener for the location settings check on the map activity: once settings are
 * satisfied it logs that and starts location updates on the activity's fused client with its
 * request and callback.
 */
package app.notes.ui;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.ixvifen.solutions.gearnotes.ActivityMap;

import app.data.NoteUtils;

public class LocationSuccessListener implements OnSuccessListener
{
	public final ActivityMap act;
	public LocationSuccessListener(ActivityMap act)
	{
		this.act = act;
	}
	@SuppressLint("MissingPermission") @Override
	public void onSuccess(Object o)
	{
		NoteUtils.logVerbose(act.getClass().getSimpleName(), "MyNotes", "All location settings are satisfied.");
		// Updates are delivered on the looper of the thread that runs this listener.
		act.fusedLocationClient.requestLocationUpdates(act.locationRequest, act.locationCallback, Looper.myLooper());
	}
}
