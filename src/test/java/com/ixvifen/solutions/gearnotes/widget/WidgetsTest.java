/*
 * Runs the list widget and the single-note widget the way a widget host would. The shadow widget
 * manager binds ids to providers, and an update broadcast makes the provider build views. rows
 * then binds the remote-views service through the adapter intent found on the list, fetches each
 * row from its factory and lays the rows out in a plain adapter. Per-widget settings live in
 * preferences keyed by widget id, e.g. widget_filter_pref_7, written either directly or through
 * the configurator dialogs. Titles, colours, visibility and tap intents are read off the resulting
 * views, and taps are followed through MainActivity into the note editor.
 */
package com.ixvifen.solutions.gearnotes.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Note;
import app.data.NoteUtils;
import app.data.NotesDatabase;

import com.android.internal.widget.IRemoteViewsFactory;
import com.ixvifen.solutions.gearnotes.ActivityNote;
import com.ixvifen.solutions.gearnotes.MainActivity;
import com.ixvifen.solutions.gearnotes.MainTestBase;
import com.ixvifen.solutions.gearnotes.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The two home-screen widgets and their configure screens, run as the launcher and widget host run them. */
public class WidgetsTest extends MainTestBase {
    /**
     * Holds the picture file, which is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Prefix of the action strings the widget intents carry.
     */
    static final String PREFIX = "com.ixvifen.solutions.gearnotes.";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow widget manager acting as the host: it binds ids and keeps each id's current view.
     */
    ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void noCachedFactories() {
        // The framework keeps bound factories in a static map, which outlives each test's application.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(RemoteViewsService.class, "sRemoteViewFactories")).clear();
        promptsShown();
    }

    /**
     * Registers each widget id with the given provider, as placing a widget on the home screen
     * would.
     */
    void bind(Class<?> provider, int... ids) {
        for (int id : ids) {
            host.bindAppWidgetId(id, new ComponentName(app, provider));
        }
    }

    /** The system's APPWIDGET_UPDATE broadcast to the list widget's provider. */
    void update(int... ids) {
        // setClass sends the broadcast to the list provider alone, the ids extra names the widgets
        // to redraw, and idle lets the receiver finish.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        idle();
    }

