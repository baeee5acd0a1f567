/*
 * Asks for confirmation before deleting a label. The label's position in the adapter is captured
 * when the click happens and handed to DeleteLabelListener for the delete button.
 */
package app.checklist.v2;

import android.app.AlertDialog;
import android.view.View;

import app.notes.ui.DeleteLabelListener;
import app.data.LabelInfo;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

public class LabelDeleteClickListener implements View.OnClickListener
    {
        public final LabelAdapter adapter;
        public final LabelInfo label;

        public LabelDeleteClickListener(LabelAdapter adapter, LabelInfo label)
        {
            this.adapter = adapter;
            this.label = label;
        }

        @Override
        public void onClick(View view)
        {
            // This is -1 when the label is no longer in the adapter's items.
            final int position = adapter.items.indexOf(label);
            // The adapter's host must be a MainActivity.
            MainActivity mainActivity = (MainActivity) adapter.host;

            new AlertDialog.Builder(mainActivity)
                .setTitle(R.string.dialog_delete_label_title)
                .setMessage(R.string.dialog_delete_label)
                .setPositiveButton(R.string.delete, new DeleteLabelListener(mainActivity, position))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
        }
    }
