/*
 * Lets the user pick one note to show in a single-note home-screen widget. onCreate reads the
 * widget id from the launching intent, marks the result as cancelled and fills a NoteAdapter list
 * with notes from NotesDatabase. Tapping a note stores its id in default shared preferences under
 * "widget_noteid_pref_" plus the widget id. It then calls returnResult, which reports the widget
 * id back with RESULT_OK and asks NoteUtils to refresh widgets. Back and the toolbar accept icon
 * also go through returnResult. NoteWidgetProvider reads the same key when it draws the widget.
 */
package com.ixvifen.solutions.gearnotes.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checklist.v2.NoteAdapter;
import app.data.ColorPalette;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;

import com.ixvifen.solutions.gearnotes.R;

import java.util.List;

public class NoteWidgetConfigurator extends AppCompatActivity implements NoteAdapter.NoteListener {

    public SharedPreferences preferences = null;
    public int widgetId = 0;
    public RecyclerView recyclerView;
    public NoteAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Id of the chosen note; 0 means none has been picked yet.
     */
    public Long noteId = 0L;

    /**
     * Ends the configuration by returning the widget id and refreshing widgets so the stored
     * choice gets drawn.
     */
    public void returnResult() {

        if(noteId.equals(0L)) {
            finish();
        }

        // return result
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        NoteUtils.refreshWidgets(this);
        finish();
    }

    /**
     * Removing, pinning, moving and long-pressing have no role when picking a note, so these
     * NoteAdapter.NoteListener callbacks do nothing.
     */
    @Override
    public void onItemRemoved(Note note, int position, int upper) {

    }

    @Override
    public void onItemPinned(int position) {

    }

    @Override
    public void onItemClicked(int position, boolean pinned) {
        // Tapping a note is the selection gesture here.
        noteId = adapter.items.get(position).noteId;
        // commit writes synchronously, so the id is stored before returnResult asks for the
        // widgets to be refreshed.
        preferences.edit().putLong("widget_noteid_pref_" + widgetId , noteId).commit();
        returnResult();
    }

    @Override
    public void onItemMoved(int from, int to) {

    }

    @Override
    public void onItemLongPressed(int position) {

    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    public void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so that the views are inflated with it.
        setTheme(NoteUtils.getThemeResId(this));
        super.onCreate(savedInstanceState);
        // A cancelled result is reported unless returnResult later replaces it, and the widget
        // host treats a cancelled configuration as not placing the widget.
        setResult(RESULT_CANCELED);

        super.setContentView(R.layout.widget_configurator_note);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.widget_configuration);
        toolbar.setNavigationIcon(R.drawable.navigation_accept);

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor(ColorPalette.categoryDarkColorMap.get("DefaultDark")));

        recyclerView = this.findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(false);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new NoteAdapter(this, this);
        recyclerView.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing id falls back to INVALID_APPWIDGET_ID, which the next check handles.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        // These are the same defaults WidgetConfigurator uses for a new list widget: all notes,
        // custom order, ascending.
        String filter = "ALL_NOTES";
        String filterValue = "custom";
        String orderBy = "ASC";

        List<Note> notesList = NotesDatabase.getInstance(this).getNotesByFilter(filter, filterValue, orderBy, "", "");
        adapter.addItems(notesList);
        // The notes are already in memory, so the database can be released right after the read.
        NotesDatabase.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                returnResult();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
