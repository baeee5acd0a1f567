/*
 * Asks the user to confirm deleting a note and reports the answer to the hosting activity, which
 * must implement OnDeleteListener because getActivity() is cast to it. Callers pass the argument
 * "position", which is echoed back unchanged, and may pass "title", shown in the message with
 * "This note" as the fallback. OK reports true. Cancel or back cancels the dialog, and onCancel
 * then reports false.
 */
package app.notes.holder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixvifen.solutions.gearnotes.R;

public class DeleteNoteDialog extends DialogFragment {

    @Override
    public void onCancel(DialogInterface dialog) {
        // getInt returns 0 when "position" was not supplied, so such a dialog reports position 0.
        super.onCancel(dialog);
        ((OnDeleteListener) getActivity()).onNoteDeleteChoice(getArguments().getInt("position"), false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getArguments().getString("title", "This note");
        builder.setTitle(R.string.dialog_delete_note_title);
        builder.setMessage(getString(R.string.dialog_delete_note, title));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ((OnDeleteListener) getActivity()).onNoteDeleteChoice(getArguments().getInt("position"), true);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Uses cancel() rather than dismiss() so that the fragment's onCancel runs and
                // reports the negative answer.
                dialog.cancel();
            }
        });
        builder.setCancelable(true);
        return builder.create();
    }

    public interface OnDeleteListener {
        void onNoteDeleteChoice(int position, boolean confirmed);
    }
}
