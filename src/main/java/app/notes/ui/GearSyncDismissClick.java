/*
 * Dialog button handler that commits gearSyncHasBeenShown_ as true in the activity's preferences
 * and does nothing else.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.MainActivity;

public class GearSyncDismissClick implements DialogInterface.OnClickListener
{
	public final MainActivity activity;
	public GearSyncDismissClick(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.prefs.edit().putBoolean("gearSyncHasBeenShown_", true).commit();
	}
}
