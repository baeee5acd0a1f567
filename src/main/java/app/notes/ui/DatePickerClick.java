package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.FragmentNote;

import app.data.DatePickerFragment;

public class DatePickerClick implements View.OnClickListener
{
	public final FragmentNote act;
	public DatePickerClick(FragmentNote act)
	{
		this.act = act;
	}
	@Override
	public void onClick(View v)
	{
		// The picker edits the fragment's shared calendar; the date dialog that launched it closes
		// at once.
		new DatePickerFragment(act, act.reminderCalendar).show(act.getFragmentManager(), "datePicker");
		act.dateDialog.dismiss();
	}
}