    /** Binds WidgetService with the widget's adapter intent and fills its list with the factory's rows. */
    ListView rows(int id) throws Exception {
        // The widget must already be drawn, otherwise getViewFor returns null and this throws.
        ListView list = host.getViewFor(id).findViewById(R.id.listwidget_list_view_id);
        // Reads the intent the provider set as the list's remote adapter out of the list's private
        // fields.
        Intent adapterIntent = ReflectionHelpers.getField(ReflectionHelpers.getField(list, "mRemoteAdapter"), "mIntent");
        // Builds and binds the service with that same intent, then talks to its factory through
        // the binder interface.
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(
                Robolectric.buildService(WidgetService.class, adapterIntent).create().get().onBind(adapterIntent));
        // The factory loads its notes here, so this must run before getCount.
        factory.onDataSetChanged();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each RemoteViews row is inflated with the list as its parent.
            views.add(factory.getViewAt(i).apply(app, list));
        }
        // A plain adapter over the inflated rows takes the place of the remote one, so getChildAt
        // returns the rows in display order.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return views.size(); }
            public Object getItem(int position) { return views.get(position); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) { return views.get(position); }
        });
        // A 480 by 4000 pixel layout gives every row a child view; rows that did not fit would be
        // missing from getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Joins the row titles with commas in display order, e.g. "Alpha,Beta,Delta".
     */
    String titles(int id) throws Exception {
        ListView list = rows(id);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(i > 0 ? "," : "").append(text(list.getChildAt(i), R.id.noteTitleTextView));
        }
        return titles.toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int shown(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    /**
     * Only works when the background is a plain colour; any other drawable fails the cast.
     */
    static int background(View view, int id) {
        return ((ColorDrawable) view.findViewById(id).getBackground()).getColor();
    }

    /**
     * Returns the next activity started after the click, i.e. the one the view's pending intent
     * launched, or null if none.
     */
    Intent click(View view) {
        view.performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts MainActivity with the intent a widget sent, and returns the note editor it opened. */
    Intent opened(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        launch(intent);
        Intent editor = started();
        assertEquals(ActivityNote.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    /**
     * position equals the id, so custom order follows the ids. Labels are stored as a JSON array
     * string, and every note shares one due date.
     */
    static Note note(long id, String title, String label, boolean timeActive, boolean archived) {
        Note note = new Note();
        note.noteId = id;
        note.title = title;
        note.notes = "Text of " + title;
        note.position = (double) id;
        note.label = label;
        note.isTimeActive = timeActive;
        note.dueDate = 1_700_000_000_000L;
        note.isArchived = archived;
        return save(note);
    }

    /**
     * Alpha and Delta carry both labels in opposite order, Beta has an active time reminder, and
     * Gamma is archived.
     */
    void fourNotes() {
        note(1, "Alpha", "[\"Work\", \"Home\"]", false, false);
        note(2, "Beta", "[]", true, false);
        note(3, "Gamma", "[]", false, true);
        note(4, "Delta", "[\"Home\", \"Work\"]", false, false);
    }

    <T extends Activity> ActivityController<T> configure(Class<T> configurator, int id) {
        // Opens a configurator as the launcher does after placing a widget; setup takes it through
        // create, start and resume.
        return Robolectric.buildActivity(configurator, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, configurator).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
    }

    /**
     * An accepted configuration must finish with RESULT_OK and hand back the same widget id.
     */
    static void returnedWidget(Activity configurator, int id) {
        assertTrue(configurator.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configurator).getResultCode());
        assertEquals(id, shadowOf(configurator).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void listWidgetRowsFollowEachWidgetsFilterAndSort() throws Exception {
        fourNotes();
        // Widget 7 has no settings. Widget 8 shows all reminders, widget 9 archived notes, and
        // widget 10 the Work label sorted by title in descending order.
        prefs().edit().putString("widget_filter_pref_8", "ALLREMINDER_NOTES").putString("widget_filter_pref_9", "ARCHIVED_NOTES")
                .putString("widget_filter_pref_10", "LABEL_NOTES").putString("widget_label_pref_10", "Work")
                .putString("widget_sorting_pref_10", "title").putString("widget_orderby_pref_10", "DESC")
                .putString("theme_pref", "light").commit();
        bind(WidgetProvider.class, 7, 8, 9, 10);
        update(7, 8, 9, 10);

        assertEquals("My Notes", text(host.getViewFor(7), R.id.widgetlogotitle));
        // Widget 7 defaults to unarchived notes in custom order, so archived Gamma is left out.
        assertEquals("Alpha,Beta,Delta", titles(7));
        assertEquals("Beta", titles(8));
        assertEquals("Gamma", titles(9));
        // Only Alpha and Delta carry Work, and descending title order puts Delta first.
        assertEquals("Delta,Alpha", titles(10));
        // With the light theme, rows get this near-white background.
        assertEquals(0xFFFAFAFA, background(rows(9).getChildAt(0), R.id.list_widget_item_id));
    }

    @Test
    public void listWidgetButtonsHeaderAndRowTap() throws Exception {
        fourNotes();
        bind(WidgetProvider.class, 7, 8);
        update(7, 8);
        View widget = host.getViewFor(7);

        // Each header button starts an activity whose action names the button.
        assertEquals(PREFIX + "started_from.widget_icon", click(widget.findViewById(R.id.newnote)).getAction());
        assertEquals(PREFIX + "started_from.widget_icon_checklist", click(widget.findViewById(R.id.newchecklist)).getAction());
        // The header opens the configurator for that widget's own id, so widget 8's header hands
        // back 8.
        Intent settings = click(widget.findViewById(R.id.widgetheaderarea));
        assertEquals(WidgetConfigurator.class.getName(), settings.getComponent().getClassName());
        assertEquals(7, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(8, click(host.getViewFor(8).findViewById(R.id.widgetheaderarea)).getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        ListView list = rows(7);
        // Row 1 is Beta, which has a time reminder but no labels.
        View beta = list.getChildAt(1);
        assertEquals("Text of Beta", text(beta, R.id.noteNotesTextView));
        assertEquals(View.VISIBLE, shown(beta, R.id.timeReminderView));
        assertEquals(View.GONE, shown(beta, R.id.labelView));
        // With no theme preference stored, rows get this dark background instead of the light one.
        assertEquals(0xFF424242, background(beta, R.id.list_widget_item_id));
        // Row 2 is Delta, whose labels print with an @ prefix in stored order.
        assertEquals("@Home, @Work", text(list.getChildAt(2), R.id.labelTextView));
        // A row tap starts MainActivity with the remote action, which then opens Beta, id 2, in
        // the editor.
        list.performItemClick(beta, 1, 1);
        idle();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(PREFIX + "started_from.remote", tap.getAction());
        assertEquals(2L, opened(tap).getLongExtra("note_Id", 0));
    }

    /** Taps a row of the latest dialog's single-choice list. */
    static void choose(int row) {
        AlertDialog dialog = dialog();
        ListView list = dialog.getListView();
        // Clicks the single-choice layout inside a freshly built row view for that position, not
        // the list item itself.
        list.getAdapter().getView(row, null, list).findViewById(R.id.linearlayout_singlechoice).performClick();
    }

    @Test
    public void configuratorSavesFilterAndSortPerWidgetAndRefreshes() throws Exception {
        fourNotes();
        label(1, "Work");
        label(2, "Home");
        bind(WidgetProvider.class, 7, 8);
        WidgetConfigurator configurator = configure(WidgetConfigurator.class, 7).get();
        // A widget with no saved settings starts as all notes in custom ascending order.
        assertEquals("Notes", configurator.filterButton.getText().toString());
        assertEquals("Custom order (ASC)", configurator.sortButton.getText().toString());

        configurator.filterButton.performClick();
        // Row 4 of the filter list is the Home label here; the positive button confirms it.
        choose(4);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Label @Home", configurator.filterButton.getText().toString());
        configurator.sortButton.performClick();
        // In the sort dialog, the negative button, which saves descending order, stays disabled
        // until a sort field is picked.
        assertFalse(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        choose(1);
        assertTrue(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Title (DESC)", configurator.sortButton.getText().toString());
        // Changing settings alone does not draw the widget; it is first drawn once the
        // configurator returns.
        assertNull(host.getViewFor(7));

        // Back returns the widget: the Home filter with title descending gives "Delta,Alpha",
        // while widget 8 keeps the defaults.
        configurator.onBackPressed();
        returnedWidget(configurator, 7);
        assertEquals("Delta,Alpha", titles(7));
        assertEquals("Alpha,Beta,Delta", titles(8));

        // Reopening shows the saved choices. The sort dialog's positive button switches to
        // ascending, and the toolbar home item also returns the widget, giving "Alpha,Delta".
        configurator = configure(WidgetConfigurator.class, 7).get();
        assertEquals("Label @Home", configurator.filterButton.getText().toString());
        assertEquals("Title (DESC)", configurator.sortButton.getText().toString());
        configurator.sortButton.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        shadowOf(configurator).clickMenuItem(android.R.id.home);
        returnedWidget(configurator, 7);
        assertEquals("Alpha,Delta", titles(7));

        // With id 0, the configurator finishes at once with RESULT_CANCELED.
        configurator = configure(WidgetConfigurator.class, 0).get();
        assertTrue(configurator.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configurator).getResultCode());
    }

    @Test
    public void configuratorFallsBackToAllNotesWhenItsLabelIsGone() {
        label(1, "Work");
        // Widget 7 is stored as filtering on Home, which is not among the labels created here. The
        // configurator therefore shows plain Notes, and confirming writes ALL_NOTES back.
        prefs().edit().putString("widget_filter_pref_7", "LABEL_NOTES").putString("widget_label_pref_7", "Home").commit();
        bind(WidgetProvider.class, 7);
        WidgetConfigurator configurator = configure(WidgetConfigurator.class, 7).get();
        assertEquals("Notes", configurator.filterButton.getText().toString());
        configurator.filterButton.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("ALL_NOTES", prefs().getString("widget_filter_pref_7", ""));
    }

    @Test
    public void noteWidgetConfiguratorPicksTheNoteAndATapOpensIt() {
        fourNotes();
        bind(NoteWidgetProvider.class, 12);
        NoteWidgetConfigurator configurator = configure(NoteWidgetConfigurator.class, 12).get();
        RecyclerView list = configurator.findViewById(R.id.recyclerView);
        // Three rows are offered, leaving out archived Gamma, so position 1 is Beta.
        assertEquals(3, list.getAdapter().getItemCount());

        // Picking Beta saves it for widget 12 and returns the widget, which then shows Beta and
        // opens note 2 when tapped.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        returnedWidget(configurator, 12);
        View widget = host.getViewFor(12);
        assertEquals("Beta", text(widget, R.id.noteTitleTextView));
        assertEquals(2L, opened(click(widget.findViewById(R.id.list_widget_item_id))).getLongExtra("note_Id", 0));
    }

    @Test
    public void noteWidgetShowsEveryPartOfTheNote() throws Exception {
        File picture = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // 600 pixels wide, so the 256-pixel bitmap in the widget shows the picture was scaled
            // down.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Note full = note(1, "Shopping", "[\"Home\", \"Work\"]", true, false);
        full.color = "#F44336";
        full.isChecklist = true;
        // Checklist notes are stored as JSON, and the widget renders each item with a tick or an
        // empty box.
        full.notes = "{\"check_list\":[{\"checkbox_IsChecked\":true,\"checkbox_Text\":\"Milk\"},"
                + "{\"checkbox_IsChecked\":false,\"checkbox_Text\":\"Eggs\"}],\"check_count\":2}";
        full.hasFile = true;
        full.filePath = picture.getPath();
        full.extraS1 = "1";
        full.isLocationActive = true;
        full.address = "Main Street 1";
        full.extraS2 = "audio.3gp";
        save(full);
        Note plain = note(2, "Plain", "[]", false, false);
        plain.color = "#123456";
        save(plain);
        // Widget 12 shows note 1 and widget 13 shows note 2, chosen by writing the per-widget
        // preference directly instead of using the configurator.
        prefs().edit().putLong("widget_noteid_pref_12", 1L).putLong("widget_noteid_pref_13", 2L).commit();
        bind(NoteWidgetProvider.class, 12, 13);
        NoteUtils.refreshWidgets(app);

        View widget = host.getViewFor(12);
        // The note colour tints the title and the stripe, and a lighter shade fills the
        // background.
        assertEquals(0xFFF44336, ((TextView) widget.findViewById(R.id.noteTitleTextView)).getCurrentTextColor());
        assertEquals(0xFFF44336, background(widget, R.id.stripeImageView));
        assertEquals(0xFFFFEBEE, background(widget, R.id.list_widget_item_id));
        assertEquals("\u2713 Milk\n\u25A1 Eggs", text(widget, R.id.noteNotesTextView));
        assertEquals(256, ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.imageViewFileIcon)).getDrawable()).getBitmap().getWidth());
        assertTrue(text(widget, R.id.timeReminderDescriptionTextView).contains("2023"));
        assertEquals("Every day", text(widget, R.id.repeatDescriptionTextView));
        assertEquals("Main Street 1", text(widget, R.id.locReminderDescriptionTextView));
        assertEquals("@Home, @Work", text(widget, R.id.labelTextView));
        assertEquals(View.VISIBLE, shown(widget, R.id.audioView));

        widget = host.getViewFor(13);
        assertEquals(0xFFFAFAFA, background(widget, R.id.list_widget_item_id));
        assertEquals("Text of Plain", text(widget, R.id.noteNotesTextView));
        // A note without a picture, reminders, labels or audio hides every one of those parts.
        for (int part : new int[]{R.id.imageViewFileIcon, R.id.timeReminderView, R.id.repeatView, R.id.locReminderView, R.id.labelView, R.id.audioView}) {
            assertEquals(View.GONE, shown(widget, part));
        }
    }

    @Test
    public void savingAndDeletingANoteRefreshesTheWidgets() throws Exception {
        fourNotes();
        prefs().edit().putLong("widget_noteid_pref_12", 1L).commit();
        bind(WidgetProvider.class, 7);
        bind(NoteWidgetProvider.class, 12);
        // The host builds new view objects on each update, so a refresh shows up as a different
        // view instance.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        // Saving the note is enough, with no explicit refresh, for widget 12 to show the new
        // title.
        Note alpha = note(1, "Alpha renamed", "[]", false, false);
        assertEquals("Alpha renamed", text(host.getViewFor(12), R.id.noteTitleTextView));

        View before = host.getViewFor(7);
        // Deleting through the database also refreshes the list widget, which then leaves out
        // Alpha.
        NotesDatabase.getInstance(app).deleteNote(alpha, false);
        NotesDatabase.release();
        assertNotSame(before, host.getViewFor(7));
        assertEquals("Beta,Delta", titles(7));
    }
}
