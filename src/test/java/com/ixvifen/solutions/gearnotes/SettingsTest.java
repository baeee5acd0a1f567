/*
 * Drives the preferences screen opened from the drawer and checks where each choice shows up:
 * other screens' themes, the sync alarm, the cloud choice dialog, the notification settings
 * intent, the checklist editor and reminder notifications. openSettings builds the settings
 * activity from the intent the main screen started. tapPref clicks rows of the list in the
 * fragment tagged "prefs". closed then feeds a canceled result back to the main screen and
 * refreshes the activity field. It has to follow each settings session whose effect on the main
 * screen is checked. The last test lowers the reported SDK level to reach the older branches and
 * restores it in a finally block.
 */
package com.ixvifen.solutions.gearnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import app.cloud.sync.CloudSync;
import app.data.Note;
import app.data.NotesDatabase;

import com.ixvifen.solutions.gearnotes.reminders.ReminderJobIntentService;
import com.splunk.mint.Mint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen from the drawer, and where each choice takes effect. */
public class SettingsTest extends MainTestBase {
    /**
     * The settings activity of the current session; each openSettings replaces it.
     */
    ActivityPrefs settings;
    /**
     * The intent that started settings; closed hands it back as the request the result answers.
     */
    Intent opened;

    void openSettings() {
        // Launches only when no main screen exists yet, so a second session in the same test
        // reuses the running one.
        if (activity == null) {
            launch();
        }
        // Drawer entry 7 starts settings; the recorded intent is what ActivityPrefs is built from.
        drawer(7, -1);
        opened = started();
        settings = Robolectric.buildActivity(ActivityPrefs.class, opened).setup().get();
        idle();
    }

