/*
 * Handles the confirm button of a new-install dialog: it sets the quick-guide flag and the
 * caller's key in SharedPreferences, closes the dialog and logs an event through Mint.
 */
package app.data;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.splunk.mint.Mint;

/**
 * New-Install-Clicklistener
 * 
 */
public class NewInstallClickListener implements DialogInterface.OnClickListener {

	public final SharedPreferences preferences;
	public final String key;

	/**
	 * Instantiates a new New-Install-Clicklistener
	 * @param screenHolder The Screenholder
	 * @param prefs Shared Preferences
	 * @param k String
	 */
	public NewInstallClickListener(ScreenHolder screenHolder, SharedPreferences prefs, String k) {
		preferences = prefs;
		key = k;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor;
		editor = preferences.edit();
		// The "quickGuide_6" flag is set along with whatever key the caller passed.
		editor.putBoolean("quickGuide_6", true);
		editor.putBoolean(key, true);
		// commit writes synchronously, so both flags are stored before the dialog closes.
		editor.commit();
		dialog.dismiss();
		Mint.logEvent("App_Newinstall_");
	}
}
