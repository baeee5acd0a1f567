/*
 * Dialog button handler that ends the main activity's current action mode, if one is open,
 * whichever button it is attached to is clicked.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.MainActivity;

public class ActionModeFinishListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ActionModeFinishListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The null check makes a click harmless when no action mode is active.
        if(activity.actionMode != null){
            activity.actionMode.finish();
        }
    }

}
