/*
 * Handles the snooze action of a location notification. It cancels the notification for the note
 * id in the extras, then starts ResetLocationService with that id to turn the location reminder
 * back on.
 */
package com.ixvifen.solutions.gearnotes.geofences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ui.recycler.RecyclerViewUtils;

public class OnLocationResetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Long noteId = bundle.getLong("com.ixvifen.solutions.gearnotes.note_id");

        RecyclerViewUtils.cancelNotification(context, noteId);

        Intent service = new Intent(context, ResetLocationService.class);
        service.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteId);
        context.startService(service);
    }
}
