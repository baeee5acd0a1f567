package app.data;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.splunk.mint.Mint;

/**
 * Rating Never Clicklistener
 * 
 */
public class RatingNeverClickListener implements DialogInterface.OnClickListener {

    public final SharedPreferences preferences;

	/**
	 * Instantiates a new RatingNeverClickListener
	 * 
	 * @param host The RatingHost
	 * @param prefs Shared Preferences
	 */
    public RatingNeverClickListener(RatingHost host, SharedPreferences prefs) {
        preferences = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sets the same "ratingCancelled_" flag as RatingRateClickListener; the two choices differ
        // only in the event they log.
        preferences.edit().putBoolean("ratingCancelled_", true).commit();
        dialog.dismiss();
		Mint.logEvent("App_Rating_NEVER");
    }
}
