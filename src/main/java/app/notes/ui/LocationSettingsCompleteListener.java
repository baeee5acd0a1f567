/*
 * Completion listener that clears the activity's requestingLocationUpdates flag whenever the task
 * finishes, because onComplete runs on both success and failure.
 */
package app.notes.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixvifen.solutions.gearnotes.ActivityMap;

public class LocationSettingsCompleteListener implements OnCompleteListener<Void>
{
	public final ActivityMap act;
	public LocationSettingsCompleteListener(ActivityMap act)
	{
		this.act = act;
	}
	@Override
	public void onComplete(Task<Void> task)
	{
		act.requestingLocationUpdates = false;
	}
}
