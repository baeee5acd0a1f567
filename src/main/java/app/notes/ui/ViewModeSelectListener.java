/*
 * Choice listener for the view-mode dialog that saves the chosen option as notes_view_pref,
 * refreshes the current screen, sets the notes adapter's layout mode from the stored preference
 * and redraws the adapter, then logs a Mint event and closes the dialog.
 */
package app.notes.ui;

import android.app.AlertDialog;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.splunk.mint.Mint;

import java.util.List;

import app.checklist.v2.NoteAdapter;
import app.checklist.v2.SingleChoiceAdapter;
import app.data.NoteUtils;

public class ViewModeSelectListener implements SingleChoiceAdapter.OnChoiceListener
{
	public final MainActivity act;
	public final SingleChoiceAdapter selector;
	public final List viewOptions;
	public final AlertDialog dialog;

	public ViewModeSelectListener(MainActivity act, SingleChoiceAdapter selector, List viewOptions, AlertDialog dialog)
	{
		this.act = act;
		this.selector = selector;
		this.viewOptions = viewOptions;
		this.dialog = dialog;
	}

	@Override
	public void onChoiceSelected(int which)
	{
		String selectedViewPreference = (String)viewOptions.get(selector.selectedIndex);
		act.prefs.edit().putString("notes_view_pref", selectedViewPreference).commit();
		act.updateScreen(act.screenIndex);
		// The layout mode is read back from the default preferences through the adapter's app
		// context, with singlecolumn as the fallback when the key is absent.
		act.notesAdapter.layoutMode = NoteUtils.getDefaultPrefs(NoteAdapter.appContext).getString("notes_view_pref", "singlecolumn");
		act.notesAdapter.notifyDataSetChanged();
		Mint.logEvent("Feature_View_" + selectedViewPreference);
		dialog.dismiss();
	}
}
