/*
 * Handles the Dismiss action of time and location notifications. It cancels the notification for
 * the note id in the extras and, for id 1000, also stores notificationDisabled_ as true.
 */
package com.ixvifen.solutions.gearnotes.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.data.NoteUtils;
import app.ui.recycler.RecyclerViewUtils;

public class OnDismissReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Bundle.getLong returns 0 when the extra is absent, so a missing id cancels notification
        // 0.
        Long id = bundle.getLong("com.ixvifen.solutions.gearnotes.note_id");

        // Dismiss this reminder.
        RecyclerViewUtils.cancelNotification(context, id);

        // Dismissing notification 1000 disables it for good.
        if (id.intValue() == 1000) {
            SharedPreferences sharedPref = NoteUtils.getDefaultPrefs(context);
            sharedPref.edit().putBoolean("notificationDisabled_", true).commit();
        }
    }
}
