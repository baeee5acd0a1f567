/*
 * Click handler that opens a date picker seeded with the note's reminder calendar, then closes the
 * note's date dialog so only the picker stays on screen.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.FragmentNote;

import app.data.DatePickerFragment;

public class DatePickerClick implements View.OnClickListener
{
	public final FragmentNote note;
	public DatePickerClick(FragmentNote note)
	{
		this.note = note;
	}
	@Override
	public void onClick(View v)
	{
		new DatePickerFragment(note, note.reminderCalendar).show(note.getFragmentManager(), "datePicker");
		note.dateDialog.dismiss();
	}
}
