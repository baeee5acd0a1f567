/*
 * Dialog button handler that commits gearSyncHasBeenShown_ as true, as GearSyncDismissClick does,
 * and then opens a fixed web address through an ACTION_VIEW intent started from the activity.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixvifen.solutions.gearnotes.MainActivity;

public class GearSyncSiteClick implements DialogInterface.OnClickListener
{
	public final MainActivity activity;
	public GearSyncSiteClick(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.prefs.edit().putBoolean("gearSyncHasBeenShown_", true).commit();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://links.example/developer"));
		activity.startActivity(intent);
	}
}
