/*
 * Dialog button handler that dismisses the dialog and then finishes the activity hosting it, so
 * both close together.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.ActivityDialog;

public class DismissAndFinishListener implements DialogInterface.OnClickListener {

    public final ActivityDialog dialog;

    public DismissAndFinishListener(ActivityDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        dialog.finish();
    }
}
