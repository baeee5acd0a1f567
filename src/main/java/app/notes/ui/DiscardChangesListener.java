/*
 * On confirming a discard, records in shared preferences that the back-press prompt was shown and
 * stores the back-press choice, then logs an analytics event.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ixvifen.solutions.gearnotes.FragmentNote;
import com.splunk.mint.Mint;

public class DiscardChangesListener implements DialogInterface.OnClickListener {

    public final SharedPreferences preferences;

    public DiscardChangesListener(FragmentNote note, SharedPreferences preferences){
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        preferences.edit().putBoolean("onBackPressedHasBeenShown_", true).commit();
        // Each edit is committed on its own and synchronously, so both values are on disk before
        // the event is logged.
        preferences.edit().putString("back_press_pref", "2").commit();
        Mint.logEvent("Feature_Notechanges_discard");
    }
}
