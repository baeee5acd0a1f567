/*
 * Runnable that starts a Mint crash-reporting session for the given application, first turning off
 * network monitoring and tagging the environment as Release.
 */
package app.data;

import android.app.Application;

import com.splunk.mint.Mint;

public final class CrashReporterInitTask implements Runnable {
    public final Application application;

    public CrashReporterInitTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        Mint.disableNetworkMonitoring();
        Mint.setApplicationEnvironment("Release");
        Mint.initAndStartSession(application, "YOUR_MINT_API_KEY");
    }
}
