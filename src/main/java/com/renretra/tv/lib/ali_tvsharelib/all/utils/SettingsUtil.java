/*
 * Opens the system's Wi-Fi settings screen from an activity. A device with no screen for that
 * intent only logs a warning instead of crashing.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

public class SettingsUtil {
    /** Opens the system's Wi-Fi settings page. */
    public static void openWifiSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Logger2.w("", "no wifi settings page: " + e);
        }
    }
}
