/*
 * At process start, asks the accessory SDK for the watch agent and registers a connectivity
 * receiver at runtime; it also holds the static flags that gate cloud sync.
 */
package com.ixvifen.solutions.gearnotes;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.ixvifen.solutions.gearnotes.sap.SAPServiceProvider;
import com.ixvifen.solutions.gearnotes.utils.NetworkStateReceiver;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class MyNotesApplication extends Application {
    /**
     * Process-wide sync flags: both sync services do nothing while syncBlocked or syncInProgress
     * is true, and they hold syncInProgress true for the length of a run.
     */
    public static boolean syncBlocked = false;
    public static boolean syncInProgress = false;
    public static boolean syncPending = false;
    /** The watch link's agent, once the accessory SDK has built it. */
    public SAPServiceProvider watchAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The request is asynchronous: watchAgent stays null until onAgentAvailable runs, and
        // stays null if onError is called instead.
        SAAgentV2.requestAgent(this, SAPServiceProvider.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                watchAgent = (SAPServiceProvider) agent;
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.e("MyNotesApplication", "No watch agent: " + message);
            }
        });
        // From target SDK 24 a receiver in the manifest gets no connectivity broadcast.
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
