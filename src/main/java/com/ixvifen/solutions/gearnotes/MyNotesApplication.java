package com.ixvifen.solutions.gearnotes;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixvifen.solutions.gearnotes.utils.NetworkStateReceiver;

public class MyNotesApplication extends Application {
    /**
     * These are process-wide flags shared by DropboxJobIntentService and DropboxSyncService. A run
     * in either one makes the other skip, and a set syncBlocked stops both.
     */
    public static boolean syncBlocked = false;
    public static boolean syncInProgress = false;
    public static boolean syncPending = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // From target SDK 24 a receiver in the manifest gets no connectivity broadcast.
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
