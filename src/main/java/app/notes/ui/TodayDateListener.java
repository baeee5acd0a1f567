/*
 * Sets the reminder date of the note being edited to today, keeping its time of day, then
 * refreshes the reminder views and closes the date dialog.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.FragmentNote;

import java.util.Calendar;

public class TodayDateListener implements View.OnClickListener {

    public final FragmentNote note;

    public TodayDateListener(FragmentNote note){
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        note.reminderCalendar.set(Calendar.YEAR, year);
        note.reminderCalendar.set(Calendar.MONTH, month);
        note.reminderCalendar.set(Calendar.DAY_OF_MONTH, day);
        // getTime forces the calendar to recompute its fields after the set calls, so later reads
        // see the new date.
        note.reminderCalendar.getTime();

        note.updateReminderViews();
        note.dateDialog.dismiss();
    }
}
