package app.notes.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.provider.Settings;

/**
 * Opens the system notification settings of this app, where the reminder channels
 * ("channel_notification_time", "channel_notification_location") can be changed.
 */
public class NotificationChannelClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment fragment;

    public NotificationChannelClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String packageName = fragment.getActivity().getPackageName();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            // Before Android 8 there is no per-app notification screen; the app details screen
            // holds the notification switch.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null));
        }
        fragment.startActivity(intent);
        return true;
    }
}
