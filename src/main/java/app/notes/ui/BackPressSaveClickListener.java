/*
 * Dialog button handler that records in shared preferences that the back-press prompt has been
 * shown and stores "0" under "back_press_pref", then logs a save event to Mint.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ixvifen.solutions.gearnotes.FragmentNote;
import com.splunk.mint.Mint;

public class BackPressSaveClickListener implements DialogInterface.OnClickListener {
    public final SharedPreferences preferences;

    public BackPressSaveClickListener(FragmentNote fragment, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each value goes through its own editor and is committed synchronously, so both writes
        // finish before the event is logged.
        preferences.edit().putBoolean("onBackPressedHasBeenShown_", true).commit();
        preferences.edit().putString("back_press_pref", "0").commit();
        Mint.logEvent("Feature_Notechanges_save");
    }
}
