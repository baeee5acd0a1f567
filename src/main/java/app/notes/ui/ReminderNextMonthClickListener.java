package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.MainActivity;

import java.util.Calendar;

public class ReminderNextMonthClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ReminderNextMonthClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar today = Calendar.getInstance();
        int year = today.get(1);
        int month = today.get(2);
        int day = today.get(5);
        // Copies today's date in. Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
        activity.reminderCalendar.set(1, year);
        activity.reminderCalendar.set(2, month);
        activity.reminderCalendar.set(5, day);
        // Adding a month clamps the day to the month's length, e.g. 31 January becomes 28 or 29
        // February.
        activity.reminderCalendar.add(2, 1);
        // The reminder is set for 09:00:00; milliseconds are left as they were.
        activity.reminderCalendar.set(11, 9);
        activity.reminderCalendar.set(12, 0);
        activity.reminderCalendar.set(13, 0);
        activity.reminderCalendar.getTime();
        activity.dueDateDialog.dismiss();
        activity.setReminderForSelected(true, false);
        activity.showDateTimeDialog();
    }
}
