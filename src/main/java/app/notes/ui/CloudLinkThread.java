/*
 * Links a cloud storage account off the UI thread. It logs in, stores the storage's serialized
 * state with the cloud name, turns the sync preference on, starts a sync and reports success. Any
 * exception in these steps resets the stored state to "none" and turns sync off. In every case the
 * toolbar is refreshed on the UI thread.
 */
package app.notes.ui;

import app.cloud.sync.CloudSync;
import app.data.NoteUtils;

import com.cloudrail.si.interfaces.CloudStorage;
import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;
import com.splunk.mint.Mint;

public class CloudLinkThread extends Thread {
    public final MainActivity activity;
    public final String cloudName;
    public final CloudStorage storage;

    public CloudLinkThread(MainActivity activity, String cloudName, CloudStorage storage) {
        this.activity = activity;
        this.cloudName = cloudName;
        this.storage = storage;
    }

    @Override
    public void run() {
        try {
            // The flag is set before login() runs, so it is already true while a Google Drive
            // login is in progress.
            if (cloudName.equals("googledrive"))
                activity.awaitingCloudAuth = true;

            storage.login();

            // saveAsString turns the logged-in storage into a string, which is stored together
            // with the cloud name.
            CloudSync.saveCloudState(activity, cloudName,
                    storage.saveAsString());

            activity.prefs.edit()
                    .putBoolean("sync_checkbox", true).commit();

            NoteUtils.startDropboxSync(activity);

            NoteUtils.showSnackbar(activity.container, activity.getString(R.string.dialog_cloud_linksuccess_title),
                    false);

            Mint.logEvent("App_Syncapi_" + cloudName);
        } catch (Exception ex) {

            // Also reached when a step after login fails, so any state saved on the success path
            // is replaced with "none".
            CloudSync.saveCloudState(activity, "none", "none");

            activity.prefs.edit()
                    .putBoolean("sync_checkbox", false).commit();

            // This thread is not the UI thread, so the failure dialog is posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.showLinkFailureDialog(activity);
                }
            });

            Mint.logEvent("App_Syncapi_none");

        } finally {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateToolbar(activity.drawerGroup);
                }
            });
        }
    }
}
