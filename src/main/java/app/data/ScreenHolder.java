package app.data;

import android.app.Activity;
import android.view.View;

/**
 * Holder for the Activity data
 * 
 */
public class ScreenHolder {

	public Activity activity;

	/**
	 * Instantiates a new Screen-Holder
	 * 
	 * @param a The Activity
	 */
	public ScreenHolder(Activity a) {
		activity = a;
	}

	/**
	 * Lets a View.OnClickListener such as AboutClickListener act as a clickable text link.
	 */
	public static class LinkSpan extends android.text.style.ClickableSpan {
		public View.OnClickListener listener;
		public LinkSpan(View.OnClickListener listener) {
			this.listener = listener;
		}
		@Override
		public void onClick(View widget) {
			// The listener must be non-null.
			listener.onClick(widget);
		}
	}
}
