/*
 * Bottom-sheet click handler that passes option code 5 to FragmentNote.handleOptionItem and then
 * dismisses the sheet, so the action runs before the dialog closes.
 */
package app.notes.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvifen.solutions.gearnotes.FragmentNote;

public class NoteSheetArchiveListener implements View.OnClickListener {

        public final FragmentNote note;
        public final BottomSheetDialog dialog;

        public NoteSheetArchiveListener(FragmentNote fragmentNote, BottomSheetDialog bottomSheetDialog) {
            this.note = fragmentNote;
            this.dialog = bottomSheetDialog;
        }

        @Override
        public void onClick(View view) {
            note.handleOptionItem(5);
            dialog.dismiss();
        }

}
