/*
 * Bottom-sheet item handler that passes option code 3 to the note fragment's option handler and
 * then dismisses the sheet.
 */
package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.FragmentNote;

public class NoteSheetPrintListener implements View.OnClickListener {
    public final FragmentNote note;
    public final BottomSheetDialog dialog;

    public NoteSheetPrintListener(FragmentNote note, BottomSheetDialog dialog) {
        this.note = note;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        note.handleOptionItem(3);
        dialog.dismiss();
    }
}
