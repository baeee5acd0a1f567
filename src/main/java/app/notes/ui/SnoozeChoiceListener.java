/*
 * Handles a choice in the snooze list by snoozing the note for the chosen value and closing the
 * dialog activity.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.ixvifen.solutions.gearnotes.ActivityDialog;

public class SnoozeChoiceListener implements DialogInterface.OnClickListener {

    public final ActivityDialog dialog;
    public final String[] snoozeValues;
    public final Long noteId;

    public SnoozeChoiceListener(ActivityDialog dialog, String[] snoozeValues, Long noteId) {
        this.dialog = dialog;
        this.snoozeValues = snoozeValues;
        this.noteId = noteId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The chosen index picks a string from snoozeValues, parsed as an integer; e.g. values
        // {"5","10"} and a tap on the second item gives 10. A non-numeric entry throws
        // NumberFormatException.
        Integer minutes = Integer.parseInt(snoozeValues[i]);
        ActivityDialog.snoozeNote(dialog, noteId, minutes);
        dialog.finish();
    }
}
