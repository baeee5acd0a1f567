package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.MainActivity;

/**
 * Bottom-sheet entry that runs MainActivity.runCabAction with 9, then dismisses the sheet it sits in.
 */
public class SheetDeleteClick implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public SheetDeleteClick(MainActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.runCabAction(activity, 9);
        dialog.dismiss();
    }
}
