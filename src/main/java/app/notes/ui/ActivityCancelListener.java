package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.MainActivity;

/**
 * When the dialog is cancelled, this finishes the activity's action mode if there is one.
 */
public class ActivityCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public ActivityCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(activity.actionMode != null)
            activity.actionMode.finish();
    }
}
