/*
 * Click handler that dismisses the activity's due-date dialog and then calls
 * setReminderForSelected(false, true) on the activity.
 */
package app.notes.ui;

import android.view.View;

import com.ixvifen.solutions.gearnotes.MainActivity;

public class ReminderNoneClickListener implements View.OnClickListener {

        public final MainActivity activity;

        public ReminderNoneClickListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public void onClick(View v) {
            activity.dueDateDialog.dismiss();
            activity.setReminderForSelected(false, true);
        }

}
