/*
 * Dialog button handler that finishes the activity hosting the given FragmentNote, whichever
 * button was pressed.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.FragmentNote;

public class FinishDialogListener implements DialogInterface.OnClickListener {

        public final FragmentNote note;

        public FinishDialogListener(FragmentNote fragmentNote) {
            this.note = fragmentNote;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            note.getActivity().finish();
        }

}
