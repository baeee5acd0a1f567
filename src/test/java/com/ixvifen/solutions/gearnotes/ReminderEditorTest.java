/*
 * Covers the editor's colour and label dialogs, the time reminder's date, time and repeat choices,
 * and the location reminder. Helpers tap entries of the date or time dialog and read back
 * fragment.reminderCalendar, which every time check asserts on. Expected dates come from Calendar
 * arithmetic on today, so the checks hold on any day. Most tests end by leaving through home and
 * checking the stored note, and rotate() rebuilds the editor while a picker is up.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;

import app.checklist.v2.ColorGridAdapter;
import app.checklist.v2.MultiChoiceAdapter;
import app.data.Note;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/** Colour, labels, time reminder and repeat, and location reminder of a note in the editor. */
public class ReminderEditorTest extends EditorTestBase {
    /**
     * Day and minute patterns, so calendar values are compared without seconds.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd"), TIME = new SimpleDateFormat("HH:mm");

    /** Taps an entry of the date or the time dialog, then gives the reminder's date or time. */
    String entry(View field, int entry) {
        // The field opens its dialog, and idling lets it show before the entry is tapped.
        field.performClick();
        idle();
        tap(entry);
        // The field decides the format: a date for dateText and a time for any other field.
        return (field == fragment.dateText ? DAY : TIME).format(fragment.reminderCalendar.getTime());
    }

    static String inDays(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over months and years. For example, 31 January plus one month gives
        // the last day of February.
        calendar.add(field, amount);
        return DAY.format(calendar.getTime());
    }

    /**
     * The latest dialog must be an AlertDialog, as DatePickerDialog and TimePickerDialog both are.
     */
    void pickerOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void colourAndLabels() {
        label(1, "Work");
        label(2, "Home");
        open(note(1, "Plan"));
        menu(R.id.color);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // Clicks the fourth colour, then reads its hex from the grid's adapter to compare with the
        // toolbar.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        String colour = ((ColorGridAdapter) grid.getAdapter()).getColorHex(3);
        assertEquals(Color.parseColor(colour), ((ColorDrawable) note.toolbar.getBackground()).getColor());

        menu(R.id.label);
        // Row 1 is Home, the second stored label.
        dialog().getListView().getChildAt(1).findViewById(R.id.linearlayout_multichoice).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("@Home", fragment.labelText.getText().toString());
        menu(android.R.id.home);
        // The colour is stored as the same hex string the grid gave.
        assertEquals(colour, stored(1).color);
        assertEquals("[\"Home\"]", stored(1).label);
    }

    @Test
    public void labelsDialogTicksOnlyTheNotesOwnLabels() {
        label(1, "Home");
        label(2, "Homework");
        open(note(1, "Essay", "[\"Homework\"]"));
        menu(R.id.label);
        // Home is a prefix of Homework but stays unticked, so a note's labels are matched whole.
        assertEquals(Arrays.asList(false, true), ((MultiChoiceAdapter) dialog().getListView().getAdapter()).checked);
        press(AlertDialog.BUTTON_POSITIVE);
        menu(android.R.id.home);
        // Confirming without changes keeps the label list as it was.
        assertEquals("[\"Homework\"]", stored(1).label);
    }

