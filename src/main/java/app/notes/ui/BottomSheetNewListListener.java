/*
 * Handles a tap in a bottom sheet: it asks the main activity to show its menu dialog with argument
 * 0, then dismisses the sheet it was built with.
 */
package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;

public class BottomSheetNewListListener implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public BottomSheetNewListListener(MainActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showMenuDialog(0);
        dialog.dismiss();
    }
}
