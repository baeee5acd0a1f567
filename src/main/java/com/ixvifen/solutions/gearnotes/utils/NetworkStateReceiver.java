package com.ixvifen.solutions.gearnotes.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.cloud.sync.CloudSync;
import app.data.NoteUtils;

/**
 * Reacts to connectivity broadcasts. A sync is scheduled only when the device is online, the sync
 * interval is nonzero, a cloud account is linked and automatic sync is on.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public NetworkStateReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registered as the app starts, it is first handed the last broadcast, which is no change.
        if (isInitialStickyBroadcast()) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {

            SharedPreferences defaultSharedPreferences = NoteUtils.getDefaultPrefs(context);

            // "sync_interval" is stored as a string. "0" turns syncing off here, and a non-numeric
            // value makes Long.valueOf throw.
            Long syncInterval = Long.valueOf(defaultSharedPreferences.getString("sync_interval", "60"));
            if (syncInterval == 0) {
                return;
            }

            if (!CloudSync.isCloudLinked(context)) {
                return; // no cloud storage linked ignore this part
            }

            // just perform a sync if automatic sync is enabled
            if (!defaultSharedPreferences.getBoolean("sync_checkbox", false)) {
                return;
            }

            // Each check above returns early, so this runs only after all of them pass.
            NoteUtils.scheduleOneShotSync(context, 2L);
        }
    }
}
