/*
 * On a long press, checks that the adapter's listener is set and then consumes the press without
 * any further action.
 */
package app.ui.calendar;

import android.view.View;

import com.ixvifen.solutions.gearnotes.calendarview.MyCustomCalendar.CalendarListener;

public class DayLongClickListener implements View.OnLongClickListener{

    public final CalendarAdapter.DayViewHolder holder;
    public final CalendarDay day;

    public DayLongClickListener(CalendarAdapter.DayViewHolder holder, CalendarDay day) {
        this.holder = holder;
        this.day = day;
    }

    @Override
    public boolean onLongClick(View v) {
        CalendarAdapter.CalendarCallback listener = holder.adapter.listener;
        CalendarListener calListener = (CalendarListener) listener;
        // Casting null does not throw, so this explicit check raises the NullPointerException when
        // no listener has been set.
        if (calListener == null) {
            throw new NullPointerException();
        }

        // Returning true consumes the press, so no ordinary click fires when the finger lifts.
        return true;
    }
}
