package app.data;

import android.app.Activity;

/**
 * Holder for the Activity used by the rating dialog
 * 
 */
public class RatingHost {
	
	/**
	 * Used to start intents, so it must be set before any listener fires.
	 */
	public Activity activity;

	/**
	 * Instantiates a new RatingHost
	 * 
	 * @param a The Activity
	 */
	public RatingHost(Activity a) {
		activity = a;
	}
}
