/*
 * On a tap, stores the cell's date as the calendar's selected date and asks MyCustomCalendar to
 * show that date's events. The calendar is reached by casting the adapter's listener to
 * CalendarListener, so that listener must be set and of that type.
 */
package app.ui.calendar;

import android.view.View;

import com.ixvifen.solutions.gearnotes.calendarview.MyCustomCalendar;
import com.ixvifen.solutions.gearnotes.calendarview.MyCustomCalendar.CalendarListener;

import java.util.Date;

public class DayClickListener implements View.OnClickListener {
    public final CalendarAdapter.DayViewHolder holder;
    public final CalendarDay day;

    public DayClickListener(CalendarAdapter.DayViewHolder holder,CalendarDay day) {
        this.holder = holder;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        CalendarAdapter.CalendarCallback listener = holder.adapter.listener;
       Date date = day.date;
        CalendarListener calListener = (CalendarListener) listener;
        calListener.calendar.selectedDate=date;
        MyCustomCalendar.showEventsForDate(calListener.calendar,date);
    }

}