    @Test
    public void timeFromTheNextSlotAndTheDateDialog() {
        open(note(1, "Dentist"));
        fragment.timeOffLabel.performClick();
        // The next of the slots 9, 12, 17 and 20 h (33 h: tomorrow at 9).
        Calendar slot = Calendar.getInstance();
        int hour = slot.get(Calendar.HOUR_OF_DAY);
        // Calendar is lenient, so hour 33 rolls over to the next day. At 14:10, for example, 14 is
        // under 17 and the slot is 17:00 today.
        slot.set(Calendar.HOUR_OF_DAY, hour < 9 ? 9 : hour < 12 ? 12 : hour < 17 ? 17 : hour < 20 ? 20 : 33);
        slot.set(Calendar.MINUTE, 0);
        slot.set(Calendar.SECOND, 0);
        // Compared in whole seconds, dropping the milliseconds.
        assertEquals(slot.getTimeInMillis() / 1000, fragment.reminderCalendar.getTimeInMillis() / 1000);

        // Entries go by container id, not by order: 3 is a week, 2 tomorrow, 5 two days, 4 a month
        // and 1 today.
        assertEquals(inDays(Calendar.DATE, 7), entry(fragment.dateText, R.id.iconcontainer3));
        assertEquals(inDays(Calendar.DATE, 1), entry(fragment.dateText, R.id.iconcontainer2));
        assertEquals(inDays(Calendar.DATE, 2), entry(fragment.dateText, R.id.iconcontainer5));
        assertEquals(inDays(Calendar.MONTH, 1), entry(fragment.dateText, R.id.iconcontainer4));
        assertEquals(inDays(Calendar.DATE, 0), entry(fragment.dateText, R.id.iconcontainer1));
        // Changing the date leaves the slot's time unchanged.
        assertEquals(TIME.format(slot.getTime()), TIME.format(fragment.reminderCalendar.getTime()));
        entry(fragment.dateText, R.id.iconcontainer6);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2030, 0, 15);
        pickerOk();
        assertEquals("2030-01-15", DAY.format(fragment.reminderCalendar.getTime()));
    }

    @Test
    public void timeDialogPresetsMinutesAndPicker() {
        open(note(1, "Dentist"));
        fragment.timeOffLabel.performClick();
        // Containers 1 to 4 set fixed times of day.
        assertEquals("09:00", entry(fragment.timeText, R.id.iconcontainer1));
        assertEquals("12:00", entry(fragment.timeText, R.id.iconcontainer2));
        assertEquals("17:00", entry(fragment.timeText, R.id.iconcontainer3));
        assertEquals("20:00", entry(fragment.timeText, R.id.iconcontainer4));
        // Container 5 opens a minutes picker, and 30 sets the reminder about half an hour from
        // now.
        entry(fragment.timeText, R.id.iconcontainer5);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.numberPickerInFragment)).setValue(30);
        pickerOk();
        long inHalfAnHour = System.currentTimeMillis() + 30 * 60000;
        // Within one minute, allowing for the time the test takes.
        assertTrue(Math.abs(fragment.reminderCalendar.getTimeInMillis() - inHalfAnHour) < 60000);

        entry(fragment.timeText, R.id.iconcontainer6);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(7, 45);
        pickerOk();
        assertEquals("07:45", TIME.format(fragment.reminderCalendar.getTime()));
        menu(android.R.id.home);
        assertTrue(stored(1).isTimeActive);
        // dueDate is stored as the calendar's exact milliseconds.
        assertEquals(fragment.reminderCalendar.getTimeInMillis(), (long) stored(1).dueDate);
    }

    /** The editor is built again, as on a rotation, while a picker is up. */
    void rotate() {
        editor.recreate();
        // After recreate the controller holds a new activity, so note is read again.
        note = editor.get();
        idle();
    }

    @Test
    public void pickersComeBackAfterARotation() {
        open(note(1, "Dentist"));
        fragment.timeOffLabel.performClick();
        entry(fragment.timeText, R.id.iconcontainer5);
        // The picker shown before the rebuild must be the latest dialog after it, and its OK must
        // still set the reminder calendar.
        rotate();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.numberPickerInFragment)).setValue(30);
        pickerOk();
        long inHalfAnHour = System.currentTimeMillis() + 30 * 60000;
        assertTrue(Math.abs(fragment.reminderCalendar.getTimeInMillis() - inHalfAnHour) < 60000);

        entry(fragment.timeText, R.id.iconcontainer6);
        rotate();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(7, 45);
        pickerOk();
        assertEquals("07:45", TIME.format(fragment.reminderCalendar.getTime()));

        entry(fragment.dateText, R.id.iconcontainer6);
        rotate();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2030, 0, 15);
        pickerOk();
        assertEquals("2030-01-15", DAY.format(fragment.reminderCalendar.getTime()));
    }

    @Test
    public void eightRepeatChoicesStoredInTheNote() {
        open(note(1, "Gym"));
        // Choice 0 stores an empty string and every other choice its index, so the loop ends with
        // 7 stored.
        for (int choice = 0; choice < 8; choice++) {
            fragment.repeatText.performClick();
            // The text is read before the click, to compare with the label shown afterwards.
            String text = dialog().getListView().getItemAtPosition(choice).toString();
            shadowOf(dialog().getListView()).performItemClick(choice);
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals(choice == 0 ? "" : String.valueOf(choice), fragment.noteData.extraS1);
            assertEquals(text, fragment.repeatText.getText().toString());
        }
        menu(android.R.id.home);
        // A chosen repeat leaves the time reminder on in the stored note.
        assertTrue(stored(1).isTimeActive);
        assertEquals("7", stored(1).extraS1);
    }

    @Test
    public void locationFromAddressListOrMap() {
        // A second note with an address gives the address list an entry.
        Note shop = note(2, "Shop");
        shop.address = "Market 5";
        save(shop);
        open(note(1, "Pick up"));
        fragment.locationOffLabel.performClick();
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        grant(false);
        // A default of true means the flag must have been stored as false after the refusal.
        assertFalse(prefs().getBoolean("backgroundLocationShown_", true));

        fragment.locationOffLabel.performClick();
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        grant(true);
        // Item 1 picks the other note's address.
        shadowOf(dialog().getListView()).performItemClick(1);
        assertEquals("Market 5", fragment.locationText.getText().toString());

        fragment.locationText.performClick();
        // Item 0 opens the map with the current address.
        shadowOf(dialog().getListView()).performItemClick(0);
        Intent map = started();
        assertEquals(ActivityMap.class.getName(), map.getComponent().getClassName());
        assertEquals("Market 5", map.getStringExtra("note_Address"));
        // The map's result is fed back with an address and coordinates, and after saving the
        // address and longitude are checked.
        result(map, Activity.RESULT_OK, new Intent().putExtra("note_Address", "Main St 1")
                .putExtra("note_Latitude", 1.5).putExtra("note_Longitude", 2.5));
        menu(android.R.id.home);
        assertTrue(stored(1).isLocationActive);
        assertEquals("Main St 1", stored(1).address);
        // Delta 0, so the longitude must be stored exactly.
        assertEquals(2.5, stored(1).longitude, 0);
    }
}
