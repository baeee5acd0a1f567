package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.FragmentNote;

/**
 * Copy entry of the bottom sheet: runs option 4 (copy) on the fragment, then dismisses the dialog.
 */
public class NoteSheetCopyListener implements View.OnClickListener {

    public final FragmentNote note;
    public final BottomSheetDialog dialog;

    public NoteSheetCopyListener(FragmentNote note, BottomSheetDialog dialog){
        this.note = note;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        note.handleOptionItem(4);
        dialog.dismiss();
    }
}
