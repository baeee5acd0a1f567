/*
 * Tests the calendar of reminders: which day cells are marked, what selecting a day lists, and how
 * the month grid is laid out. One test reaches the screen from the main screen's drawer with a
 * stored reminder; the other builds it directly and moves between months with the date picker and
 * the arrows, comparing cell dates as dd-MM-yyyy text.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.view.View;

import app.data.Note;
import app.notes.holder.NoteViewHolder;
import app.ui.calendar.CalendarAdapter.DayViewHolder;

import com.ixvifen.solutions.gearnotes.calendarview.MyCustomCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The calendar of reminders, opened from the drawer: month grid, days, notes and the date picker. */
public class CalendarTest extends MainTestBase {
    ActivityCalendarOfNotes screen;
    MyCustomCalendar view;

    void open() {
        launch();
        drawer(4, -1);
        // The calendar screen is built from the intent the drawer item started.
        screen = Robolectric.buildActivity(ActivityCalendarOfNotes.class, started()).setup().get();
        view = screen.calendarView;
        idle();
    }

    DayViewHolder cell(int position) {
        // Null if the cell at that position has not been laid out.
        return (DayViewHolder) view.datesRecycler.findViewHolderForAdapterPosition(position);
    }

    String day(int position) {
        // Same dd-MM-yyyy form as Note.getDueDateText, which the first test compares against.
        return new SimpleDateFormat("dd-MM-yyyy").format(view.days.get(position).date);
    }

    /** The today menu item, and a date set in its picker. */
    void jump(int year, int month, int day) {
        // Months are 0-based as in Calendar, so jump(2026, 1, 14) sets the 14th of February.
        shadowOf(screen).clickMenuItem(R.id.today);
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    void step(View arrow, String monthYear, String firstCell) {
        arrow.performClick();
        idle();
        assertEquals(monthYear, view.monthYearText.getText().toString());
        assertEquals(firstCell, day(0));
    }

    @Test
    public void daysWithRemindersAreMarkedAndListTheirNotes() {
        Calendar due = Calendar.getInstance();
        // The reminder falls on the 10th of the current month, which always lies inside the
        // 42-cell grid with a cell after it.
        due.set(Calendar.DAY_OF_MONTH, 10);
        Note dentist = note(1, "Dentist");
        dentist.isTimeActive = true;
        dentist.dueDate = due.getTimeInMillis();
        save(dentist);
        note(2, "No reminder");
        open();

        assertEquals(42, view.days.size());
        // tenth then counts cells until one shows the reminder's date.
        int tenth = 0;
        while (!day(tenth).equals(dentist.getDueDateText())) tenth++;
        assertNotNull(cell(tenth).eventSymbol.getBackground());
        assertNull(cell(tenth + 1).eventSymbol.getBackground());

        cell(tenth + 1).container.performClick();
        idle();
        assertEquals(View.VISIBLE, view.emptyContainer.getVisibility());
        assertEquals("No reminders on " + day(tenth + 1), view.emptyText.getText().toString());

        cell(tenth).container.performClick();
        idle();
        assertEquals("Dentist", view.eventAdapter.items.get(0).title);
        assertEquals(1, view.eventAdapter.items.size());
        // A long-press is taken and selects nothing.
        assertTrue(cell(tenth + 2).container.performLongClick());
        idle();
        assertEquals(1, view.eventAdapter.items.size());

        NoteViewHolder row = (NoteViewHolder) view.eventsRecycler.findViewHolderForAdapterPosition(0);
        row.noteContainer.performClick();
        // Tapping the listed note opens it with its id as note_Id.
        assertEquals(1L, shadowOf(screen).getNextStartedActivity().getLongExtra("note_Id", 0));

        // The next month's day in that cell has no reminder.
        view.nextButton.performClick();
        idle();
        assertEquals(View.INVISIBLE, cell(tenth).eventSymbol.getVisibility());
    }

    @Test
    public void gridStartsOnMondayAcrossMonthsAndYears() {
        screen = Robolectric.buildActivity(ActivityCalendarOfNotes.class).setup().get();
        view = screen.calendarView;
        // February 2026 starts on a Sunday: six days of January lead.
        jump(2026, 1, 14);
        assertEquals("Feb - 2026", view.monthYearText.getText().toString());
        // With Monday first and the 1st a Sunday, six January days fill cells 0 to 5, so the 14th
        // sits at 6 + 13 = 19.
        assertEquals("26-01-2026", day(0));
        assertEquals("14-02-2026", day(19));
        // June 2026 starts on a Monday: a whole week of May leads.
        jump(2026, 5, 1);
        assertEquals("25-05-2026", day(0));
        // Seven May days and thirty June days fill 37 cells, so cells 37 to 41 are the 1st to 5th
        // of July.
        assertEquals("05-07-2026", day(41));

        jump(2026, 11, 31);
        // January 2027 starts on a Friday, so four December days lead.
        step(view.nextButton, "Jan - 2027", "28-12-2026");
        step(view.nextButton, "Feb - 2027", "25-01-2027");
        step(view.previousButton, "Jan - 2027", "28-12-2026");
        // December 2026 starts on a Tuesday, so only the 30th of November leads.
        step(view.previousButton, "Dec - 2026", "30-11-2026");
        jump(2026, 2, 31);
        // Stepping back from the 31st of March must land in February, which has no 31st.
        step(view.previousButton, "Feb - 2026", "26-01-2026");
    }
}
