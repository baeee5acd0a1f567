/*
 * Bottom-sheet option handler whose click calls the activity's showMenuDialog with 4 and then
 * dismisses the sheet passed to the constructor.
 */
package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;

public class SheetSearchClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public SheetSearchClickListener(MainActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The menu dialog is requested before the sheet is dismissed.
        activity.showMenuDialog(4);
        dialog.dismiss();
    }
}
