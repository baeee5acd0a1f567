/*
 * Binds CalendarDay cells into a RecyclerView grid. Each cell is shaded by whether it falls in the
 * shown month, marked when a note is due that day, and highlighted for today and the selected
 * date. Colors are set in a fixed order so later rules win: month shading, then today, then
 * selection. The click listeners reach back through the holder's adapter field and cast listener,
 * which must be set from outside before a tap.
 */
package app.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Note;

import com.ixvifen.solutions.gearnotes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * today and selectedDate both come from the construction moment; only day, month and year are
     * compared later, so the time part never matters.
     */
    public Calendar calendar=Calendar.getInstance();
    public Date today=calendar.getTime();
    public Date selectedDate=calendar.getTime();


    public Calendar month;
    public List<CalendarDay> days;
    public List<Note> events;
    public Context context;
    public CalendarCallback listener;

    public CalendarAdapter(Context context, List<CalendarDay> days, List<Note> events, Calendar month) {
        this.context = context;
        this.days = days;
        this.events = events;
        this.month = month;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CalendarDay day=days.get(position);
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        // This local shadows the field and turns it into a Date for the getMonth and getYear
        // comparisons below.
        Date month = this.month.getTime();

        dayViewHolder.dateText.setVisibility(View.VISIBLE);
        dayViewHolder.dateText.setText(String.valueOf(day.date.getDate()));

        // Only month and year are compared; for example, March 31 shown in an April grid gets the
        // darker out-of-month shade.
        if (day.date.getMonth() == month.getMonth() && day.date.getYear() == month.getYear()) {
            ((GradientDrawable)dayViewHolder.container.getBackground()).setColor(Color.parseColor("#FAFAFA"));

            dayViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            ((GradientDrawable)dayViewHolder.container.getBackground()).setColor(Color.parseColor("#ECEFF1"));

            dayViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.half_black));
        }


        // Matching is by string equality, so getDueDateText must produce exactly this
        // day-month-year form, such as 05-04-2024.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // Hidden unless a note is due that day: a recycled cell may still hold another day's mark.
        dayViewHolder.eventSymbol.setVisibility(View.INVISIBLE);
        // Every note is checked without stopping, so if several fall on the same day the last
        // one's color is the one shown.
        for (Note note : events) {
            if (note.getDueDateText().equals(format.format(day.date))) {
                dayViewHolder.eventSymbol.setVisibility(View.VISIBLE);
                dayViewHolder.eventSymbol.setBackgroundResource(R.drawable.circle_event_indicator);
                ((GradientDrawable)dayViewHolder.eventSymbol.getBackground()).setColor(Color.parseColor(note.color));
                // Dark text is set even on out-of-month days, so a due note stands out from the
                // faded neighbours.
                dayViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
        // Runs after the month shading so today's color replaces it.
        if((day.date.getDate() == today.getDate()&& day.date.getMonth() == today.getMonth()&&day.date.getYear() == today.getYear())){
            ((GradientDrawable)dayViewHolder.container.getBackground()).setColor(Color.parseColor("#90A4AE"));

            dayViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Checked last so selection wins over today; at start both are the same date, and that
        // cell shows the selected style.
        if ((day.date.getDate() == selectedDate.getDate()&& day.date.getMonth() == selectedDate.getMonth()&&day.date.getYear() == selectedDate.getYear())) {

            ((GradientDrawable)dayViewHolder.container.getBackground()).setColor(Color.parseColor("#607D8B"));

            dayViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.white));
        }

        // New listeners are made on each bind so a recycled holder always reports the day it now
        // shows.
        dayViewHolder.container.setOnClickListener(new DayClickListener(dayViewHolder,day));
        dayViewHolder.container.setOnLongClickListener(new DayLongClickListener(dayViewHolder,day));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_row_date, parent, false);
        return new DayViewHolder(view);
    }



    /**
     * An inner, non-static class, so each holder can reach the adapter that created it.
     */
    public class DayViewHolder extends RecyclerView.ViewHolder {
        // The adapter that created this holder, read by the click listeners.
        public final CalendarAdapter adapter = CalendarAdapter.this;
        public TextView eventSymbol;
        public LinearLayout container;
        public TextView dateText;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_month_date);
            container = itemView.findViewById(R.id.ll_sub_parrent);
            eventSymbol = itemView.findViewById(R.id.tv_event_simbol);

        }
    }

    /**
     * Has no members; the day listeners cast it to MyCustomCalendar.CalendarListener, so any
     * object stored in listener must be of that type.
     */
    public interface CalendarCallback{

    }
}
