/*
 * Sets the reminder date to one month after today while keeping the reminder's time of day, then
 * refreshes the reminder views and closes the date dialog.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.FragmentNote;

import java.util.Calendar;

public class ReminderOneMonthListener implements View.OnClickListener {

    public final FragmentNote note;

    public ReminderOneMonthListener(FragmentNote note) {
        this.note = note;
    }

    @Override
    public void onClick(View view) {
        final Calendar c = Calendar.getInstance();
        final int curYear = c.get(Calendar.YEAR);
        final int curMonth = c.get(Calendar.MONTH);
        final int curDay = c.get(Calendar.DAY_OF_MONTH);
        note.reminderCalendar.set(Calendar.YEAR, curYear);
        note.reminderCalendar.set(Calendar.MONTH, curMonth);
        note.reminderCalendar.set(Calendar.DAY_OF_MONTH, curDay);
        // Adding a month clamps the day to the target month's length; for example, January 31
        // gives the last day of February.
        note.reminderCalendar.add(Calendar.MONTH, 1);
        note.reminderCalendar.getTime();
        note.updateReminderViews();
        note.dateDialog.dismiss();
    }
}
