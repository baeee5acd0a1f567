/*
 * Passes each received broadcast, intent unchanged, to DropboxJobIntentService.startSync, which
 * queues it as job work.
 */
package com.ixvifen.solutions.gearnotes.dropbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Description Dropbox sync receiver to queue work
 */
public class DropboxSyncReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DropboxJobIntentService.startSync(context, intent);
    }
}
