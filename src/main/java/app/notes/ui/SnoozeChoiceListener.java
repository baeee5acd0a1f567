package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.ActivityDialog;

/**
 * Applies the picked list entry to the item with this id, then closes the dialog activity.
 */
public class SnoozeChoiceListener implements DialogInterface.OnClickListener {

    public final ActivityDialog dialog;
    public final String[] choices;
    public final Long id;

    public SnoozeChoiceListener(ActivityDialog dialog, String[] choices, Long id) {
        this.dialog = dialog;
        this.choices = choices;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index i must line up with the shown list, and each entry must be a decimal integer
        // string, or parseInt throws.
        Integer choice = Integer.parseInt(choices[i]);
        ActivityDialog.snoozeNote(dialog, id, choice);
        dialog.finish();
    }
}
