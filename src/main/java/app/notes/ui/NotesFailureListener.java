/*
 * Failure listener for the location settings check on the map-of-notes activity. It reads the
 * failure's status code: when a resolution is possible it launches the system settings dialog, and
 * when settings cannot be changed it logs, shows a toast and clears requestingLocationUpdates. Any
 * other code matches no case and is ignored.
 */
package app.notes.ui;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.ixvifen.solutions.gearnotes.ActivityMapOfNotes;

import app.data.NoteUtils;

public class NotesFailureListener implements OnFailureListener
{
	public final ActivityMapOfNotes activity;
	public NotesFailureListener(ActivityMapOfNotes activity)
	{
		this.activity = activity;
	}
	@Override
	public void onFailure(Exception e)
	{
		// The failure must be an ApiException; another exception type makes this cast throw
		// ClassCastException.
		int statusCode = ((ApiException) e).getStatusCode();
		switch(statusCode)
		{
			case CommonStatusCodes.RESOLUTION_REQUIRED:
				NoteUtils.logVerbose(activity.getClass().getSimpleName(), "MyNotes", "Location settings are not satisfied. Attempting to upgrade location settings ");
				try
				{
					// Show the dialog by calling startResolutionForResult().
					ResolvableApiException rae = (ResolvableApiException) e;
					// Request code 1 is the code the activity receives in its result callback for
					// this dialog.
					rae.startResolutionForResult(activity, 1);
				}
				catch(IntentSender.SendIntentException sie)
				{
					NoteUtils.logVerbose(activity.getClass().getSimpleName(), "MyNotes", "PendingIntent unable to execute request.");
				}
				break;
			case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
				String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
				NoteUtils.logVerbose(activity.getClass().getSimpleName(), "MyNotes", errorMessage);
				// Unlike the map activity's failure listener, this one also shows the message to
				// the user as a toast.
				NoteUtils.showStyledToast(activity, errorMessage, true);
				activity.requestingLocationUpdates = false;
		}
	}
}
