package app.ui.calendar;

import android.view.View;

import com.ixvifen.solutions.gearnotes.calendarview.MyCustomCalendar;

public class SubMonthListener implements View.OnClickListener{

    public final MyCustomCalendar calendar;

    public SubMonthListener(MyCustomCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        // Sends the "sub" direction string to changeMonth. The matching listener sends "add".
        MyCustomCalendar.changeMonth(calendar,"sub");
    }
}
