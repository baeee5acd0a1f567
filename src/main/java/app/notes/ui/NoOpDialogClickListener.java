/*
 * Dialog button handler bound to the map activity whose onClick body is empty, so a click runs no
 * code of its own.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.ActivityMapOfNotes;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public final ActivityMapOfNotes activity;

    public NoOpDialogClickListener(ActivityMapOfNotes activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
