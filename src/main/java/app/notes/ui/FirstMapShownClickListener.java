/*
 * Dialog button handler that sets the map activity's firstMapShown flag to true and stores it in
 * the activity's preferences under "firstMapHasBeenShown_".
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.ActivityMapOfNotes;

public class FirstMapShownClickListener implements DialogInterface.OnClickListener {
    public final ActivityMapOfNotes activity;

    public FirstMapShownClickListener(ActivityMapOfNotes activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.firstMapShown = true;
        // Writes the field that was just set, so the in-memory flag and the stored flag match;
        // commit writes synchronously.
        activity.preferences.edit().putBoolean("firstMapHasBeenShown_", activity.firstMapShown).commit();
    }
}
