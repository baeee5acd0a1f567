package app.data;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/*
    Fragment for showing a reusable date picker dialog.
*/
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public DateSetCallback listener;
    public Calendar calendar;

    /**
     * For re-creation by the framework: the calendar is then read from the arguments, and the
     * callback is the target fragment or else the activity.
     */
    public DatePickerFragment() {}

    @SuppressLint("ValidFragment")
    public DatePickerFragment(DateSetCallback callback, Calendar calendar) {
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
            listener = (DateSetCallback) (getTargetFragment() != null ? getTargetFragment() : getActivity());
            calendar = (Calendar) getArguments().getSerializable("calendar");
        }
        // Use the given calendar's date as the default date in the picker
        final Calendar c = calendar;
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, with January as 0. DatePickerDialog takes and reports the
        // same zero-based month, so onDateChosen receives 0 to 11.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        listener.onDateChosen(year, month, day);
    }

    public interface DateSetCallback {
        void onDateChosen(int year, int month, int day);
    }
}
