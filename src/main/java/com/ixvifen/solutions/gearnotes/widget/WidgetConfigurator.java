/*
 * Configures a note-list widget: which notes it shows (notes, reminders, archived, or one label)
 * and how they are sorted. onCreate reads the widget id, loads that widget's saved filter, label,
 * sorting and order from default preferences, and writes them into the text of the two buttons.
 * Tapping a button opens a single-choice dialog. Its OK, Ascending and Descending listeners
 * (LabelClickListener, SortAscListener, SortDescListener) receive this activity, the adapter and
 * the lists built here. Back or the accept icon runs returnResult, which saves all four values
 * under keys ending in the widget id, returns RESULT_OK and refreshes widgets.
 */
package com.ixvifen.solutions.gearnotes.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.checklist.v2.SingleChoiceAdapter;
import app.data.ColorPalette;
import app.data.LabelInfo;
import app.data.NoteUtils;
import app.data.NotesDatabase;
import app.widget.config.ChoiceEnabledListener;
import app.widget.config.LabelClickListener;
import app.widget.config.SortAscListener;
import app.widget.config.SortDescListener;

import com.ixvifen.solutions.gearnotes.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetConfigurator extends AppCompatActivity implements View.OnClickListener {

    public SharedPreferences preferences = null;
    public int widgetId = 0;
    /**
     * Either one of the three fixed filter types or "LABEL_NOTES". Only in that last case is label
     * consulted, to name the label.
     */
    public String filter = "ALL_NOTES";
    public String label = "";
    /**
     * Must be one of the entries of the sorting_values array, since its index there picks the
     * displayed name.
     */
    public String sorting = "custom";
    public String orderBy = "ASC";
    public TextView filterButton;
    public TextView sortButton;

    /**
     * The preferences are saved before the refresh, so the redrawn widget reads the new choices.
     */
    public void returnResult() {
        saveFilterPrefs();
        saveSortPrefs();

        // return result
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        NoteUtils.refreshWidgets(this);
        finish();
    }

    public final void saveFilterPrefs() {
        // Each commit writes synchronously, so both keys are on disk by the time saveFilterPrefs
        // returns.
        preferences.edit().putString("widget_filter_pref_" + widgetId, filter).commit();
        preferences.edit().putString("widget_label_pref_" + widgetId, label).commit();
    }

    public final void saveSortPrefs() {
        preferences.edit().putString("widget_sorting_pref_" + widgetId, sorting).commit();
        preferences.edit().putString("widget_orderby_pref_" + widgetId, orderBy).commit();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.widgetFilterButton:

                int selectedItemPosition = 0;

                // The three fixed filters come first, then one row per label. Names, types and
                // icons stay index-aligned, so a single row index reads from all three lists.
                List<String> filterNames = new ArrayList<>();
                filterNames.add(getString(R.string.title_fragment_notes));
                filterNames.add(getString(R.string.title_fragment_reminders));
                filterNames.add(getString(R.string.title_fragment_archived));
                List<String> filterTypes = new ArrayList<>();
                filterTypes.add("ALL_NOTES");
                filterTypes.add("ALLREMINDER_NOTES");
                filterTypes.add("ARCHIVED_NOTES");
                List<Integer> filterIcons = new ArrayList<>();
                filterIcons.add(R.drawable.small_notes);
                filterIcons.add(R.drawable.small_reminders);
                filterIcons.add(R.drawable.small_archive);

                // Labels are read again each time the dialog opens, so labels added since onCreate
                // also appear.
                List<LabelInfo> labels = NotesDatabase.getInstance(this).getLabels();
                NotesDatabase.release();
                for (LabelInfo labelInfo : labels) {
                    filterNames.add(labelInfo.title);
                    filterTypes.add("LABEL_NOTES");
                    filterIcons.add(R.drawable.small_label);
                }

                // indexOf returns the first match, so any label filter gives 3, and the real row
                // is found by title. With labels "Work" and "Home" and label "Home", the position
                // is 4. An unknown filter, or a label since renamed or deleted, keeps position 0.
                int filterIndex = filterTypes.indexOf(filter);
                if (filterIndex != -1) {
                    if (filterIndex > 2) {
                        selectedItemPosition = Math.max(filterNames.indexOf(label), 0);
                    } else {
                        selectedItemPosition = filterIndex;
                    }
                }


                // The adapter starts with the saved choice checked.
                final SingleChoiceAdapter singleChoiceAdapter = new SingleChoiceAdapter(this, filterNames, filterIcons, selectedItemPosition);
                AlertDialog.Builder filterAlertBuilder = new AlertDialog.Builder(this);
                filterAlertBuilder.setTitle(R.string.widget_filter);
                // No item listener is set here; the OK button's LabelClickListener gets the
                // adapter and both lists and reads the selection from them.
                filterAlertBuilder.setAdapter(singleChoiceAdapter, null);

                filterAlertBuilder.setPositiveButton(R.string.ok, new LabelClickListener(this, singleChoiceAdapter, filterTypes, filterNames));
                AlertDialog filterAlertDialog = filterAlertBuilder.create();


                filterAlertDialog.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                filterAlertDialog.show();

                break;

            case R.id.widgetSortButton:
                // The names and values arrays are read by the same index, so they and the six
                // icons below must stay in the same order.
                List<String> sortingNames = Arrays.asList(getResources().getStringArray(R.array.sorting_names));
                List<String> sortingValues = Arrays.asList(getResources().getStringArray(R.array.sorting_values));
                List<Integer> sortingIcons = new ArrayList<>();
                sortingIcons.add(R.drawable.custom);
                sortingIcons.add(R.drawable.alphabet);
                sortingIcons.add(R.drawable.small_reminders);
                sortingIcons.add(R.drawable.edit);
                sortingIcons.add(R.drawable.pallette);
                sortingIcons.add(R.drawable.small_label);

                int sortingIndex = sortingValues.indexOf(sorting);
                final SingleChoiceAdapter singleChoiceSortingAdapter = new SingleChoiceAdapter(this, sortingNames, sortingIcons, sortingIndex);
                AlertDialog.Builder sortingAlertBuilder = new AlertDialog.Builder(this);
                sortingAlertBuilder.setTitle(R.string.widget_sort);
                sortingAlertBuilder.setAdapter(singleChoiceSortingAdapter, null);


                sortingAlertBuilder.setPositiveButton(R.string.ascending, new SortAscListener(this, singleChoiceSortingAdapter, sortingValues, sortingNames));

                sortingAlertBuilder.setNegativeButton(R.string.descending, new SortDescListener(this, singleChoiceSortingAdapter, sortingValues, sortingNames));
                AlertDialog sortingAlertDialog = sortingAlertBuilder.create();


                sortingAlertDialog.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                sortingAlertDialog.show();

                // When the dialog opens on the first sorting value, the Descending button starts
                // out disabled. getButton returns a button only after show, which is why this
                // comes after it.
                if (sortingIndex == 0) {
                    sortingAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                }

                // ChoiceEnabledListener is attached after show, so it gets a dialog whose buttons
                // already exist.
                singleChoiceSortingAdapter.listener = new ChoiceEnabledListener(this, singleChoiceSortingAdapter, sortingAlertDialog);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setTheme(NoteUtils.getThemeResId(this));
        super.onCreate(savedInstanceState);
        // The result is cancelled unless returnResult later reports RESULT_OK.
        setResult(RESULT_CANCELED);

        super.setContentView(R.layout.widget_configurator);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.widget_configuration);
        toolbar.setNavigationIcon(R.drawable.navigation_accept);

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor(ColorPalette.categoryDarkColorMap.get("DefaultDark")));

        filterButton = this.findViewById(R.id.widgetFilterButton);
        sortButton = this.findViewById(R.id.widgetSortButton);

        filterButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            // The return stops the preferences from being read for an invalid widget id.
            return;
        }

        // The defaults match the field initialisers, so a new widget starts on all notes in custom
        // ascending order.
        filter = preferences.getString("widget_filter_pref_" + widgetId, "ALL_NOTES");
        label = preferences.getString("widget_label_pref_" + widgetId, "");
        sorting = preferences.getString("widget_sorting_pref_" + widgetId, "custom");
        orderBy = preferences.getString("widget_orderby_pref_" + widgetId, "ASC");

        // FILTER
        int selectedItemPosition = 0;

        List<String> filterNames = new ArrayList<>();
        filterNames.add(getString(R.string.title_fragment_notes));
        filterNames.add(getString(R.string.title_fragment_reminders));
        filterNames.add(getString(R.string.title_fragment_archived));
        List<String> filterTypes = new ArrayList<>();
        filterTypes.add("ALL_NOTES");
        filterTypes.add("ALLREMINDER_NOTES");
        filterTypes.add("ARCHIVED_NOTES");

        List<LabelInfo> labels = NotesDatabase.getInstance(this).getLabels();
        NotesDatabase.release();
        for (LabelInfo labelInfo : labels) {
            filterNames.add(labelInfo.title);
            filterTypes.add("LABEL_NOTES");
        }

        // This is the same lookup as in the filter dialog. For example, with labels "Work" and
        // "Home" and the saved label "Home", the position is 4.
        int filterIndex = filterTypes.indexOf(filter);
        if (filterIndex != -1) {
            if (filterIndex > 2) {
                selectedItemPosition = Math.max(filterNames.indexOf(label), 0);
            } else {
                selectedItemPosition = filterIndex;
            }
        }

        String filterName = filterNames.get(selectedItemPosition);
        if (selectedItemPosition > 2) {
            // A label filter is shown as "Label @" plus the saved name, for example "Label @Work".
            // If the label is gone, the position fell back to 0 and the first filter's name is
            // shown instead.
            filterName = "Label @" + label;
        }

        filterButton.setText(filterName);

        // SORTING

        List<String> sortingNames = Arrays.asList(getResources().getStringArray(R.array.sorting_names));
        List<String> sortingValues = Arrays.asList(getResources().getStringArray(R.array.sorting_values));

        int sortingIndex = sortingValues.indexOf(sorting);
        String sortingName = sortingNames.get(sortingIndex);
        // The sort button shows the sorting name followed by the order in brackets, for example "…
        // (DESC)".
        sortButton.setText(sortingName + " (" + orderBy + ")");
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
