package com.splunk.mint;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Splunk MINT (com.splunk.mint.Mint), the crash-reporting service. It sends nothing
 * and installs no crash handler; it keeps the logged events and the session settings so a caller
 * can read them.
 */
public final class Mint {
    /** Logged event names, oldest first; events come from several threads. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static Context sessionContext;
    public static String sessionApiKey;
    public static boolean networkMonitoringDisabled;
    public static String applicationEnvironment;

    private Mint() {
    }

    public static void logEvent(String eventName) {
        events.add(eventName);
    }

    /** Takes an Application as well, which is a Context. */
    public static void initAndStartSession(Context context, String apiKey) {
        sessionContext = context;
        sessionApiKey = apiKey;
    }

    public static void disableNetworkMonitoring() {
        networkMonitoringDisabled = true;
    }

    public static void setApplicationEnvironment(String environment) {
        applicationEnvironment = environment;
    }
}
