/*
 * A compound view that draws a Monday-first, six-week month grid and, below it, the notes due on
 * one chosen day. The constructor only inflates the layout and wires the previous and next arrows;
 * nothing is drawn until setCalendar, refreshMonthView or reloadMonthView runs
 * setMonthViewWithBelowEvents. That method steps currentCalendar, rebuilds the 42 day cells with
 * the separate gridCalendar, recreates both adapters and calls setupEventList, which filters
 * events by due-date text into the note list. The static changeMonth and showEventsForDate let
 * outside callers reach those private methods.
 */
package com.ixvifen.solutions.gearnotes.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checklist.v2.NoteAdapter;
import app.ui.calendar.AddMonthListener;
import app.ui.calendar.CalendarAdapter;
import app.ui.calendar.CalendarDay;
import app.ui.calendar.SubMonthListener;
import app.data.Note;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Custom calendar view showing a month grid with the notes of the selected day below it.
 */

public class MyCustomCalendar extends LinearLayout implements NoteAdapter.NoteListener {
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM - yyyy");
    public Calendar gridCalendar = Calendar.getInstance(); // Separate calendar instance for grid calculation logic
    public Calendar currentCalendar = Calendar.getInstance();
    /**
     * Rebuilt as a fresh list of 42 cells on every redraw and handed to that redraw's new
     * CalendarAdapter.
     */
    public List<CalendarDay> days;
    /**
     * Notes matched by due date in setupEventList; this same list object is passed to each new
     * CalendarAdapter. It is created empty in the constructor and stays null in edit mode.
     */
    public List<Note> events;
    /**
     * Holds the construction time until setCalendar replaces it; every redraw lists this day's
     * notes.
     */
    public Date selectedDate = Calendar.getInstance().getTime();
    public CalendarAdapter dayAdapter;
    public NoteAdapter eventAdapter;
    public Context context;
    public View rootView;

    // ui elements
    public RecyclerView datesRecycler;
    public RecyclerView eventsRecycler;
    public LinearLayout emptyContainer;
    public TextView emptyText;
    public ImageView previousButton;
    public ImageView nextButton;
    public LinearLayout upperPart;
    public LinearLayout lowerPart;
    public LinearLayout blankSpace;
    public LinearLayout monthEventsContainer;
    public LinearLayout hoursContainer;
    public TextView monthYearText;
    public AttributeSet attrs;

    public MyCustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;

