package com.ixvifen.solutions.gearnotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import app.data.NoteUtils;
import app.data.Note;
import app.data.NotesDatabase;
import app.notes.ui.SnoozeChoiceListener;
import app.notes.ui.CancelFinishListener;
import app.notes.ui.DismissAndFinishListener;

import app.ui.recycler.RecyclerViewUtils;

import java.util.Calendar;

/**
 * Snooze dialog for one note; the activity finishes once the dialog is closed.
 */
public class ActivityDialog extends Activity
{
	/**
	 * Tijdelijk uitstellen van een alarm van de geselecteerde notitie.
	 */
	public static void snoozeNote(ActivityDialog context, Long noteId, Integer value)
	{
		// haal notitie op uit de database
		NotesDatabase database = NotesDatabase.getInstance(context);
		Note note = database.getNote(noteId);

		// bepaal de uitgesteld tijd.
		Calendar dueCal = Calendar.getInstance();
		// The delay counts from now, not from the old due date: 15 at 10:00 gives 10:15.
		dueCal.add(Calendar.MINUTE, value);

		note.dueDate = dueCal.getTimeInMillis();
		note.isTimeActive = true;
		// The edit flags and lastEdit are set together so the snooze is stored as a change to the
		// note.
		note.isEdited = true;
		note.isDropboxEdited = true;
		note.lastEdit = NoteUtils.currentTimeMillis();

		RecyclerViewUtils.cancelNotification(context, note.noteId);

		// en bewaar de notitie in database
		database.saveNote(note, true);
		NotesDatabase.release();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// thema instellen
		setTheme(NoteUtils.getThemeResId(this));

		// standaard activity afhandeling
		super.onCreate(savedInstanceState);

		// id van de geselecteerde notitie ophalen
		Bundle extras = getIntent().getExtras();
		// The intent must carry extras; a missing key gives 0.
		Long noteId = extras.getLong("com.ixvifen.solutions.gearnotes.note_id");

		// opties ophalen voor weergave
		final String[] snoozeOptions = getResources().getStringArray(R.array.snooze_times);
		// Keep both arrays the same length and order: the dialog lists the texts and the listener
		// gets the values.
		final String[] snoozeValues = getResources().getStringArray(R.array.snooze_values);

		// en dialoogvenster tonen
		AlertDialog.Builder snoozeBuilder = new AlertDialog.Builder(this);
		snoozeBuilder.setTitle(getString(R.string.dialog_snooze_options));
		snoozeBuilder.setItems(snoozeOptions, new SnoozeChoiceListener(this, snoozeValues, noteId));
		snoozeBuilder.setNegativeButton(R.string.cancel, new DismissAndFinishListener(this));

		// A cancel by back press or outside tap is handled apart from the Cancel button.
		snoozeBuilder.setOnCancelListener(new CancelFinishListener(this));

		AlertDialog snoozeDialog = snoozeBuilder.create();
		snoozeDialog.show();
	}

	@Override
	public void onBackPressed()
	{
		// sluit de activity af
		finish();
	}
}
