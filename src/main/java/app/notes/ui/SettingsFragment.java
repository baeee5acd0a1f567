/*
 * Shows the app's preference screen and watches preference changes while it exists. Enabling sync
 * with no linked cloud account, or changing the theme, unregisters the watcher and finishes the
 * activity; a theme change also logs an analytics event for the chosen theme. onDestroy
 * unregisters the watcher in every other case.
 */
package app.notes.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import app.cloud.sync.CloudSync;
import app.data.NoteUtils;

import com.ixvifen.solutions.gearnotes.R;
import com.splunk.mint.Mint;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
        // This listener is removed at destroy, or earlier on the two paths below that finish the
        // activity.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // The click handler is attached only if the preferences resource defines this key, so a
        // missing entry is skipped rather than failing.
        Preference notificationChannelPref = findPreference("notification_channel");
        if (notificationChannelPref != null) {
            notificationChannelPref.setOnPreferenceClickListener(new NotificationChannelClickListener(this));
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String preferenceKey) {

        // The activity finishes only when the cloud is not linked and the checkbox was turned on;
        // turning it off, or any change while linked, does nothing here.
        if(preferenceKey.equals("sync_checkbox")){
            if(!CloudSync.isCloudLinked(getActivity())) {
                if (sharedPreferences.getBoolean("sync_checkbox", false)) {
                    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
                    getActivity().finish();
                }
            }
        } else if(preferenceKey.equals("theme_pref")){
            // The watcher is removed before the activity finishes, so further preference writes
            // during shutdown do not come back into this method.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

            // Only the light base theme logs the light event; any other theme resource logs the
            // dark event.
            int theme = NoteUtils.getThemeResId(getActivity());
            if(theme == R.style.AppBaseTheme){
                Mint.logEvent("Feature_ThemeLight");
            } else {
                Mint.logEvent("Feature_ThemeDark");
            }

            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // On the paths that already unregistered, this call has nothing left to remove.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
