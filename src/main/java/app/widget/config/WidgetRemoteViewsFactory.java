/*
 * Supplies one row per note to a home-screen widget's list. The notes are loaded from
 * NotesDatabase with the filter, label, sorting and order stored for this widget id, once at
 * construction and again each time the host calls onDataSetChanged. getViewAt builds a RemoteViews
 * row per note, coloring the title and stripe with the note's color and the text and icons with
 * theme colors. It shows only the reminder, repeat, location, label and audio parts the note has,
 * and attaches the note id for the click. getCount, getViewAt and getItemId all index the same
 * notes list.
 */
package app.widget.config;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.ui.recycler.RecyclerViewUtils;

import app.data.ColorPalette;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;

import com.ixvifen.solutions.gearnotes.R;

import java.util.Calendar;
import java.util.List;

public class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public List<Note> notes;
    public Context context;
    public int widgetId;
    /**
     * One Calendar is reused by every getViewAt call. Each call first resets it to the note's due
     * date, and only then do the date, time and repeat text read it.
     */
    public Calendar calendar = Calendar.getInstance();

    public WidgetRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;

        // Obtener el widgetId del Intent extra
        Bundle extras = intent.getExtras();
        // Without extras, widgetId stays 0. With extras but no id, it becomes
        // INVALID_APPWIDGET_ID, and the preference keys below use that value.
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Cargar las notas según las preferencias del widget
        loadSettings();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // The host calls this when the widget's collection data is announced as changed, so
        // reloading here picks up edited notes and new widget settings.
        loadSettings();
    }

    public final void loadSettings() {
        // Obtener filtro de preferencia desde SharedPreferences y desde NotesDatabase
        SharedPreferences prefs = NoteUtils.getDefaultPrefs(context);
        // Keys are suffixed with the widget id, so each widget keeps its own settings; for
        // example, widget 12 reads "widget_filter_pref_12". Unset keys fall back to all notes, no
        // label, custom sorting and ascending order.
        String filterDisplayed = prefs.getString("widget_filter_pref_" + widgetId, "ALL_NOTES");
        String label = prefs.getString("widget_label_pref_" + widgetId, "");
        String sorting = prefs.getString("widget_sorting_pref_" + widgetId, "custom");
        String orderBy = prefs.getString("widget_orderby_pref_" + widgetId, "ASC");
        // The widget has no search, so the query text is always empty.
        String queryText = "";

        NotesDatabase db = NotesDatabase.getInstance(context);
        notes = db.getNotesByFilter(filterDisplayed, sorting, orderBy, label, queryText);
        // The database instance is released right after the query. The notes list stays in the
        // field, so building rows later needs no database.
        NotesDatabase.release();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Note note = notes.get(position);
        calendar.setTimeInMillis(note.dueDate);

        int textColor;
        int bannerColor;

        // Color dinámico para el título y la franja según la nota
        int color = Color.parseColor(note.color);

        int themeResId = NoteUtils.getThemeResId(context);

        // The base theme gets dark text on a light banner, and any other theme gets light text on
        // a dark banner.
        if (themeResId == R.style.AppBaseTheme) {
            textColor = Color.parseColor(ColorPalette.themeColorMap.get("myColorPrimaryTextDark"));
            bannerColor = Color.parseColor(ColorPalette.themeColorMap.get("myColorLight1"));
        } else {
            textColor = Color.parseColor(ColorPalette.themeColorMap.get("myColorPrimaryTextLight"));
            bannerColor = Color.parseColor(ColorPalette.themeColorMap.get("myColorDark1"));
        }

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_item);

        remoteView.setInt(R.id.list_widget_item_id, "setBackgroundColor", bannerColor);

        // Título y su color
        remoteView.setTextViewText(R.id.noteTitleTextView, note.title);
        remoteView.setTextColor(R.id.noteTitleTextView, color);

        // Image
        if (note.hasFile) {
            // The file is first decoded at a reduced size near 256 by 256, then center-cropped to
            // exactly 256 by 256 so every thumbnail has the same size.
            Bitmap bitmap = RecyclerViewUtils.decodeSampledBitmap(note.filePath, 256, 256);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 256, 256);
            remoteView.setViewVisibility(R.id.imageViewFileIcon, View.VISIBLE);
            remoteView.setImageViewBitmap(R.id.imageViewFileIcon, bitmap);
        } else {
            remoteView.setViewVisibility(R.id.imageViewFileIcon, View.GONE);
        }

        String notes = note.notes;
        boolean showText = false;

        if (note.isChecklist) {
            // Checklist notes are converted by checklistToText before display, and the text view
            // is hidden when the resulting text is empty.
            notes = NoteUtils.checklistToText(notes, false);
        }

        if (notes.length() > 0) {
            showText = true;
        }

        // Texto de la nota
        if (showText) {
            remoteView.setViewVisibility(R.id.noteNotesTextView, View.VISIBLE);
            remoteView.setTextViewText(R.id.noteNotesTextView, notes);
            remoteView.setTextColor(R.id.noteNotesTextView, textColor);
        } else {
            remoteView.setViewVisibility(R.id.noteNotesTextView, View.GONE);
        }

        //Colorear strip derecho
        remoteView.setInt(R.id.stripeImageView, "setBackgroundColor", color);

        // Time Reminder Icon
        if (note.isTimeActive) {
            remoteView.setViewVisibility(R.id.timeReminderView, View.VISIBLE);
            String dateText = DateFormat.getMediumDateFormat(context).format(calendar.getTime());
            String timeText = DateFormat.getTimeFormat(context).format(calendar.getTime());
            remoteView.setTextViewText(R.id.timeReminderDescriptionTextView, dateText + " " + timeText);
            remoteView.setTextColor(R.id.timeReminderDescriptionTextView, textColor);
            remoteView.setInt(R.id.timeReminderImageView, "setColorFilter", textColor);
        } else {
            remoteView.setViewVisibility(R.id.timeReminderView, View.GONE);
        }

        // Repeat
        if (note.hasExtraS1()) {
            remoteView.setViewVisibility(R.id.repeatView, View.VISIBLE);
            String repeatDescription = NoteUtils.repeatDescription(context, note.extraS1, calendar);
            remoteView.setTextViewText(R.id.repeatDescriptionTextView, repeatDescription);
            remoteView.setTextColor(R.id.repeatDescriptionTextView, textColor);
            remoteView.setInt(R.id.repeatImageView, "setColorFilter", textColor);
        } else {
            remoteView.setViewVisibility(R.id.repeatView, View.GONE);
        }

        // Place Reminder Icon
        if (note.isLocationActive) {
            remoteView.setViewVisibility(R.id.locReminderView, View.VISIBLE);
            remoteView.setTextViewText(R.id.locReminderDescriptionTextView, note.address);
            remoteView.setTextColor(R.id.locReminderDescriptionTextView, textColor);
            remoteView.setInt(R.id.locReminderImageView, "setColorFilter", textColor);
        } else {
            remoteView.setViewVisibility(R.id.locReminderView, View.GONE);
        }

        // Label Icon
        if (!note.label.equals("[]")) {
            remoteView.setViewVisibility(R.id.labelView, View.VISIBLE);
            remoteView.setTextViewText(R.id.labelTextView, NoteUtils.tagsFromJson(note.label));
            remoteView.setTextColor(R.id.labelTextView, textColor);
            remoteView.setInt(R.id.labelImageView, "setColorFilter", textColor);
        } else {
            remoteView.setViewVisibility(R.id.labelView, View.GONE);
        }

        // Audio Icon
        if (note.hasExtraS2()) {
            remoteView.setViewVisibility(R.id.audioView, View.VISIBLE);
            remoteView.setInt(R.id.audioImageView, "setColorFilter", textColor);
        } else {
            remoteView.setViewVisibility(R.id.audioView, View.GONE);
        }

        // Fill-in intent carrying the note id for the item click
        Long noteId = note.noteId;
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("com.ixvifen.solutions.gearnotes.note_id", noteId);
        remoteView.setOnClickFillInIntent(R.id.list_widget_item_id, fillInIntent);

        return remoteView;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view while rows are built.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the notes themselves, which, with hasStableIds returning true, lets the
        // host keep each row's view tied to its note across reloads.
        return notes.get(position).noteId;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
