/*
 * Choice listener for the sort dialog that disables the negative button while the first choice is
 * selected and enables it for any other choice, checking again on each selection.
 */
package app.notes.ui;

import android.app.AlertDialog;

import com.ixvifen.solutions.gearnotes.MainActivity;

import app.checklist.v2.SingleChoiceAdapter;

public class SortChoiceListener implements SingleChoiceAdapter.OnChoiceListener
{
	public final MainActivity act;
	public final SingleChoiceAdapter selector;
	public final AlertDialog dialog;

	public SortChoiceListener(MainActivity act, SingleChoiceAdapter selector, AlertDialog dialog)
	{
		this.act = act;
		this.selector = selector;
		this.dialog = dialog;
	}
	/**
	 * It reads selector.selectedIndex rather than which, so the adapter must update its index
	 * before it notifies this listener.
	 */
	@Override
	public void onChoiceSelected(int which)
	{
		// The negative button is disabled while the first choice is selected
		if(selector.selectedIndex == 0)
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
		else
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
	}
}
