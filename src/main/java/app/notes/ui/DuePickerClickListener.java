/*
 * Click handler for the due-date dialog that dismisses it, then shows a DatePickerFragment built
 * from the activity and its reminderCalendar, under the fragment manager tag duePicker.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.MainActivity;

import app.data.DatePickerFragment;

public class DuePickerClickListener implements View.OnClickListener {

        public final MainActivity activity;

        public DuePickerClickListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public void onClick(View v) {
            activity.dueDateDialog.dismiss();
            DatePickerFragment datePickerFragment = new DatePickerFragment(activity, activity.reminderCalendar);
            datePickerFragment.show(activity.getFragmentManager(), "duePicker");
        }

}
