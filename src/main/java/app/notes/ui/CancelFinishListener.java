/*
 * Finishes the host dialog activity when its dialog is cancelled, for example by the back key, so
 * no empty activity is left open.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.ActivityDialog;

public class CancelFinishListener implements DialogInterface.OnCancelListener {
    public final ActivityDialog dialog;

    public CancelFinishListener(ActivityDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.finish();
    }
}
