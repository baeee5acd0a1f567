/*
 * Bottom-sheet option handler whose click calls the activity's showMenuDialog with 1 and then
 * dismisses the sheet passed to the constructor.
 */
package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;

public class SheetSortClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public SheetSortClickListener(MainActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The menu dialog is requested before the sheet is dismissed.
        activity.showMenuDialog(1);
        dialog.dismiss();
    }
}
