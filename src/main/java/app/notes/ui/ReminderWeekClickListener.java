/*
 * Quick-pick handler that sets reminderCalendar to 09:00:00 seven days after today. It then closes
 * the due-date dialog, calls setReminderForSelected(true, false) and opens the date-time dialog.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.MainActivity;

import java.util.Calendar;

public class ReminderWeekClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ReminderWeekClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Copies today's date in.
        activity.reminderCalendar.set(Calendar.YEAR, year);
        activity.reminderCalendar.set(Calendar.MONTH, month);
        activity.reminderCalendar.set(Calendar.DAY_OF_MONTH, day);
        // Seven days keeps the same weekday and rolls the month when needed, e.g. the 28th of a
        // 30-day month becomes the 5th of the next month.
        activity.reminderCalendar.add(Calendar.DAY_OF_MONTH, 7);
        activity.reminderCalendar.set(Calendar.HOUR_OF_DAY, 9);
        activity.reminderCalendar.set(Calendar.MINUTE, 0);
        activity.reminderCalendar.set(Calendar.SECOND, 0);
        // Forces the calendar to recompute after the set calls, before other code reads it.
        activity.reminderCalendar.getTime();
        activity.dueDateDialog.dismiss();
        activity.setReminderForSelected(true, false);
        activity.showDateTimeDialog();
    }
}
