/*
 * Handles the rate button of the rating dialog: it stores that the prompt is finished, closes the
 * dialog, opens this app's store page through the held Activity and logs an event through Mint.
 */
package app.data;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.splunk.mint.Mint;

/**
 * Rating and Rate Clicklistener
 * 
 */
public class RatingRateClickListener implements DialogInterface.OnClickListener {

    public final RatingHost host;
    public final SharedPreferences preferences;

	/**
	 * Instantiates a new RatingRateClickListener
	 * 
	 * @param h The RatingHost
	 * @param prefs Shared Preferences
	 */
    public RatingRateClickListener(RatingHost h, SharedPreferences prefs) {
        host = h;
        preferences = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The same "ratingCancelled_" flag the never button sets, so after rating the prompt is
        // treated as done.
        preferences.edit().putBoolean("ratingCancelled_", true).commit();
        dialog.dismiss();
        // ACTION_VIEW with a web URI lets the system pick a handler for the store page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ixvifen.solutions.gearnotes"));
        host.activity.startActivity(intent);
		Mint.logEvent("App_Rating_RATING");
    }
}
