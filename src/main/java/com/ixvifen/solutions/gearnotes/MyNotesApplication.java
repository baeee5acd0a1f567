package com.ixvifen.solutions.gearnotes;

import android.app.Application;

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
    }
}
