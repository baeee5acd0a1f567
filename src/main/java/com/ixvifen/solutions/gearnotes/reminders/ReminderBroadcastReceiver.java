package com.ixvifen.solutions.gearnotes.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives alarm intents and hands them to {@link ReminderJobIntentService},
 * which builds and displays the Notification.
 */
public class ReminderBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ReminderJobIntentService.enqueueReminder(context, intent);
	}
}
