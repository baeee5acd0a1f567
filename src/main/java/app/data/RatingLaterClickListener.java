package app.data;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.splunk.mint.Mint;

/**
 * Rating Later Clicklistener
 * 
 */
public class RatingLaterClickListener implements DialogInterface.OnClickListener {

    public final SharedPreferences preferences;

	/**
	 * Instantiates a new RatingLaterClickListener
	 * 
	 * @param host The RatingHost
	 * @param prefs Shared Preferences
	 */
    public RatingLaterClickListener(RatingHost host, SharedPreferences prefs) {
        preferences = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sets "ratingCounter_" back to 1 and leaves "ratingCancelled_" untouched.
        preferences.edit().putInt("ratingCounter_", 1).commit();
        dialog.dismiss();
		Mint.logEvent("App_Rating_LATER");
    }
}
