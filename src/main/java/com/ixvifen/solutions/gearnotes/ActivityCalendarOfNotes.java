/*
 * Shows a month calendar of the notes that have a time reminder. Each time the screen comes to the
 * foreground, onResume reads those notes in ascending order, replaces the calendar's event list
 * with them and refreshes the month. The "today" menu item opens a date picker set to the current
 * moment. Its onDateChosen callback then moves the calendar to the picked date.
 */
package com.ixvifen.solutions.gearnotes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.data.ColorPalette;
import app.data.DatePickerFragment;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;

import com.ixvifen.solutions.gearnotes.calendarview.MyCustomCalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityCalendarOfNotes extends AppCompatActivity implements DatePickerFragment.DateSetCallback
{

    public Toolbar toolbar;
    public MyCustomCalendar calendarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(NoteUtils.getThemeResId(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_calendar_view);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);

        // Statusbar
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor(ColorPalette.categoryDarkColorMap.get("DefaultDark")));

        // calendarview
        calendarView = findViewById(R.id.myCalendar);
        // This runs once after inflation. The events are filled in by onResume, which the
        // lifecycle calls next.
        calendarView.reloadMonthView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calendar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.today:
                Calendar now = Calendar.getInstance();
                // The picker starts at the current moment and reports the chosen date back through
                // onDateChosen on this activity.
                DatePickerFragment newFragment = new DatePickerFragment(this, now);
                newFragment.show(this.getFragmentManager(), "duePicker");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Database ophalen
        NotesDatabase myNoteDatabase = NotesDatabase.getInstance(this);

        // Haal notities uit database
        List<Note> upcomingNotes = myNoteDatabase.getNotesByFilter("TIMEREMINDER_NOTES", "custom", "ASC", "", "");
        // The shared database instance is released right after this single query. The notes are
        // then used from the returned list.
        NotesDatabase.release();

        // Voeg notities toe aan custom calendar
        calendarView.events.clear();
        // The event list was emptied just above, so repeated resumes do not pile up copies of the
        // same notes.
        for( Note note : upcomingNotes){
            calendarView.events.add(note);
        }

        // Herlaad maand
        calendarView.refreshMonthView();
    }

    @Override
    public void onDateChosen(int year, int month, int day) {
        // First we make sure the due calendar is set as needed
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are replaced, so the time of day stays at the current time from
        // getInstance. month goes straight into Calendar.MONTH, which counts January as 0; for
        // example, 2 means March.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);

        Date newDate = cal.getTime();

        // Herlaad maand op basis van de aangepaste kalender
        calendarView.setCalendar(cal);
    }
}
