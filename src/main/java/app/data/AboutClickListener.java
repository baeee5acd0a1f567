/*
 * Opens the about screen when a view is clicked, using the Activity held by the ScreenHolder given
 * at construction.
 */
package app.data;

import android.content.Intent;
import android.view.View;

import com.ixvifen.solutions.gearnotes.ActivityAbout;

/**
 * About-Clicklistener
 * 
 */
public class AboutClickListener implements View.OnClickListener {

	public final ScreenHolder screen;
	
	/**
	 * Instantiates a new About-Clicklistener
	 * 
	 * @param screenHolder The Screenholder
	 */
	public AboutClickListener(ScreenHolder screenHolder) {
    	screen = screenHolder;
	}

	@Override
	public void onClick(View paramView) {
		// The Intent is built from the holder's Activity, which also launches it.
		Intent intent = new Intent(screen.activity, ActivityAbout.class);
		screen.activity.startActivity(intent);
	}
}
