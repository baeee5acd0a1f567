/*
 * Dialog button handler that opens a fixed store web address through an ACTION_VIEW intent started
 * from the held activity. It writes no preferences.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixvifen.solutions.gearnotes.MainActivity;

public class StoreOpenClick implements DialogInterface.OnClickListener
{
	public final MainActivity activity;
	public StoreOpenClick(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		// startActivity throws ActivityNotFoundException if no app handles the URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/developer"));
		activity.startActivity(intent);
	}
}
