package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.FragmentNote;

import java.util.Calendar;

public class ThirdTimeSlotClick implements View.OnClickListener
{
	public final FragmentNote note;
	public final int hour;
	public final int minute;
	public ThirdTimeSlotClick(FragmentNote note, int hour, int minute)
	{
		this.note = note;
		this.hour = hour;
		this.minute = minute;
	}
	@Override
	public void onClick(View v)
	{
		note.reminderCalendar.set(Calendar.HOUR_OF_DAY, hour);
		note.reminderCalendar.set(Calendar.MINUTE, minute);
		// Seconds are zeroed so the time is a whole minute; getTime() makes the calendar recompute
		// before updateReminderViews reads it.
		note.reminderCalendar.set(Calendar.SECOND, 0);
		note.reminderCalendar.getTime();
		note.updateReminderViews();
		note.timeDialog.dismiss();
	}
}
