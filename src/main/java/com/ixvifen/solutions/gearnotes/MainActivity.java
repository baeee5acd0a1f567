/*
 * Runs the main screen of the notes app: a fragment in the container shows either the notes list
 * (screen 0) or the label editor (screen 1), and the drawer, toolbar and counts are refreshed
 * around it. The fields drawerGroup, labelFilter, searchText, sortingPref and orderByPref together
 * decide which notes reloadNotes loads into notesAdapter, and showGroup and the search dialog are
 * the places that set them. Selection mode marks notes through their extraB3 flag, and the two
 * sheets send numbered actions to runAction and showMenuDialog. A reminder passes through the
 * shared reminderCalendar from the due-date dialog, through the date picker or the time dialog, to
 * onTimeChosen and setReminderForSelected. Launch, widget, share-link and shared-text intents go
 * through handleIntent, and the broadcast receiver reloads the lists when another part of the app
 * reports a change.
 */
package com.ixvifen.solutions.gearnotes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.checklist.v2.LabelAdapter;
import app.checklist.v2.ColorGridAdapter;
import app.checklist.v2.DrawerAdapter;
import app.checklist.v2.MultiChoiceAdapter;
import app.checklist.v2.NoteAdapter;
import app.checklist.v2.SingleChoiceAdapter;
import app.cloud.sync.CloudSync;
import app.data.AboutClickListener;
import app.data.ColorPalette;
import app.data.CrashReporterInitTask;
import app.data.DatePickerFragment;
import app.data.LabelInfo;
import app.data.NewInstallClickListener;
import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;
import app.data.ProgressDialogFragment;
import app.data.RatingHost;
import app.data.RatingLaterClickListener;
import app.data.RatingNeverClickListener;
import app.data.RatingRateClickListener;
import app.data.ScreenHolder;
import app.data.TimePickerFragment;
import app.data.UpgradeClickListener;
import app.notes.holder.DeleteNoteDialog;
import app.notes.ui.ActionModeFinishListener;
import app.notes.ui.ActivityCancelListener;
import app.notes.ui.ArchiveSelectedListener;
import app.notes.ui.BottomSheetNewListListener;
import app.notes.ui.BottomSheetNewNoteListener;
import app.notes.ui.CloudLinkThread;
import app.notes.ui.ColorItemClickListener;
import app.notes.ui.DeleteSelectedListener;
import app.notes.ui.DuePickerClickListener;
import app.notes.ui.GearSyncDismissClick;
import app.notes.ui.GearSyncSiteClick;
import app.notes.ui.LabelSelectDialogListener;
import app.notes.ui.LabelsFragment;
import app.notes.ui.ReminderNoneClickListener;
import app.notes.ui.NotesFragment;
import app.notes.ui.ReminderNextMonthClickListener;
import app.notes.ui.ReminderTimeSlotClickListener;
import app.notes.ui.ReminderTomorrowClickListener;
import app.notes.ui.ReminderWeekClickListener;
import app.notes.ui.RestoreSelectedListener;
import app.notes.ui.ShareLinkImportListener;
import app.notes.ui.ShareNotesThread;
import app.notes.ui.SheetLabelsClick;
import app.notes.ui.SheetColorClick;
import app.notes.ui.SheetReminderClick;
import app.notes.ui.SheetShareLinksClick;
import app.notes.ui.SheetExportTextClick;
import app.notes.ui.SheetPrintClick;
import app.notes.ui.SheetArchiveClick;
import app.notes.ui.SheetRestoreClick;
import app.notes.ui.SheetSearchClickListener;
import app.notes.ui.SheetSortClickListener;
import app.notes.ui.SheetCloudClickListener;
import app.notes.ui.SheetViewClickListener;
import app.notes.ui.SheetDeleteClick;
import app.notes.ui.SortAscendingClick;
import app.notes.ui.SortDescendingClick;
import app.notes.ui.StoreOpenClick;
import app.notes.ui.SyncProviderClick;
import app.notes.ui.ShareLinksClickListener;
import app.notes.ui.SortChoiceListener;
import app.notes.ui.ViewModeSelectListener;

import com.cloudrail.si.CloudRail;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The main screen: the notes list (NotesFragment) or the label editor (LabelsFragment) under the
 * toolbar, the drawer (DrawerAdapter), selection mode with its sheet, the start-up prompts, and the
 * intents of notifications, widgets, the watch, share links and shared text.
 */
