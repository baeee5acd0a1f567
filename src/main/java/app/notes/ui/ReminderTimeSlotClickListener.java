/*
 * Quick-pick handler that picks a reminder time today from activity.timeSlotHours. It then closes
 * the due-date dialog, calls setReminderForSelected with true only when the reminder is still in
 * the future, and opens the date-time dialog. When no slot is ahead, reminderCalendar keeps
 * today's date with its earlier time of day.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.MainActivity;

import java.util.Calendar;

public class ReminderTimeSlotClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ReminderTimeSlotClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        activity.reminderCalendar.set(Calendar.YEAR, year);
        activity.reminderCalendar.set(Calendar.MONTH, month);
        activity.reminderCalendar.set(Calendar.DAY_OF_MONTH, day);
        Calendar slot = Calendar.getInstance();

        // Take the first of the day's time slots that is still ahead
        int index;
        // Only the first four entries are read, in array order; e.g. with hours 9, 12, 15 and 18
        // at 13:30, the 9 and 12 slots are past and 15:00 is chosen.
        for (index = 0; index < 4; ++index) {
            slot.set(Calendar.HOUR_OF_DAY, activity.timeSlotHours[index]);
            slot.set(Calendar.MINUTE, 0);
            slot.set(Calendar.SECOND, 0);
            // getTimeInMillis recomputes the calendar so that compareTo sees the new hour.
            slot.getTimeInMillis();
            int comparison = slot.compareTo(Calendar.getInstance());
            // compareTo returns 1 only when the slot is strictly after the current moment.
            if (comparison == 1) {
                // The slot object itself replaces reminderCalendar, with today's date from
                // getInstance; the date copied into the old calendar above is dropped.
                activity.reminderCalendar = slot;
                break;
            }
        }

        activity.reminderCalendar.getTime();
        activity.dueDateDialog.dismiss();
        // Checked again because the loop may have found no future slot, leaving the earlier time
        // of day.
        if (activity.reminderCalendar.compareTo(Calendar.getInstance()) == 1) {
            activity.setReminderForSelected(true, false);
        } else {
            activity.setReminderForSelected(false, false);
        }

        activity.showDateTimeDialog();
    }
}
