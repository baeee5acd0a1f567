package com.ixvifen.solutions.gearnotes.geofences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives geofence transitions and hands them to
 * {@link GeofenceTransitionsJobIntentService}, which updates the notes and
 * notifies the user.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		GeofenceTransitionsJobIntentService.enqueueGeofenceTransition(context, intent);
	}
}
