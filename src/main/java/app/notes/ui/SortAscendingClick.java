/*
 * Sort dialog button that takes the option at the selector's current index, applies it in
 * ascending order, reloads the notes and logs a Mint event named from the activity's sortingPref
 * and orderByPref.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.splunk.mint.Mint;

import java.util.List;

import app.checklist.v2.SingleChoiceAdapter;

/**
* Click handler for the sort dialog's ascending button
* */
public class SortAscendingClick implements DialogInterface.OnClickListener
{
	public final MainActivity activity;
	public final SingleChoiceAdapter selector;
	public final List sortOptions;
	public SortAscendingClick(MainActivity activity, SingleChoiceAdapter selector, List sortOptions)
	{
		this.activity = activity;
		this.selector = selector;
		this.sortOptions = sortOptions;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// selectedIndex must be a valid index into sortOptions, and that entry must be a String or
		// the cast throws.
		String selectedSortOption = (String)sortOptions.get(selector.selectedIndex);
		MainActivity.applySortOrder(activity, selectedSortOption, "ASC");
		activity.reloadNotes();
		Mint.logEvent("Feature_Sortingorder_" + activity.sortingPref + "_" + activity.orderByPref);
	}
}
