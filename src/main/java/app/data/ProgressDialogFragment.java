/*
 * Shows an indeterminate spinner with a fixed message as a DialogFragment, and dismisses itself
 * whenever the fragment pauses.
 */
package app.data;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * ProgressDialog
 *
 */
public class ProgressDialogFragment extends DialogFragment {

    public String message;

    /**
     * Instantiates a new ProgressDialog
     *
     * @param msg Dialog Message
     */
    public ProgressDialogFragment(String msg) {
        message = msg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with the fragment's own theme, so a style set on the fragment applies.
        ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the spinner does not stay on screen once the fragment leaves
        // the foreground.
        dismiss();
    }
}
