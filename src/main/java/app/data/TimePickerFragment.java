package app.data;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/*
    Fragment for showing a reusable time picker dialog.
*/
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    public TimeSetCallback listener;
    public Calendar calendar;

    /**
     * For re-creation by the framework: the calendar is then read from the arguments, and the
     * callback is the target fragment or else the activity.
     */
    public TimePickerFragment() {}

    @SuppressLint("ValidFragment")
    public TimePickerFragment(TimeSetCallback callback, Calendar calendar) {
        this.listener = callback;
        this.calendar = calendar;
        Bundle arguments = new Bundle();
        arguments.putSerializable("calendar", calendar);
        setArguments(arguments);
        if (callback instanceof Fragment)
            setTargetFragment((Fragment) callback, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (listener == null) {
            listener = (TimeSetCallback) (getTargetFragment() != null ? getTargetFragment() : getActivity());
            calendar = (Calendar) getArguments().getSerializable("calendar");
        }
        // Use the given calendar's time as the default values for the picker
        final Calendar c = calendar;
        // HOUR_OF_DAY is 0 to 23. The dialog shows 12- or 24-hour format from the device setting,
        // but onTimeSet always reports a 0 to 23 hour.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        listener.onTimeChosen(hour, minute);
    }

    public interface TimeSetCallback {
        void onTimeChosen(int hour, int minute);
    }
}