        // In the layout editor nothing is inflated, so the view fields and events stay null.
        if (!isInEditMode()) {
            events = new ArrayList<>();
            TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyDynamicCalendar, 0, 0);
            arr.recycle();
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true, inflate returns this view itself, so rootView lookups search
            // the inflated children.
            rootView = layoutInflater.inflate(R.layout.calendar_custom, this, true);
            initialize();
        }
    }

    private void initialize() {
        datesRecycler = rootView.findViewById(R.id.recyclerView_dates);
        eventsRecycler = rootView.findViewById(R.id.recyclerView_month_view_below_events);
        emptyContainer = rootView.findViewById(R.id.empty_container);
        emptyText = rootView.findViewById(R.id.empty_text);
        previousButton = rootView.findViewById(R.id.iv_previous);
        nextButton = rootView.findViewById(R.id.iv_next);
        upperPart = rootView.findViewById(R.id.ll_upper_part);
        lowerPart = rootView.findViewById(R.id.ll_lower_part);
        blankSpace = rootView.findViewById(R.id.ll_blank_space);
        monthEventsContainer = rootView.findViewById(R.id.ll_month_view_below_events);
        hoursContainer = rootView.findViewById(R.id.ll_hours);
        monthYearText = rootView.findViewById(R.id.tv_month_year);

        nextButton.setOnClickListener(new AddMonthListener(this));
        previousButton.setOnClickListener(new SubMonthListener(this));
    }

    /**
     * The action picks the step: "add" moves one month forward and "sub" one month back. Any other
     * string, such as the empty one the public redraw methods pass, redraws the current month.
     */
    public static void changeMonth(MyCustomCalendar calendar, String action) {
        calendar.setMonthViewWithBelowEvents(action);
    }

    /**
     * Marks the date and lists its notes without moving the month or changing selectedDate. It
     * needs a prior redraw, because it uses dayAdapter and eventAdapter.
     */
    public static void showEventsForDate(MyCustomCalendar calendar, Date date) {
        calendar.setupEventList(date);
    }

    private void setMonthViewWithBelowEvents(String action) {
        days = new ArrayList<>();
        // A new adapter is built on each call around the still empty days list, which is filled
        // below before notifyDataSetChanged.
        dayAdapter = new CalendarAdapter(context, days, events, currentCalendar);

        // Seven columns, so the 42 cells make six week rows.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(context, 7);
        datesRecycler.setLayoutManager(gridLayoutManager);
        datesRecycler.setAdapter(dayAdapter);

        // Month-with-notes mode: the grid and note list are shown; the lower part, blank space and
        // hours column are hidden.
        upperPart.setVisibility(View.VISIBLE);
        monthEventsContainer.setVisibility(View.VISIBLE);
        lowerPart.setVisibility(View.GONE);
        blankSpace.setVisibility(View.GONE);
        hoursContainer.setVisibility(View.GONE);

        // add rolls into the next or previous year and keeps a 31st within a shorter month.
        // December "add" becomes January of the following year.
        if (action.equals("add")) currentCalendar.add(Calendar.MONTH, 1);
        if (action.equals("sub")) currentCalendar.add(Calendar.MONTH, -1);
        monthYearText.setText(monthYearFormat.format(currentCalendar.getTime()));

        // determine the cell for current month's beginning
        gridCalendar.setTime(currentCalendar.getTime()); // start from the displayed month
        gridCalendar.set(Calendar.DAY_OF_MONTH, 1); // first day of the month
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 2 gives day 1's column
        // in a Monday-first row: Monday 0, Wednesday 2, Sunday -1. The next lines step back to a
        // Monday. Sunday (-1) steps back 6 days and Wednesday (2) steps back 2. Monday (0) steps
        // back a full 7, so that month begins on the second row after a whole week of the previous
        // month.
        int monthBeginningCell = gridCalendar.get(Calendar.DAY_OF_WEEK) - 2;

        // move calendar backwards to the beginning of the week
        if (monthBeginningCell == -1) gridCalendar.add(Calendar.DAY_OF_MONTH, -6);
        else if (monthBeginningCell == 0) gridCalendar.add(Calendar.DAY_OF_MONTH, -7);
        else gridCalendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // fill cells
        days.clear();
        // The grid starts at most 7 days before day 1, so even a 31-day month ends by cell 38 and
        // the remaining cells take the following days.
        while (days.size() < 42) {
            CalendarDay day = new CalendarDay();
            day.date = gridCalendar.getTime();
            days.add(day);
            gridCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayAdapter.notifyDataSetChanged();

        // Recreated before setupEventList, which reads eventAdapter, so it must stay above that
        // call.
        eventAdapter = new NoteAdapter(context, this);

        // The list first shows selectedDate. A day tapped later is stored there too, so the
        // next redraw shows that day again.
        setupEventList(selectedDate);
        // Set on each redraw's new adapter, since the previous adapter and its listener are
        // dropped.
        dayAdapter.listener = new CalendarListener(this);
    }

    @SuppressLint("SimpleDateFormat")
    private void setupEventList(Date date) {
        dayAdapter.selectedDate = date;
        dayAdapter.notifyDataSetChanged();

        // The layout manager and adapter are attached again on every call, including each tap on a
        // day.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
        eventsRecycler.setLayoutManager(linearLayoutManager);
        eventsRecycler.setAdapter(eventAdapter);

        // dd-MM-yyyy, with day and month zero-padded; a note matches only when getDueDateText
        // returns exactly the same text.
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
        String dayText = dayFormat.format(date);
        // Cleared and reported before refilling, so the previous day's notes disappear even when
        // nothing matches.
        eventAdapter.items.clear();
        eventAdapter.notifyDataSetChanged();
        for (Note note : events) {
            if (note.getDueDateText().equals(dayText)) {
                int size = eventAdapter.items.size();
                eventAdapter.items.add(note);
                // The first match gets a full refresh and each later match an insert at the old
                // size; both are followed by a range change from that position to the end.
                if (eventAdapter.items.size() == 1) {
                    eventAdapter.notifyDataSetChanged();
                } else {
                    eventAdapter.notifyItemInserted(size);
                }
                eventAdapter.notifyItemRangeChanged(size, eventAdapter.getItemCount());
            }
        }

        // With no match, the list is hidden and the empty container shows the empty-list text
        // followed by the formatted day.
        if (eventAdapter.getItemCount() == 0) {
            eventsRecycler.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyText.setText(context.getString(R.string.empty_calendarlist_text) + " " + dayFormat.format(date));
        }
        else {
            eventsRecycler.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    public void setCalendar(Calendar calendar) {
        // Keeps the caller's Calendar object itself, so later month steps change that same object.
        currentCalendar = calendar;
        selectedDate = calendar.getTime();
        setMonthViewWithBelowEvents("");
    }

    /**
     * Redraws the shown month without stepping it; reloadMonthView does the same with the same
     * empty action.
     */
    public void refreshMonthView() {
        setMonthViewWithBelowEvents("");
    }

    public void reloadMonthView() {
        setMonthViewWithBelowEvents("");
    }

    @Override
    public void onItemLongPressed(int position) {

    }

    @Override
    public void onItemMoved(int movedFrom, int movedTo) {

    }

    @Override
    public void onItemRemoved(Note note, int position, int count) {

    }

    @Override
    public void onItemClicked(final int position, boolean pinned) {
        // position indexes eventAdapter.items, the notes of the day currently listed. Here a click
        // opens the editor for that note.
        Note note = eventAdapter.items.get(position);
        // Edit mode
        NoteUtils.openNoteEditor(context, note);
    }

    @Override
    public void onItemPinned(int position) {

    }

    /**
     * The day adapter's callback. The day click listeners cast adapter.listener to it and reach
     * this calendar through it.
     */
    public static class CalendarListener implements CalendarAdapter.CalendarCallback {
        public final MyCustomCalendar calendar;

        public CalendarListener(MyCustomCalendar calendar) {
            this.calendar = calendar;
        }
    }
}
