/*
 * Click handler that opens a time picker seeded with the note's reminder calendar and then closes
 * the note's time dialog.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.FragmentNote;

import app.data.TimePickerFragment;

public class TimePickerOpenClick implements View.OnClickListener
{
	public final FragmentNote note;
	public TimePickerOpenClick(FragmentNote note)
	{
		this.note = note;
	}
	@Override
	public void onClick(View v)
	{
		new TimePickerFragment(note, note.reminderCalendar).show(note.getFragmentManager(), "timePicker");
		note.timeDialog.dismiss();
	}
}
