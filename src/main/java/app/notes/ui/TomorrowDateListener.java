/*
 * Sets the reminder date of the note being edited to tomorrow, keeping its time of day, then
 * refreshes the reminder views and closes the date dialog.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.FragmentNote;

import java.util.Calendar;

public class TomorrowDateListener implements View.OnClickListener {

    public final FragmentNote note;

    public TomorrowDateListener(FragmentNote note){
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
        // add carries into month and year, so 31 December becomes 1 January of the next year
        // rather than an invalid day 32.
        note.reminderCalendar.add(Calendar.DAY_OF_MONTH, 1);
        note.reminderCalendar.getTime();

        note.updateReminderViews();
        note.dateDialog.dismiss();
    }
}