public class MainActivity extends AppCompatActivity implements NoteAdapter.NoteListener,
        LabelAdapter.HostListener, DatePickerFragment.DateSetCallback, TimePickerFragment.TimeSetCallback,
        DeleteNoteDialog.OnDeleteListener, ActionMode.Callback, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, View.OnClickListener {

    /**
     * Prefix for the intent actions, extras and broadcast messages read here, for example PREFIX +
     * "note_id" and PREFIX + "started_from.remote".
     */
    public static final String PREFIX = "com.ixvifen.solutions.gearnotes.";
    // The list of drawer groups 0 to 3; SEARCH_NOTES stands in while searchText is set.
    public static final String[] FILTERS = {"ALL_NOTES", "ALLREMINDER_NOTES", "LABEL_NOTES", "ARCHIVED_NOTES"};

    /**
     * Default preferences from NoteUtils; they hold the sort and view choices, the start-up prompt
     * flags and the launch counter.
     */
    public SharedPreferences prefs;
    public View container;
    /**
     * Obtained in onCreate and released in onDestroy through NotesDatabase.release.
     */
    public NotesDatabase database;
    /**
     * Non-null only while selection mode runs: onItemLongPressed sets it and onDestroyActionMode
     * clears it. The receiver, toggleSelection and setReminderForSelected depend on it.
     */
    public ActionMode actionMode;
    /**
     * Its items list is the one shown. reloadNotes refills it in place, so the selection flags on
     * the old Note objects are lost after each reload.
     */
    public NoteAdapter notesAdapter;
    /**
     * The order of its items sets the order of the Labels children in the drawer
     * (updateLabelCounts) and of the rows in the label choice dialog.
     */
    public LabelAdapter labelsAdapter;
    /**
     * Shared by the reminder steps. runAction case 3 resets it to now, onDateChosen sets its date,
     * onTimeChosen sets its time, and setReminderForSelected reads it as milliseconds.
     */
    public Calendar reminderCalendar = Calendar.getInstance();
    /**
     * The first reminder dialog, with six date rows; ReminderNoneClickListener dismisses it.
     */
    public AlertDialog dueDateDialog;
    /**
     * The time-step dialog that showDateTimeDialog builds; onClick dismisses it before acting on
     * the tapped row.
     */
    public AlertDialog timeDialog;
    /**
     * Hours of the first four rows of the time dialog, each at minute 0. onClick maps a tapped
     * row's index in its parent to this array, so the third row (index 2) gives 17:00.
     */
    public int[] timeSlotHours = {9, 12, 17, 20};
    /**
     * One of the R.array.sorting_values strings, "custom" by default; every reloadNotes passes it
     * to getNotesByFilter.
     */
    public String sortingPref;
    /**
     * Sort direction, "ASC" by default; applySortOrder sets and stores it together with
     * sortingPref.
     */
    public String orderByPref;
    // 0 the notes list, 1 the label editor
    public int screenIndex;
    // 0 notes, 1 reminders, 2 a label's notes or the label editor, 3 archived
    public int drawerGroup;
    /**
     * Declared volatile so a value written on another thread is seen by onNewIntent on the main
     * thread.
     */
    public volatile boolean awaitingCloudAuth;
    /**
     * The label title whose notes group 2 shows; showGroup sets it, and it is empty for every
     * other group and for the label editor.
     */
    public String labelFilter = "";
    /**
     * When this is not empty the screen is in search mode: reloadNotes uses SEARCH_NOTES, the
     * toolbar shows this text, and back leaves search through showGroup.
     */
    public String searchText = "";
    /**
     * The theme applied when the activity was created; onActivityResult compares it with the
     * current setting to decide whether to recreate.
     */
    public int themeResId;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * The drawer state built here: groupTitles, groupCounts, childTitles, childCounts,
     * selectedGroup and selectedChild.
     */
    public DrawerAdapter drawerAdapter;

    /**
     * Registered in onCreate for the single BROADCAST_MY_NOTES_IN_GEAR action and unregistered in
     * onDestroy; the message extra tells the cases apart.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message may be null. Each comparison calls equals on the constant, so a missing
            // extra matches no branch instead of throwing.
            String message = intent.getStringExtra(PREFIX + "extra_message");
            // A cloud sync holds dragging back (NotesFragment.updateDragEnabled) until the phone is
            // updated.
            if ((PREFIX + "BROADCAST_DROPBOX_SYNCSTARTED").equals(message)) {
                // A static flag on the application, so every screen reading it sees the same sync
                // state.
                MyNotesApplication.syncPending = true;
                reloadNotes();
            } else if ((PREFIX + "BROADCAST_UPDATE_PHONE").equals(message)) {
                MyNotesApplication.syncPending = false;
                reloadNotes();
            } else if ((PREFIX + "BROADCAST_UPDATE_GEAR").equals(message) && actionMode == null) {
                // A note saved elsewhere (a notification's snooze, a re-armed geofence); a reload
                // would drop the selection (extraB3) that an open action mode works on.
                reloadNotes();
            } else if ((PREFIX + "BROADCAST_UPDATE_ITEMS").equals(message)) {
                // Only the labels are reloaded; reloadLabels refreshes the drawer counts as well.
                reloadLabels();
            }
        }
    };

    /**
     * The theme is set before super.onCreate and setContentView because Android applies a theme
     * only to views inflated after it is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        themeResId = NoteUtils.getThemeResId(this);
        setTheme(themeResId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Preferences and the database come first, since the sort fields and both adapters use
        // them.
        prefs = NoteUtils.getDefaultPrefs(this);
        database = NotesDatabase.getInstance(this);
        sortingPref = prefs.getString("sorting_pref", "custom");
        orderByPref = prefs.getString("sorting_order_pref", "ASC");
        // The fragments borrow these adapters, so they exist before any fragment does.
        notesAdapter = new NoteAdapter(this, this);
        labelsAdapter = new LabelAdapter(this, this);

        // The toolbar becomes the support action bar, which updateToolbar then titles and colours.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        container = findViewById(R.id.container);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button; syncState draws the indicator for
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        drawerAdapter = new DrawerAdapter(this);
        // -1 means no Labels child is selected at start.
        drawerAdapter.selectedChild = -1;
        ExpandableListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnGroupClickListener(this);
        drawerList.setOnChildClickListener(this);

        // A recreated activity starts on the notes list too.
        updateScreen(0);
        // Labels load before notes so the drawer's label children exist when reloadNotes counts
        // them in updateLabelCounts.
        reloadLabels();
        reloadNotes();
        // drawerGroup starts at 0, so the toolbar opens with the first group's title and colours.
        updateToolbar(0);
        registerReceiver(receiver, new IntentFilter(PREFIX + "BROADCAST_MY_NOTES_IN_GEAR"));

        // A fresh start only. A recreated activity skips the crash reporter, the alarm, the prompt
        // and the launch intent, so the launch is not counted twice and the intent is not handled
        // twice.
        if (savedInstanceState == null) {
            new CrashReporterInitTask(getApplication()).run();
            resetSyncAlarm();
            showStartupPrompt();
            handleIntent(getIntent());
        }
    }

    /**
     * setIntent makes getIntent return this newer intent from here on.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The Drive sign-in comes back here while CloudLinkThread waits in login().
        if (awaitingCloudAuth) {
            awaitingCloudAuth = false;
            // Passes the returning sign-in intent to CloudRail. The flag is cleared first, so only
            // the first intent after the sign-in started is handed over.
            CloudRail.setAuthenticationResponse(intent);
        }
        handleIntent(intent);
    }

    /**
     * Runs for every result whatever the request code; the only startActivityForResult shown here
     * is the settings screen, with code 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings: the periodic sync follows sync on or off and its interval.
        resetSyncAlarm();
        // SettingsFragment closes the settings on a new theme, or on sync turned on with no cloud.
        if (NoteUtils.getThemeResId(this) != themeResId) {
            // The new instance reads the theme again in onCreate. Because savedInstanceState is
            // then non-null, the start-up steps do not run again.
            recreate();
        } else if (prefs.getBoolean("sync_checkbox", false) && !CloudSync.isCloudLinked(this)) {
            // Opens the cloud choice dialog (menu 3) when sync is on but no cloud is linked.
            showMenuDialog(3);
        }
    }

    /** The repeating cloud sync follows the settings, as at boot; none when off or unlinked. */
    public void resetSyncAlarm() {
        // Cancelling first means a second scheduling replaces the alarm rather than adding another
        // one.
        NoteUtils.cancelSyncAlarm(this);
        NoteUtils.scheduleSyncAlarm(this, 2L);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from the note editor: the saved, archived or deleted note shows in the list.
        reloadNotes();
    }

    /**
     * A non-empty search is left before back does anything else.
     */
    @Override
    public void onBackPressed() {
        // Back ends a search first.
        if (searchText.length() > 0) {
            // showGroup clears searchText and reloads the same group and child that were showing
            // before the search.
            showGroup(drawerGroup, drawerAdapter.selectedChild);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        // Pairs with NotesDatabase.getInstance in onCreate.
        NotesDatabase.release();
        super.onDestroy();
    }

    /**
     * String.valueOf turns a null action into the text "null", which matches no branch, so an
     * intent without an action does nothing.
     */
    public void handleIntent(Intent intent) {
        String action = String.valueOf(intent.getAction());
        NoteUtils.logVerbose(MainActivity.class.getSimpleName(), "MyNotes", "Started with " + action);
        if (action.equals(PREFIX + "started_from.remote")) {
            // A missing note_id extra reads as 0. A note whose noteId comes back as 0 is treated
            // as not found, and nothing opens.
            Note note = database.getNote(intent.getLongExtra(PREFIX + "note_id", 0L));
            if (note.noteId != 0) {
                NoteUtils.openNoteEditor(this, note);
            }
        } else if (action.startsWith(PREFIX + "started_from.widget_icon")) {
            // The widget action's suffix picks the kind of note: an action ending in "_checklist"
            // opens a new checklist, and any other opens a plain note.
            openNewNote(action.endsWith("_checklist"));
        } else if (action.equals(Intent.ACTION_VIEW) && String.valueOf(intent.getDataString()).contains("/notesharing#")) {
            // The part after '#' is the link ShareNotesThread made.
            String link = intent.getDataString().split("/notesharing#", 2)[1];
            new AlertDialog.Builder(this).setMessage(R.string.dialog_import_link)
                    .setPositiveButton(R.string.ok, new ShareLinkImportListener(this, link))
                    .setNegativeButton(R.string.cancel, null).show();
        } else if (action.equals(Intent.ACTION_SEND) && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            // The note is parsed before the dialog appears but is saved only on OK. Its id comes
            // from the clock at the moment OK is pressed.
            final Note note = NoteUtils.noteFromText(this, intent.getStringExtra(Intent.EXTRA_TEXT));
            new AlertDialog.Builder(this).setMessage(R.string.dialog_import_text)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The clock value becomes the id, as with new labels in saveLabel;
                            // saveEdited then marks it edited and stores it.
                            note.noteId = NoteUtils.currentTimeMillis();
                            saveEdited(note);
                            reloadNotes();
                            NoteUtils.openNoteEditor(MainActivity.this, note);
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * At most one prompt a launch, the first one due: welcome, cloud choice, what is new, watch
     * app, rating (from the tenth launch on).
     */
    public void showStartupPrompt() {
        // Counted and committed on every fresh launch, whichever prompt shows. commit writes
        // synchronously, so the count is on disk before any prompt runs.
        int launches = prefs.getInt("ratingCounter_", 0) + 1;
        prefs.edit().putInt("ratingCounter_", launches).commit();
        String versionKey;
        try {
            // One flag per versionCode, so the what-is-new prompt shows once for each new version.
            // If the package lookup fails, the bare prefix is used as the key.
            versionKey = "versionNotes_" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionKey = "versionNotes_";
        }
        // The helper given to the prompt listeners in place of the activity.
        ScreenHolder holder = new ScreenHolder(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The checks run in order and stop at the first flag not yet set, so at most one prompt
        // shows per launch.
        if (!prefs.getBoolean("quickGuide_6", false)) {
            // A span covering the whole link text, so a tap anywhere on it runs
            // AboutClickListener.
            SpannableString about = new SpannableString(getString(R.string.dialog_newinstall_link));
            about.setSpan(new ScreenHolder.LinkSpan(new AboutClickListener(holder)), 0, about.length(), 0);
            builder.setTitle(R.string.dialog_newinstall_title)
                    .setMessage(TextUtils.concat(getString(R.string.dialog_newinstall_text), "\n\n", about))
                    .setPositiveButton(R.string.gotit, new NewInstallClickListener(holder, prefs, versionKey));
        } else if (!prefs.getBoolean("firstUseHasBeenShown_", false)) {
            // The cloud choice is a separate dialog, so the method returns before the builder is
            // shown.
            showMenuDialog(3);
            return;
        } else if (!prefs.getBoolean(versionKey, false)) {
            builder.setTitle(R.string.dialog_upgrade_title).setMessage(R.string.dialog_upgrade_text)
                    .setPositiveButton(R.string.gotit, new UpgradeClickListener(holder, prefs, versionKey));
        } else if (!prefs.getBoolean("gearSyncHasBeenShown_", false)) {
            builder.setTitle(R.string.dialog_gear_title).setMessage(R.string.dialog_gear_text)
                    .setPositiveButton(R.string.dialog_gear_site, new GearSyncSiteClick(this))
                    .setNeutralButton(R.string.dialog_gear_store, new StoreOpenClick(this))
                    .setNegativeButton(R.string.dismiss, new GearSyncDismissClick(this));
        } else if (launches >= 10 && !prefs.getBoolean("ratingCancelled_", false)) {
            RatingHost host = new RatingHost(this);
            builder.setTitle(R.string.dialog_rating_title).setMessage(R.string.dialog_rating_text)
                    .setPositiveButton(R.string.rating_rate, new RatingRateClickListener(host, prefs))
                    .setNeutralButton(R.string.rating_later, new RatingLaterClickListener(host, prefs))
                    .setNegativeButton(R.string.rating_never, new RatingNeverClickListener(host, prefs));
        } else {
            // Nothing is due, and no dialog is built.
            return;
        }
        // Not cancelable, so the prompt can be closed only through one of its buttons.
        AlertDialog dialog = builder.setCancelable(false).show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /************************************************************************************************
     Screen, list, drawer and toolbar
     ************************************************************************************************/
    public void updateScreen(int screen) {
        // commit schedules the replacement rather than running it at once. A reload right after
        // can still find the previous fragment, and the instanceof checks in reloadNotes and
        // reloadLabels accept either.
        screenIndex = screen;
        getFragmentManager().beginTransaction()
                .replace(R.id.container, screen == 1 ? new LabelsFragment() : new NotesFragment()).commit();
    }

    /** Shows a drawer group: notes, reminders, archived, or a child of Labels (the last: the editor). */
    public void showGroup(int group, int child) {
        // The last child opens the label editor. With three labels childTitles has four entries,
        // so child 3 gives screen 1 and child 1 gives screen 0 with the second label as
        // labelFilter.
        int screen = group == 2 && child == drawerAdapter.childTitles.size() - 1 ? 1 : 0;
        drawerGroup = group;
        drawerAdapter.selectedChild = child;
        labelFilter = group == 2 && screen == 0 ? drawerAdapter.childTitles.get(child) : "";
        // Choosing a group always ends a search.
        searchText = "";
        // The fragment is replaced only when the screen kind changes; otherwise the current
        // fragment stays and just reloads.
        if (screen != screenIndex) {
            updateScreen(screen);
        }
        reloadNotes();
        updateToolbar(group);
    }

    /**
     * drawerGroup stays between 0 and 3 because onGroupClick calls showGroup only for groups 0, 1
     * and 3, and children are passed through with their own group, so FILTERS[drawerGroup] is in
     * range.
     */
    public void reloadNotes() {
        String filter = searchText.length() > 0 ? "SEARCH_NOTES" : FILTERS[drawerGroup];
        // clear plus addAll keeps the same list object, which the fragments use through the
        // adapter.
        notesAdapter.items.clear();
        notesAdapter.items.addAll(database.getNotesByFilter(filter, sortingPref, orderByPref, labelFilter, searchText));
        // The fragment's drag and empty-state views are updated only when it is the notes list and
        // its own adapter field is already set.
        Fragment screen = getFragmentManager().findFragmentById(R.id.container);
        if (screen instanceof NotesFragment && ((NotesFragment) screen).noteAdapter != null) {
            ((NotesFragment) screen).updateDragEnabled();
            ((NotesFragment) screen).updateEmptyState();
        }
        // The adapter is told last, after its items and the fragment's state are both in place.
        notesAdapter.notifyDataSetChanged();
        // Counts are rebuilt on every reload, so the drawer follows archive, delete and reminder
        // changes.
        updateLabelCounts();
    }

    /**
     * Refilled in place like the notes list; the label editor's empty state is updated only when
     * that fragment is showing.
     */
    public void reloadLabels() {
        labelsAdapter.items.clear();
        labelsAdapter.items.addAll(database.getLabels());
        labelsAdapter.notifyDataSetChanged();
        Fragment screen = getFragmentManager().findFragmentById(R.id.container);
        if (screen instanceof LabelsFragment && ((LabelsFragment) screen).adapter != null) {
            ((LabelsFragment) screen).updateEmptyState();
        }
        updateLabelCounts();
    }

    /** Refreshes the drawer: the counts of groups 0 to 5, and the labels in order with theirs. */
    public void updateLabelCounts() {
        // Index i of groupCounts is group i: all, reminders, labels (0, since its children carry
        // the counts), archived, time reminders and location reminders.
        drawerAdapter.groupCounts.clear();
        for (String filter : new String[]{"ALL_NOTES", "ALLREMINDER_NOTES", null, "ARCHIVED_NOTES",
                "TIMEREMINDER_NOTES", "LOCATIONREMINDER_NOTES"}) {
            // Each count is a full query whose list is used only for its size; the sort arguments
            // do not change the count.
            drawerAdapter.groupCounts.add(filter == null ? 0 : database.getNotesByFilter(filter, "custom", "ASC", "", "").size());
        }
        drawerAdapter.childTitles.clear();
        drawerAdapter.childCounts.clear();
        // One query per label, so five labels cost five queries on top of the five group queries.
        for (LabelInfo label : labelsAdapter.items) {
            drawerAdapter.childTitles.add(label.title);
            drawerAdapter.childCounts.add(database.getNotesByFilter("LABEL_NOTES", "custom", "ASC", label.title, "").size());
        }
        // The last child opens the label editor.
        drawerAdapter.childTitles.add(getString(R.string.title_fragment_editlabels));
        // The editor row has no notes of its own, so it shows 0.
        drawerAdapter.childCounts.add(0);
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Search takes precedence over the group for the colour. The ColorPalette maps must hold
     * "SEARCH", "REMINDERS", "ARCHIVED" and "Default", or parseColor fails on the missing value.
     */
    public void updateToolbar(int group) {
        String category = searchText.length() > 0 ? "SEARCH" : group == 1 ? "REMINDERS" : group == 3 ? "ARCHIVED" : "Default";
        toolbar.setBackgroundColor(Color.parseColor(ColorPalette.categoryColorMap.get(category)));
        getWindow().setStatusBarColor(Color.parseColor(ColorPalette.categoryDarkColorMap.get(category)));
        // The title is chosen in order of precedence: the search text, then the editor title, then
        // the label title for group 2, then the group's own title.
        getSupportActionBar().setTitle(searchText.length() > 0 ? searchText : screenIndex == 1
                ? getString(R.string.title_fragment_editlabels) : group == 2 ? labelFilter : drawerAdapter.groupTitles.get(group));
        drawerAdapter.selectedGroup = group;
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Returning false lets the list expand or collapse Labels itself; returning true consumes the
     * click for every other group.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int group, long id) {
        // Labels opens to its children.
        if (group == 2) {
            return false;
        }
        drawerLayout.closeDrawers();
        // Groups 4 to 8 open other screens and dialogs after the drawer closes. They never reach
        // showGroup, so drawerGroup keeps its value.
        if (group == 4) {
            startActivity(new Intent(this, ActivityCalendarOfNotes.class));
        } else if (group == 5) {
            startActivity(new Intent(this, ActivityMapOfNotes.class));
        } else if (group == 6) {
            showMenuDialog(3);
        } else if (group == 7) {
            // Request code 0; onActivityResult handles what comes back from the settings.
            startActivityForResult(new Intent(this, ActivityPrefs.class), 0);
        } else if (group == 8) {
            startActivity(new Intent(this, ActivityAbout.class));
        } else {
            // -1 marks that no label child is selected.
            showGroup(group, -1);
        }
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
        // showGroup decides from the child index whether this shows a label's notes or the editor.
        drawerLayout.closeDrawers();
        showGroup(group, child);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The overflow item opens the toolbar's sheet rather than a menu.
        if (item.getItemId() == R.id.overflow) {
            showSheet(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar's sheet, or the sheet of selection mode. Their entries number the actions:
     * handleCabAction 0 new note; on the selected notes 1 labels, 2 colour, 3 reminder, 4 share
     * links by e-mail, 5 send as text, 6 print, 7 archive, 8 restore; runCabAction 9 delete.
     * showMenuDialog 0 new checklist, 1 sort, 2 list or grid, 3 cloud sync, 4 search.
     */
    public void showSheet(boolean selection) {
        // A new sheet on each call. Each listener gets the sheet so it can dismiss it after
        // running its action.
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        // Selection mode and the toolbar inflate different sheet layouts, and each gets its own
        // set of listeners.
        View view = getLayoutInflater().inflate(selection ? R.layout.bottomsheet_selection : R.layout.bottomsheet_main, null);
        sheet.setContentView(view);
        if (selection) {
            view.findViewById(R.id.sheet_labels).setOnClickListener(new SheetLabelsClick(this, sheet));
            view.findViewById(R.id.sheet_color).setOnClickListener(new SheetColorClick(this, sheet));
            view.findViewById(R.id.sheet_reminder).setOnClickListener(new SheetReminderClick(this, sheet));
            view.findViewById(R.id.sheet_cloudshare).setOnClickListener(new SheetShareLinksClick(this, sheet));
            view.findViewById(R.id.sheet_exporttext).setOnClickListener(new SheetExportTextClick(this, sheet));
            view.findViewById(R.id.sheet_print).setOnClickListener(new SheetPrintClick(this, sheet));
            view.findViewById(R.id.sheet_archive).setOnClickListener(new SheetArchiveClick(this, sheet));
            view.findViewById(R.id.sheet_restore).setOnClickListener(new SheetRestoreClick(this, sheet));
            view.findViewById(R.id.sheet_delete).setOnClickListener(new SheetDeleteClick(this, sheet));
            // Archived notes are restored, the others archived.
            view.findViewById(drawerGroup == 3 ? R.id.sheet_archive : R.id.sheet_restore).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.sheet_new_note).setOnClickListener(new BottomSheetNewNoteListener(this, sheet));
            view.findViewById(R.id.sheet_new_list).setOnClickListener(new BottomSheetNewListListener(this, sheet));
            view.findViewById(R.id.sheet_sort).setOnClickListener(new SheetSortClickListener(this, sheet));
            view.findViewById(R.id.sheet_view).setOnClickListener(new SheetViewClickListener(this, sheet));
            view.findViewById(R.id.sheet_cloud).setOnClickListener(new SheetCloudClickListener(this, sheet));
            view.findViewById(R.id.sheet_search).setOnClickListener(new SheetSearchClickListener(this, sheet));
        }
        // Shown only after all listeners are attached.
        sheet.show();
    }

    /**
     * Same behaviour as runCabAction; both only delegate to runAction.
     */
    public static void handleCabAction(MainActivity act, int n) {
        act.runAction(n);
    }

    public static void runCabAction(MainActivity act, int n) {
        act.runAction(n);
    }

    /** The sheet actions of handleCabAction and runCabAction (numbers at showSheet). */
    public void runAction(int n) {
        // The event name carries the action number, for example "Feature_Mainaction_7" for
        // archive.
        Mint.logEvent("Feature_Mainaction_" + n);
        // The selection is taken once, before the switch, from the extraB3 flags of the items
        // currently shown.
        List<Note> selected = selectedNotes();
        switch (n) {
            case 0:
                openNewNote(false);
                break;
            case 1:
                // Three parallel lists with one entry per label, all at the same index.
                ArrayList<String> titles = new ArrayList<>();
                ArrayList<Integer> icons = new ArrayList<>();
                ArrayList<Boolean> checked = new ArrayList<>();
                for (LabelInfo label : labelsAdapter.items) {
                    // Checked when every selected note has it
                    boolean all = !selected.isEmpty();
                    for (Note note : selected) {
                        // A substring test on the JSON text: label Work matches when the quoted
                        // "Work" appears, as in ["Work","Home"].
                        all &= note.label.contains(JSONObject.quote(label.title));
                    }
                    titles.add(label.title);
                    icons.add(R.drawable.small_label);
                    checked.add(all);
                }
                MultiChoiceAdapter labelAdapter = new MultiChoiceAdapter(this, titles, icons, checked);
                AlertDialog labelDialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_label_title)
                        .setAdapter(labelAdapter, null)
                        .setPositiveButton(R.string.ok, new LabelSelectDialogListener(this, labelAdapter, titles))
                        .setOnCancelListener(new ActivityCancelListener(this)).create();
                // Multiple choice lets several labels stay checked at the same time in the
                // dialog's list.
                labelDialog.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                labelDialog.show();
                break;
            case 2:
                // A grid of colours in a dialog. The click listener gets the adapter and the
                // dialog, and back goes to ActivityCancelListener.
                ColorGridAdapter colors = new ColorGridAdapter(this);
                GridView grid = (GridView) getLayoutInflater().inflate(R.layout.gridview_icon_dialog, null);
                AlertDialog colorDialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_choose_color)
                        .setView(grid).setOnCancelListener(new ActivityCancelListener(this)).create();
                grid.setAdapter(colors);
                grid.setOnItemClickListener(new ColorItemClickListener(this, colors, colorDialog));
                colorDialog.show();
                break;
            case 3:
                // A fresh calendar set to now, so no date left over from an earlier reminder
                // carries into this one.
                reminderCalendar = Calendar.getInstance();
                // Six rows, in the order of R.array.reminder_dates: today, tomorrow, week, next
                // month, none and picker. The icons and listeners must follow the same order.
                dueDateDialog = showChoiceDialog(R.string.dialog_edit_dates, getResources().getTextArray(R.array.reminder_dates),
                        new int[]{R.drawable.today_light, R.drawable.tomorrow_light, R.drawable.week_light,
                                R.drawable.month_light, R.drawable.notif_dismiss, R.drawable.picker_light},
                        new View.OnClickListener[]{new ReminderTimeSlotClickListener(this), new ReminderTomorrowClickListener(this),
                                new ReminderWeekClickListener(this), new ReminderNextMonthClickListener(this),
                                new ReminderNoneClickListener(this), new DuePickerClickListener(this)});
                break;
            case 4:
                // As in FragmentNote, links are made only on Dropbox and OneDrive, and with a network.
                boolean linksCloud = Arrays.asList("dropbox", "onedrive").contains(CloudSync.getCloudSelection(this));
                if (linksCloud && !NoteUtils.isNetworkAvailable(this)) {
                    NoteUtils.showStyledToast(this, getString(R.string.connection_error_network), false);
                } else if (linksCloud) {
                    // The message states the number of selected notes. The checkbox is read only
                    // when OK is pressed, through ShareLinksClickListener.
                    View shareView = getLayoutInflater().inflate(R.layout.share_dialog, null);
                    ((TextView) shareView.findViewById(R.id.dialog_mesage1)).setText(getString(R.string.dialog_share_notes, selected.size()));
                    ((TextView) shareView.findViewById(R.id.dialog_mesage2)).setText(R.string.dialog_share_remove_links);
                    CheckBox attachments = shareView.findViewById(R.id.include_attachment);
                    attachments.setText(R.string.include_attachments);
                    // Cancel ends selection mode through ActionModeFinishListener.
                    new AlertDialog.Builder(this).setTitle(R.string.dialog_share_note_title).setView(shareView)
                            .setPositiveButton(R.string.ok, new ShareLinksClickListener(this, attachments))
                            .setNegativeButton(R.string.cancel, new ActionModeFinishListener(this)).show();
                } else {
                    new AlertDialog.Builder(this).setMessage(R.string.dialog_share_notes_explain)
                            .setPositiveButton(R.string.ok, null).show();
                }
                break;
            case 5:
                // Each note adds its title, its body and a blank line, so two notes give
                // "A\nx\n\nB\ny\n\n". Checklists are turned into text first.
                StringBuilder text = new StringBuilder();
                for (Note note : selected) {
                    text.append(note.title).append("\n")
                            .append(note.isChecklist ? NoteUtils.checklistToText(note.notes, false) : note.notes).append("\n\n");
                }
                // A plain-text send offered through the system chooser, titled with the sheet
                // entry's text.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
                startActivity(Intent.createChooser(send, getString(R.string.sheet_exporttext)));
                // Selection mode ends once the chooser has been started.
                actionMode.finish();
                break;
            case 6:
                // The selected notes go to printing, and selection mode ends, as with send as
                // text.
                NoteUtils.printNotes(this, selected);
                actionMode.finish();
                break;
            case 7:
                // Archive, restore and delete all ask first, with the number of notes filled into
                // the message.
                confirmSelected(R.string.dialog_archive_selected, selected.size(), new ArchiveSelectedListener(this));
                break;
            case 8:
                confirmSelected(R.string.dialog_restore_selected, selected.size(), new RestoreSelectedListener(this));
                break;
            case 9:
                confirmSelected(R.string.dialog_delete_selected, selected.size(), new DeleteSelectedListener(this));
                break;
        }
    }

    /**
     * The count fills the message's format argument, so three notes with the delete message give
     * getString(R.string.dialog_delete_selected, 3).
     */
    public void confirmSelected(int message, int count, DialogInterface.OnClickListener action) {
        new AlertDialog.Builder(this).setMessage(getString(message, count))
                .setPositiveButton(R.string.ok, action)
                .setNegativeButton(R.string.cancel, new ActionModeFinishListener(this))
                .setOnCancelListener(new ActivityCancelListener(this)).show();
    }

    /**
     * The event name carries the menu number, as in runAction.
     */
    public void showMenuDialog(int n) {
        Mint.logEvent("Feature_Mainmenu_" + n);
        if (n == 0) {
            openNewNote(true);
        } else if (n == 1) {
            // The values line up with the names and the six icons. indexOf gives the preselected
            // row, or -1 if the stored value is not in the array.
            List<String> values = Arrays.asList(getResources().getStringArray(R.array.sorting_values));
            SingleChoiceAdapter sortAdapter = new SingleChoiceAdapter(this,
                    Arrays.asList(getResources().getStringArray(R.array.sorting_names)),
                    Arrays.asList(R.drawable.custom, R.drawable.alphabet, R.drawable.small_reminders, R.drawable.edit,
                            R.drawable.pallette, R.drawable.small_label), values.indexOf(sortingPref));
            // Ascending and descending are the dialog's two buttons; the chosen row and the value
            // list go to both.
            AlertDialog sortDialog = new AlertDialog.Builder(this).setTitle(R.string.widget_sort).setAdapter(sortAdapter, null)
                    .setPositiveButton(R.string.ascending, new SortAscendingClick(this, sortAdapter, values))
                    .setNegativeButton(R.string.descending, new SortDescendingClick(this, sortAdapter, values)).show();
            // The custom order has no direction.
            sortDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(sortAdapter.selectedIndex != 0);
            // Attached after show because SortChoiceListener needs the built dialog to switch the
            // descending button on or off.
            sortAdapter.listener = new SortChoiceListener(this, sortAdapter, sortDialog);
        } else if (n == 2) {
            // Same pattern as sorting, with the current notes_view_pref preselected; singlecolumn
            // is the default.
            List<String> values = Arrays.asList(getResources().getStringArray(R.array.view_values));
            SingleChoiceAdapter viewAdapter = new SingleChoiceAdapter(this,
                    Arrays.asList(getResources().getStringArray(R.array.view_names)),
                    Arrays.asList(R.drawable.list_item, R.drawable.month_light),
                    values.indexOf(prefs.getString("notes_view_pref", "singlecolumn")));
            AlertDialog viewDialog = new AlertDialog.Builder(this).setTitle(R.string.menu_view).setAdapter(viewAdapter, null).show();
            viewAdapter.listener = new ViewModeSelectListener(this, viewAdapter, values, viewDialog);
        } else if (n == 3) {
            // A plain Dialog with its own layout. The OK button reads the radio group through
            // SyncProviderClick, which also gets the dialog.
            Dialog cloudDialog = new Dialog(this);
            cloudDialog.setContentView(R.layout.dialog_cloud);
            cloudDialog.findViewById(R.id.cloud_ok).setOnClickListener(new SyncProviderClick(this,
                    (RadioGroup) cloudDialog.findViewById(R.id.cloud_providers), cloudDialog));
            cloudDialog.show();
            // At full width no choice wraps, so none is cut off.
            cloudDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (n == 4) {
            // A one-field dialog; the query takes effect only when OK is pressed.
            View searchView = getLayoutInflater().inflate(R.layout.edittext_dialog, null);
            final EditText searchEdit = searchView.findViewById(R.id.edittemplatetitle);
            new AlertDialog.Builder(this).setTitle(R.string.menu_search).setView(searchView)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // SEARCH_NOTES compares with lower-cased fields.
                            searchText = searchEdit.getText().toString().trim().toLowerCase();
                            reloadNotes();
                            updateToolbar(drawerGroup);
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    /** A new note or checklist at the top; FragmentNote gives it an id when it is saved. */
    public void openNewNote(boolean checklist) {
        // The note is not stored here; it goes to the editor. Its position is computed from 0.0
        // and the lowest stored position so it sorts first in the custom order.
        Note note = new Note();
        note.isChecklist = checklist;
        note.position = NoteUtils.average(0.0, database.getLowestPosition());
        NoteUtils.openNoteEditor(this, note);
    }

    /**
     * The shared save path for edits made on this screen: both edit flags and lastEdit are set
     * before saveNote.
     */
    public void saveEdited(Note note) {
        note.isEdited = true;
        note.isDropboxEdited = true;
        note.lastEdit = NoteUtils.currentTimeMillis();
        database.saveNote(note, true);
    }

    /**
     * Kept in list order, so actions such as send as text follow the order on screen.
     */
    public List<Note> selectedNotes() {
        List<Note> selected = new ArrayList<>();
        for (Note note : notesAdapter.items) {
            if (note.extraB3) {
                selected.add(note);
            }
        }
        return selected;
    }

    /**
     * The FAB and its rows (android:onClick in listfragment_notes), the new_label button
     * (listfragment_labels) and the rows of the time dialog.
     */
    @Override
    public void onClick(View v) {
        Fragment screen = getFragmentManager().findFragmentById(R.id.container);
        int id = v.getId();
        // The first tap on the FAB shows the two rows, and the next tap closes them.
        if (id == R.id.fabItem && ((NotesFragment) screen).fabMenuOpen) {
            ((NotesFragment) screen).closeFabMenu();
        } else if (id == R.id.fabItem) {
            ((NotesFragment) screen).fabNoteLayout.setVisibility(View.VISIBLE);
            ((NotesFragment) screen).fabListLayout.setVisibility(View.VISIBLE);
            ((NotesFragment) screen).fabMenuOpen = true;
        } else if (id == R.id.layoutFabNewNote || id == R.id.layoutFabNewList) {
            ((NotesFragment) screen).closeFabMenu();
            // The new-list row opens a checklist, and the new-note row a plain note.
            openNewNote(id == R.id.layoutFabNewList);
        } else if (id == R.id.new_label) {
            // A null label and position -1 mean a new label is being added.
            showLabelEditDialog(null, -1);
        } else if (id == R.id.iconcontainer6) {
            // The last row opens the picker, built with this activity as its callback and the
            // shared reminderCalendar, so the chosen time arrives in onTimeChosen.
            timeDialog.dismiss();
            new TimePickerFragment(this, reminderCalendar).show(getFragmentManager(), "timePicker");
        } else {
            // Rows 1 to 4 of the time dialog: the time slots
            timeDialog.dismiss();
            // Row index in the dialog: the second row is index 1, which gives timeSlotHours[1] =
            // 12 and a reminder at 12:00.
            onTimeChosen(timeSlotHours[((ViewGroup) v.getParent()).indexOfChild(v)], 0);
        }
    }

    /** Fills the six rows of date_time_dialog; a row with no listener is hidden. */
    public AlertDialog showChoiceDialog(int title, CharSequence[] texts, int[] icons, View.OnClickListener[] listeners) {
        // The layout must have at least six rows, each with an ImageView at child 0 and a TextView
        // at child 1. Every array passed in needs six entries.
        ViewGroup rows = (ViewGroup) getLayoutInflater().inflate(R.layout.date_time_dialog, null);
        for (int i = 0; i < 6; i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            // A null listener hides its row; the row still gets its icon and text.
            row.setVisibility(listeners[i] == null ? View.GONE : View.VISIBLE);
            ((ImageView) row.getChildAt(0)).setImageResource(icons[i]);
            ((TextView) row.getChildAt(1)).setText(texts[i]);
            // Hidden rows get a null listener, which simply leaves them with no click action.
            row.setOnClickListener(listeners[i]);
        }
        // Back or a tap outside goes to ActivityCancelListener.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setView(rows)
                .setOnCancelListener(new ActivityCancelListener(this)).create();
        dialog.show();
        return dialog;
    }

    /** The time step of the reminder: the four time slots of the day, or the time picker. */
    public void showDateTimeDialog() {
        // texts[4] stays null; that row is hidden because its listener is null.
        CharSequence[] texts = new CharSequence[6];
        // Today's date with only the hour and minute changed; only the time part is formatted.
        Calendar slot = Calendar.getInstance();
        for (int i = 0; i < 4; i++) {
            slot.set(Calendar.HOUR_OF_DAY, timeSlotHours[i]);
            slot.set(Calendar.MINUTE, 0);
            // Uses the device's time format, so 17 shows as 17:00 or 5:00 PM.
            texts[i] = DateFormat.getTimeFormat(this).format(slot.getTime());
        }
        texts[5] = getString(R.string.dialog_time_custom_date);
        // Rows 0 to 3 and the picker row all go to this activity's onClick.
        timeDialog = showChoiceDialog(R.string.dialog_edit_times, texts,
                new int[]{R.drawable.times_light, R.drawable.times_light, R.drawable.times_light, R.drawable.times_light,
                        0, R.drawable.picker_light},
                new View.OnClickListener[]{this, this, this, this, null, this});
    }

    /**
     * Gives the selected notes the time of reminderCalendar, active or not. done ends selection
     * mode; otherwise the time dialog follows. ReminderNoneClickListener's (false, true) takes the
     * reminder off.
     */
    public void setReminderForSelected(boolean active, boolean done) {
        // Each selected note gets the same due time and is saved one at a time.
        for (Note note : selectedNotes()) {
            note.isTimeActive = active;
            note.dueDate = reminderCalendar.getTimeInMillis();
            saveEdited(note);
        }
        // With done false the notes are only saved and selection mode stays open, for the step
        // that follows.
        if (done) {
            // Selection mode ends before the reload so onDestroyActionMode clears the flags on the
            // current items; the reload then loads fresh copies.
            if (actionMode != null) {
                actionMode.finish();
            }
            reloadNotes();
        }
    }

    @Override
    public void onDateChosen(int year, int month, int day) {
        // Only the date fields change, with a 0-based month as in Calendar; the time comes from
        // the next step.
        reminderCalendar.set(year, month, day);
        // The date step leads into the time step.
        showDateTimeDialog();
    }

    @Override
    public void onTimeChosen(int hour, int minute) {
        // Reached from both the four time slots and the picker; seconds are zeroed to give a whole
        // minute.
        reminderCalendar.set(Calendar.HOUR_OF_DAY, hour);
        reminderCalendar.set(Calendar.MINUTE, minute);
        reminderCalendar.set(Calendar.SECOND, 0);
        // Makes the reminder active on every selected note and ends selection mode.
        setReminderForSelected(true, true);
    }

    /************************************************************************************************
     Selection mode and the list rows
     ************************************************************************************************/
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The mode reuses main_menu, so its overflow item opens the selection sheet through
        // onActionItemClicked.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Nothing changes when the mode is prepared, so false is returned.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Any item of the mode opens the selection sheet.
        showSheet(true);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared first, so the receiver and the next long press see that selection mode is over;
        // then every shown note is unmarked.
        actionMode = null;
        for (Note note : notesAdapter.items) {
            note.extraB3 = false;
        }
        notesAdapter.notifyDataSetChanged();
    }

    /**
     * The mode's title becomes the number of selected notes. actionMode must be set before this
     * runs.
     */
    public void toggleSelection(int position) {
        Note note = notesAdapter.getItem(position);
        note.extraB3 = !note.extraB3;
        notesAdapter.notifyItemChanged(position);
        actionMode.setTitle(String.valueOf(selectedNotes().size()));
    }

    @Override
    public void onItemLongPressed(int position) {
        // The first long press starts the mode; later long presses only toggle.
        if (actionMode == null) {
            actionMode = startSupportActionMode(this);
        }
        toggleSelection(position);
    }

    @Override
    public void onItemClicked(int position, boolean pinning) {
        // -1: the note has left the list since the tap
        if (position < 0) {
            return;
        }
        // While selecting, a tap toggles the note instead of opening it.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            NoteUtils.openNoteEditor(this, notesAdapter.getItem(position));
        }
    }

    /** Swiped right: archived, or restored on the archive. */
    @Override
    public void onItemRemoved(Note item, int position, int upper) {
        // The flag flips, so a swipe in the archive restores the note and anywhere else archives
        // it.
        item.isArchived = !item.isArchived;
        saveEdited(item);
        // The message follows the new state and names the note.
        NoteUtils.showSnackbar(container, getString(item.isArchived ? R.string.toast_archive : R.string.toast_restore, item.title), false);
        reloadNotes();
    }

    /** Swiped left: asks before deleting (onNoteDeleteChoice). */
    @Override
    public void onItemPinned(int position) {
        // The position and title travel as arguments, and the answer comes back through
        // onNoteDeleteChoice.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("title", notesAdapter.getItem(position).title);
        DeleteNoteDialog dialog = new DeleteNoteDialog();
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "deleteNote");
    }

    @Override
    public void onNoteDeleteChoice(int position, boolean confirmed) {
        // The position must still point at the same note as when the dialog opened.
        Note note = notesAdapter.getItem(position);
        if (confirmed) {
            // lastEdit is set just before deleting, as saveEdited does for other changes.
            note.lastEdit = NoteUtils.currentTimeMillis();
            database.deleteNote(note, true);
            NoteUtils.showSnackbar(container, getString(R.string.toast_delete, note.title), false);
            reloadNotes();
        } else {
            // The row slides back.
            note.extraB4 = false;
            notesAdapter.notifyItemChanged(position);
        }
    }

    /** Dragged (custom order only): the note goes between its new neighbours. */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Read after the move, so toPosition already holds the dragged note and its neighbours are
        // the ones around the drop point.
        Note item = notesAdapter.getItem(toPosition);
        // The top falls back to 0.0 and the bottom to LARGE_VALUE. A drop at index 0 above a note
        // at 3.0 uses 0.0 and 3.0.
        item.position = NoteUtils.average(toPosition == 0 ? 0.0 : notesAdapter.getItem(toPosition - 1).position,
                toPosition == notesAdapter.getItemCount() - 1 ? NoteUtils.LARGE_VALUE : notesAdapter.getItem(toPosition + 1).position);
        saveEdited(item);
    }

    /************************************************************************************************
     Labels and cloud
     ************************************************************************************************/
    /** Renames the label, or adds one when it is null (the new_label button). */
    public void showLabelEditDialog(final LabelInfo label, int position) {
        // The field starts with the current title, or empty for a new label.
        View view = getLayoutInflater().inflate(R.layout.edittext_dialog, null);
        final EditText edit = view.findViewById(R.id.edittemplatetitle);
        edit.setText(label == null ? "" : label.title);
        new AlertDialog.Builder(this).setTitle(label == null ? R.string.dialog_new_label : R.string.dialog_edit_label)
                .setView(view).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The title is trimmed, so an entry of only spaces is ignored by
                        // saveLabel.
                        saveLabel(label, edit.getText().toString().trim());
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    public void saveLabel(LabelInfo label, String title) {
        // An empty title changes nothing, whether the label is new or existing.
        if (title.length() == 0) {
            return;
        }
        if (label == null) {
            label = new LabelInfo();
            // The id comes from the clock, and the position places the label after the last one,
            // or after 0.0 when there are none.
            label.labelId = NoteUtils.currentTimeMillis();
            label.position = NoteUtils.average(labelsAdapter.items.isEmpty() ? 0.0
                    : labelsAdapter.getItem(labelsAdapter.getItemCount() - 1).position, NoteUtils.LARGE_VALUE);
        } else {
            // A note keeps its labels as a JSON array of titles.
            String oldTitle = JSONObject.quote(label.title);
            // Every stored note is checked, and each quoted occurrence of the old title in its
            // label text is replaced; renaming Work to Job turns "Work" into "Job".
            for (Note note : database.getSortedNotes("custom", "ASC")) {
                if (note.label.contains(oldTitle)) {
                    note.label = note.label.replace(oldTitle, JSONObject.quote(title));
                    saveEdited(note);
                }
            }
        }
        // Set after the loop, because the loop needs the old title.
        label.title = title;
        database.updateLabel(label);
        // Labels reload before notes, since renamed labels show in both the drawer and the notes.
        reloadLabels();
        reloadNotes();
    }

    /**
     * Linking runs on its own thread with the storage object built for the chosen provider.
     */
    public static void connectCloudStorage(MainActivity act, String provider) {
        new CloudLinkThread(act, provider, CloudSync.createCloudStorage(act, provider)).start();
    }

    /**
     * A message dialog shown when linking to the cloud fails.
     */
    public static void showLinkFailureDialog(MainActivity act) {
        new AlertDialog.Builder(act).setTitle(R.string.title_fragment_cloudselection)
                .setMessage(R.string.dialog_cloud_linkfailure).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * The progress dialog is shown first and handed to the thread with the attachments choice.
     */
    public static void shareLinks(MainActivity act, boolean includeMedia) {
        ProgressDialogFragment progress = new ProgressDialogFragment(act.getString(R.string.dialog_progress_sharelinks));
        progress.show(act.getFragmentManager(), "progressDialog");
        new ShareNotesThread(act, includeMedia, progress).start();
    }

    /**
     * Updates the fields and stores both preferences; it does not reload the list itself.
     */
    public static void applySortOrder(MainActivity act, String sortValue, String order) {
        act.sortingPref = sortValue;
        act.orderByPref = order;
        // commit writes synchronously, so the new order is stored before this returns.
        act.prefs.edit().putString("sorting_pref", sortValue).putString("sorting_order_pref", order).commit();
    }
}
