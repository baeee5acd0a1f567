/*
 * Moves the note's reminder one day past its current date, keeping its time of day, then refreshes
 * the reminder views and closes the date dialog.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.FragmentNote;

import java.util.Calendar;

public class ReminderOneDayListener implements View.OnClickListener {

    public final FragmentNote note;

    public ReminderOneDayListener(FragmentNote note) {
        this.note = note;
    }

    @Override
    public void onClick(View view) {
        note.reminderCalendar.add(Calendar.DATE, 1);
        note.updateReminderViews();
        note.dateDialog.dismiss();
    }
}
