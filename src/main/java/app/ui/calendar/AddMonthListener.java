package app.ui.calendar;

import android.view.View;

import com.ixvifen.solutions.gearnotes.calendarview.MyCustomCalendar;

public class AddMonthListener implements View.OnClickListener{
    public final MyCustomCalendar calendar;

    public AddMonthListener(MyCustomCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        // Sends the "add" direction string to changeMonth. The matching listener sends "sub".
        MyCustomCalendar.changeMonth(calendar,"add");
    }
}