    /** Taps the row of a preference; for a list, then the entry at index choice. */
    void tapPref(String key, int choice) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("prefs");
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Matches rows by preference identity, so a key with no row in the list clicks nothing.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
        // A negative choice skips the list dialog, as used for checkboxes and plain entries.
        if (choice >= 0) {
            ListView choices = dialog().getListView();
            choices.performItemClick(choices.getChildAt(choice), choice, choice);
            idle();
        }
    }

    /** The settings closed: MainActivity gets their result. */
    void closed() {
        assertTrue(settings.isFinishing());
        // A canceled result with no data, as after closing settings with back; the main screen's
        // reaction to it is what the tests then check.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null);
        idle();
        // The controller's activity is read again because the result may have replaced the
        // instance, as the theme change does.
        activity = controller.get();
    }

    @Test
    public void themeAppliesToEveryScreenWhenNextOpened() {
        openSettings();
        // The dark theme is the start value; list entry 0 selects the light theme and records a
        // feature event.
        assertEquals(R.style.AppBaseThemeDark, (int) shadowOf(activity).callGetThemeResId());
        tapPref("theme_pref", 0);
        assertTrue(Mint.events.contains("Feature_ThemeLight"));
        closed();
        assertEquals(R.style.AppBaseTheme, (int) shadowOf(activity).callGetThemeResId());
        // Each of these screens, built after the change, also uses the light theme.
        for (Class<? extends Activity> screen : new Class[]{ActivityAbout.class, ActivityAboutText.class,
                ActivityCalendarOfNotes.class, ActivityPrefs.class}) {
            assertEquals(R.style.AppBaseTheme, (int) shadowOf(Robolectric.buildActivity(screen).setup().get()).callGetThemeResId());
        }
    }

    @Test
    public void syncOnWithoutAccountLeadsToTheCloudChoice() {
        openSettings();
        // Turning sync on while no cloud is linked leads, after returning, to the cloud providers
        // dialog.
        tapPref("sync_checkbox", -1);
        closed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cloud_providers));
    }

    @Test
    public void syncAndItsIntervalSetTheSyncAlarmOnReturn() {
        // Stores a linked cloud state first, so enabling sync schedules an alarm instead of
        // prompting.
        CloudSync.saveCloudState(RuntimeEnvironment.getApplication(), "dropbox", "linked");
        openSettings();
        tapPref("sync_checkbox", -1);
        // Interval entry 1 is 15 minutes: 15 * 60 * 1000 = 900000 ms between repeats.
        tapPref("sync_interval", 1);
        settings.onBackPressed();
        closed();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(15 * 60 * 1000L, alarms.peekNextScheduledAlarm().interval);

        openSettings();
        // Tapping the checkbox again turns sync off, and returning cancels every scheduled alarm.
        tapPref("sync_checkbox", -1);
        settings.onBackPressed();
        closed();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void notificationEntryOpensTheAppsNotificationSettings() {
        openSettings();
        // At the running SDK level, with channels, the entry opens the app's notification settings
        // for its own package.
        tapPref("notification_channel", -1);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(settings.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void backPressAndChecklistChoicesReachTheEditor() {
        Note shopping = note(1, "Shopping");
        shopping.isChecklist = true;
        shopping.notes = "{\"check_count\":1,\"check_list\":[{\"checkbox_Text\":\"Milk\",\"checkbox_IsChecked\":false}]}";
        save(shopping);
        prefs().edit().putBoolean("onBackPressedHasBeenShown_", true).commit();
        openSettings();
        // Back entry 0 and the two toggles give the results checked below: back saves at once, the
        // new item ends up last, and the input has no suggestion adapter.
        tapPref("back_press_pref", 0);
        tapPref("checklist_newontop", -1);
        tapPref("checklist_suggestion", -1);

        // Opening the first row starts the editor, which is built from that recorded intent.
        row(0).noteContainer.performClick();
        ActivityNote editor = Robolectric.buildActivity(ActivityNote.class, started()).setup().get();
        AutoCompleteTextView newItem = editor.findViewById(R.id.editTextNewCheckList);
        assertNull(newItem.getAdapter());
        newItem.setText("Eggs");
        newItem.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Back saves at once, with the new item last.
        editor.onBackPressed();
        idle();
        assertTrue(editor.isFinishing());
        String items = stored(1).notes;
        // Milk, which was already there, must come before the new Eggs; on failure the message
        // shows the stored JSON.
        assertTrue(items, items.indexOf("Milk") < items.indexOf("Eggs"));
    }

    /** The app's own branches for Android before O, taken where it reads SDK 25 on SDK 35's framework. */
    @Test
    public void beforeOreoSoundVibrationAndLightReachTheReminder() throws Exception {
        // Built without an intent and without launching the main screen, since nothing here needs
        // it.
        settings = Robolectric.buildActivity(ActivityPrefs.class).setup().get();
        tapPref("ringtone_pref", -1);
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The picker's chosen sound, returned below and expected again on the notification.
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        tapPref("vibration_pref", -1);
        // Lights entry 2 yields red, as the last assertion checks.
        tapPref("lights_pref", 2);
        // SDK_INT is a static final field, overwritten by reflection so the app's version checks
        // take the branches for level 25; the finally puts 35 back even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            beforeOreo(tone);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    void beforeOreo(Uri tone) throws Exception {
        // Without channels, the notification entry opens the app's details.
        tapPref("notification_channel", -1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        Note dentist = note(1, "Dentist");
        dentist.isTimeActive = true;
        // Due one minute ahead, so saving schedules an alarm for it.
        dentist.dueDate = System.currentTimeMillis() + 60000;
        NotesDatabase.getInstance(settings).saveNote(dentist, true);
        // The alarm goes off; the receiver hands the note to the reminder service.
        AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm's pending intent directly instead of advancing time; idle runs the
        // receiver, which starts the service.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();
        Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is created and given the recorded intent synchronously, so the notification
        // exists when checked.
        Robolectric.buildService(ReminderJobIntentService.class, work).create().get().onHandleWork(work);

        Notification shown = shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(tone, shown.sound);
        // The vibration toggle cleared the DEFAULT_VIBRATE bit, so the masked value is 0.
        assertEquals(0, shown.defaults & Notification.DEFAULT_VIBRATE);
        assertEquals(Color.RED, shown.ledARGB);
    }
}
