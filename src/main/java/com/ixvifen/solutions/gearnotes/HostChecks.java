package com.ixvifen.solutions.gearnotes;

/**
 * Checks on the fragment host of ActivityNote.
 */
public class HostChecks {

    /**
     * The branch ActivityNote.onBackPressed takes while no fragment host is set. The back press
     * needs the host, so it fails here as a use of the null host would.
     */
    public static void onMissingHost() {
        throw new NullPointerException("ActivityNote.fragmentHost is null");
    }
}
