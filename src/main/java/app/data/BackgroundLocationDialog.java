/*
 * Shows a message dialog about background location with a yes and a no button, and reports only
 * the yes choice to the callback passed in at construction. The callback sits in a public field
 * and is read when the button is pressed, not when the dialog is built.
 */
package app.data;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.ixvifen.solutions.gearnotes.R;

public class BackgroundLocationDialog extends DialogFragment {
    public BackgroundLocationCallback listener;

    @SuppressLint("ValidFragment")
    public BackgroundLocationDialog(BackgroundLocationCallback callback) {
        this.listener = callback;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_permissions_backgroundlocation)
                .setPositiveButton(R.string.dialog_permissions_backgroundlocation_yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onClick(DialogInterface dialog, int id) {
                        // The negative button gets a null listener, so choosing no just closes the
                        // dialog and the callback never hears of it.
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.dialog_permissions_backgroundlocation_no, null);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    public interface BackgroundLocationCallback {
        void onConfirm();
    }
}
