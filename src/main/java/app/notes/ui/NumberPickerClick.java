/*
 * Click handler that opens the snooze duration dialog for the note and then closes the note's time
 * dialog.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.FragmentNote;

import app.data.SnoozeDurationDialog;

public class NumberPickerClick implements View.OnClickListener
{
	public final FragmentNote note;
	public NumberPickerClick(FragmentNote note)
	{
		this.note = note;
	}
	@Override
	public void onClick(View v)
	{
		new SnoozeDurationDialog(note).show(note.getFragmentManager(), "numberPicker");
		note.timeDialog.dismiss();
	}
}
