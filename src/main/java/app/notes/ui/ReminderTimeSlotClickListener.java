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
        int year = today.get(1);
        int month = today.get(2);
        int day = today.get(5);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
        activity.reminderCalendar.set(1, year);
        activity.reminderCalendar.set(2, month);
        activity.reminderCalendar.set(5, day);
        Calendar slot = Calendar.getInstance();

        // Take the first of the day's time slots that is still ahead
        int index;
        // timeSlotHours needs at least four entries. If no slot is still ahead, reminderCalendar
        // keeps today's date with its previous time.
        for (index = 0; index < 4; ++index) {
            slot.set(11, activity.timeSlotHours[index]);
            slot.set(12, 0);
            slot.set(13, 0);
            // Forces Calendar to recompute after set(), before comparing. compareTo returns 1 only
            // when slot is later than now.
            slot.getTimeInMillis();
            int comparison = slot.compareTo(Calendar.getInstance());
            if (comparison == 1) {
                activity.reminderCalendar = slot;
                break;
            }
        }

        activity.reminderCalendar.getTime();
        activity.dueDateDialog.dismiss();
        if (activity.reminderCalendar.compareTo(Calendar.getInstance()) == 1) {
            activity.setReminderForSelected(true, false);
        } else {
            activity.setReminderForSelected(false, false);
        }

        activity.showDateTimeDialog();
    }
}
