package app.data;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.splunk.mint.Mint;

/**
 * Upgrade Clicklistener
 * 
 */
public class UpgradeClickListener implements DialogInterface.OnClickListener {

	public final SharedPreferences preferences;
	public final String key;

	/**
	 * Instantiates a new Upgrade-Clicklistener
	 * 
	 * @param screenHolder The Screenholder
	 * @param prefs Shared Preferences
	 * @param k String
	 */
	public UpgradeClickListener(ScreenHolder screenHolder, SharedPreferences prefs, String k) {
		preferences = prefs;
		key = k;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor;
		editor = preferences.edit();
		// The caller's key is set to true and commit writes it synchronously before the dialog
		// closes.
		editor.putBoolean(key, true);
		editor.commit();
		dialog.dismiss();
		Mint.logEvent("App_Upgrade_");
	}
}
