/*
 * Dialog button handler that marks the back-press dialog as already shown and stores "1" as
 * back_press_pref in the given preferences, then logs a Mint feature event.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ixvifen.solutions.gearnotes.FragmentNote;
import com.splunk.mint.Mint;

public class BackPressDialogClick implements DialogInterface.OnClickListener
{
	public final SharedPreferences preferences;
	public BackPressDialogClick(FragmentNote note, SharedPreferences preferences)
	{
		this.preferences = preferences;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		// Each edit is committed on its own and synchronously, before the event is logged.
		preferences.edit().putBoolean("onBackPressedHasBeenShown_", true).commit();
		preferences.edit().putString("back_press_pref", "1").commit();
		Mint.logEvent("Feature_Notechanges_dialog");
	}
}
