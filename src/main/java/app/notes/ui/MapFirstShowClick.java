/*
 * Dialog button handler that sets firstMapShown on the map activity and commits that same value
 * under firstMapHasBeenShown_, keeping the field and the stored preference in step.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.ActivityMap;

public class MapFirstShowClick implements DialogInterface.OnClickListener
{
	public final ActivityMap activity;
	public MapFirstShowClick(ActivityMap activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		activity.firstMapShown = true;
		activity.preferences.edit().putBoolean("firstMapHasBeenShown_", activity.firstMapShown).commit();
	}
}
