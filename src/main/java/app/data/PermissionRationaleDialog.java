package app.data;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.ixvifen.solutions.gearnotes.R;

/**
 * Tells the user why a permission is needed, once the system no longer asks for it itself. The
 * message is kept in the arguments, so the dialog survives being recreated.
 */
public class PermissionRationaleDialog extends DialogFragment {

    public static final String ARG_MESSAGE = "message";

    public PermissionRationaleDialog() {}

    public PermissionRationaleDialog(String message) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getArguments() == null ? null : getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.ok, null);
        return builder.create();
    }
}
