/*
 * Draws each single-note widget from the note whose id NoteWidgetConfigurator stored under
 * "widget_noteid_pref_" plus the widget id. For every widget id, onUpdate loads that note from
 * NotesDatabase and fills a RemoteViews built from widget_layout_note. The note colour sets the
 * title, the stripe and the background. The thumbnail, text, reminder, repeat, location, label and
 * audio sections are each shown or hidden according to the note's fields. A tap anywhere on the
 * item opens MainActivity with the note id.
 */
package com.ixvifen.solutions.gearnotes.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import app.ui.recycler.RecyclerViewUtils;

import app.data.ColorPalette;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;

import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.R;

import java.util.Calendar;

public class NoteWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {

		for (int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];

			SharedPreferences sharedPreferences = NoteUtils.getDefaultPrefs(context);
			// A widget that was never configured reads the default id 0.
			Long noteid = sharedPreferences.getLong("widget_noteid_pref_" + appWidgetId , 0L);

			NotesDatabase notesDatabase = NotesDatabase.getInstance(context);

			Note note = notesDatabase.getNote(noteid);

			NotesDatabase.release();

			Calendar calendar = Calendar.getInstance();
			// This calendar holds the due date and serves both the reminder text and the base date
			// of the repeat description.
			calendar.setTimeInMillis(note.dueDate);

			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_layout_note);
			remoteView.setTextViewText(R.id.noteTitleTextView, note.title);

			int categoryColor = Color.parseColor(note.color);
			remoteView.setTextColor(R.id.noteTitleTextView, categoryColor);
			remoteView.setInt(R.id.stripeImageView, "setBackgroundColor", categoryColor);

			// The background is the light shade mapped from the note colour. A colour with no
			// entry in the map falls back to a near-white grey.
			String backgroundColor = ColorPalette.lightColorMap.get(note.color);

			if (backgroundColor == null) {
				backgroundColor = "#FAFAFA";
			}

			remoteView.setInt(R.id.list_widget_item_id, "setBackgroundColor", Color.parseColor(backgroundColor));


			if (note.hasFile) {
				// The image is decoded through RecyclerViewUtils with a 256 by 256 target, then
				// scaled and centre-cropped by extractThumbnail to exactly 256 by 256 pixels. This
				// keeps the bitmap sent through RemoteViews small.
				Bitmap thumbImage = RecyclerViewUtils.decodeSampledBitmap(note.filePath, 256, 256);
				thumbImage = ThumbnailUtils.extractThumbnail(thumbImage, 256, 256);
				remoteView.setViewVisibility(R.id.imageViewFileIcon, View.VISIBLE);
				remoteView.setImageViewBitmap(R.id.imageViewFileIcon, thumbImage);
			} else {
				remoteView.setViewVisibility(R.id.imageViewFileIcon, View.GONE);
			}

			// NOTES

			String notesContent = note.notes;
			boolean hasNotes = true;

			if (note.isChecklist) {
				// A checklist is flattened to plain text first, and its section is hidden when
				// that text comes out empty, just as for an empty plain note.
				notesContent = NoteUtils.checklistToText(notesContent, false);
				hasNotes = (notesContent.length() > 0);
			} else {
				hasNotes = (notesContent.length() > 0);
			}

			if (hasNotes) {
				remoteView.setViewVisibility(R.id.noteNotesTextView, View.VISIBLE);
				remoteView.setTextViewText(R.id.noteNotesTextView, notesContent);
			} else {
				remoteView.setViewVisibility(R.id.noteNotesTextView, View.GONE);
			}

			// TIME REMINDER

			if (note.isTimeActive) {
				remoteView.setViewVisibility(R.id.timeReminderView, View.VISIBLE);
				java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(context);
				// The reminder shows the locale's medium date, then a space, then the locale's
				// time format of the same instant.
				String reminderString = dateFormat.format(calendar.getTime()) + " " + DateFormat.getTimeFormat(context).format(calendar.getTime());
				remoteView.setTextViewText(R.id.timeReminderDescriptionTextView, reminderString);
			} else {
				remoteView.setViewVisibility(R.id.timeReminderView, View.GONE);
			}

			// REPEAT
			if (note.hasExtraS1()) {
				remoteView.setViewVisibility(R.id.repeatView, View.VISIBLE);
				String repeatDescription = NoteUtils.repeatDescription(context, note.extraS1, calendar);
				remoteView.setTextViewText(R.id.repeatDescriptionTextView, repeatDescription);
			} else {
				remoteView.setViewVisibility(R.id.repeatView, View.GONE);
			}

			// LOCATION
			if (note.isLocationActive) {
				remoteView.setViewVisibility(R.id.locReminderView, View.VISIBLE);
				remoteView.setTextViewText(R.id.locReminderDescriptionTextView, note.address);
			} else {
				remoteView.setViewVisibility(R.id.locReminderView, View.GONE);
			}


			// LABELS
			if (!note.label.equals("[]")) {
				remoteView.setViewVisibility(R.id.labelView, View.VISIBLE);
				remoteView.setTextViewText(R.id.labelTextView, NoteUtils.tagsFromJson(note.label));
			} else {
				remoteView.setViewVisibility(R.id.labelView, View.GONE);
			}

			// Audio
			if (note.hasExtraS2()) {
				remoteView.setViewVisibility(R.id.audioView, View.VISIBLE);
			} else {
				remoteView.setViewVisibility(R.id.audioView, View.GONE);
			}

			Intent openApp = new Intent(Intent.ACTION_VIEW, null, context, MainActivity.class);
			openApp.setAction("com.ixvifen.solutions.gearnotes.started_from.remote");
			openApp.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteid);
			openApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The note id serves as the request code, so widgets showing different notes get
			// separate PendingIntents and FLAG_UPDATE_CURRENT on one does not overwrite another's
			// note id extra.
			PendingIntent openIntent = PendingIntent.getActivity(context, noteid.intValue(), openApp, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteView.setOnClickPendingIntent(R.id.list_widget_item_id, openIntent);

			appWidgetManager.updateAppWidget(appWidgetId, remoteView);
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listwidget_list_view_id);
		}


		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

}
