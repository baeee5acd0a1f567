/*
 * Dialog that asks for a number of minutes, sets the target note fragment's reminder to that many
 * minutes from now and refreshes its reminder views. The listener must be a Fragment for the
 * constructor and a FragmentNote for the set button, because both are reached by casts.
 */
package app.data;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.ixvifen.solutions.gearnotes.FragmentNote;
import com.ixvifen.solutions.gearnotes.R;

import java.util.Calendar;

public class SnoozeDurationDialog extends DialogFragment {
    public SnoozeListener listener;

    /** For re-creation by the framework, which restores the target fragment set below. */
    public SnoozeDurationDialog() {}

    @SuppressLint("ValidFragment")
    public SnoozeDurationDialog(SnoozeListener listener) {
        this.listener = listener;
        setTargetFragment((Fragment) listener, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener is always replaced by the target fragment here, which also restores it
        // after the framework re-creates the dialog through the empty constructor.
        listener = (SnoozeListener) getTargetFragment();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.number_dialog, null);
        final NumberPicker picker = (NumberPicker) dialogView.findViewById(R.id.numberPickerInFragment);
        picker.setMaxValue(500);
        picker.setMinValue(0);
        picker.setValue(15);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_time_minutes)).setView(dialogView)
                .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int minutes = picker.getValue();
                FragmentNote note = (FragmentNote) listener;
                // Reminder goes off the chosen number of minutes from now
                note.reminderCalendar = Calendar.getInstance();
                note.reminderCalendar.add(Calendar.MINUTE, minutes);
                note.reminderCalendar.getTime();
                note.updateReminderViews();
            }
        });
        return builder.create();
    }

    /**
     * Declares no methods; it only marks the listener, which the dialog reaches by casting.
     */
    public interface SnoozeListener {}
}
