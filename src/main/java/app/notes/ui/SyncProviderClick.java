/*
 * Click handler for the sync provider dialog. It first commits the first-use-shown and
 * dataVersion_2 flags, then maps the checked radio button to a provider name and connects that
 * provider; for none it saves a none cloud state and turns sync_checkbox off. Finally it logs the
 * choice to Mint and closes the dialog.
 */
package app.notes.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;
import com.splunk.mint.Mint;

import app.cloud.sync.CloudSync;
import app.data.NoteUtils;

public class SyncProviderClick implements View.OnClickListener
{
	public final MainActivity activity;
	public final RadioGroup group;
	public final Dialog dialog;
	public SyncProviderClick(MainActivity activity, RadioGroup group, Dialog dialog)
	{
		this.activity = activity;
		this.group = group;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		// Both flags are written first, whichever button is checked, including none.
		activity.prefs.edit().putBoolean("firstUseHasBeenShown_", true).commit();
		NoteUtils.getDefaultPrefs(activity).edit().putBoolean("dataVersion_2", true).commit();
		// Stays null when no radio button matches, so nothing is connected and the event is logged
		// as App_Syncapi_null.
		String selectedCloudStorage = null;
		// getCheckedRadioButtonId returns -1 when nothing is checked, which matches no branch.
		if(group.getCheckedRadioButtonId() == R.id.radio0)
		{ // Dropbox
			selectedCloudStorage = "dropbox";
			MainActivity.connectCloudStorage(activity, "dropbox");
		}
		else if(group.getCheckedRadioButtonId() == R.id.radio1)
		{ // Drive
			selectedCloudStorage = "googledrive";
			MainActivity.connectCloudStorage(activity, "googledrive");
		}
		else if(group.getCheckedRadioButtonId() == R.id.radio2)
		{ // OneDrive
			selectedCloudStorage = "onedrive";
			MainActivity.connectCloudStorage(activity, "onedrive");
		}
		else if(group.getCheckedRadioButtonId() == R.id.radio3)
		{ // Box
			selectedCloudStorage = "box";
			MainActivity.connectCloudStorage(activity, "box");
		}
		else if(group.getCheckedRadioButtonId() == R.id.radio4)
		{ // pCloud
			selectedCloudStorage = "pcloud";
			MainActivity.connectCloudStorage(activity, "pcloud");
		}
		else if(group.getCheckedRadioButtonId() == R.id.radio5)
		{ // None
			// "none" unlinks the account and turns sync off, as a failed link does.
			selectedCloudStorage = "none";
			CloudSync.saveCloudState(activity, "none", "none");
			activity.prefs.edit().putBoolean("sync_checkbox", false).commit();
		}
		Mint.logEvent("App_Syncapi_" + selectedCloudStorage);
		dialog.dismiss();
	}
}
