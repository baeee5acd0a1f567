/*
 * Handles a tap in a bottom sheet: it passes the main activity and action 0 to
 * MainActivity.handleCabAction, then dismisses the sheet; both references are fixed at
 * construction.
 */
package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;

public class BottomSheetNewNoteListener implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public BottomSheetNewNoteListener(MainActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MainActivity.handleCabAction(activity, 0);
        dialog.dismiss();
    }
}
