package com.youku.player.goplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.playerservice.axp.utils.DeviceCapabilityUtils;

/**
 * Process-wide player settings: the statistics values set by the app (ev, ctype), the HTTP user
 * agent, whether video is decoded in hardware, and the audio player's repeat mode (kept in the
 * "player_profile" preferences).
 */
public class Profile {

    private static final String PREFERENCES = "player_profile";
    private static final String KEY_REPEAT_MODE = "repeat_mode";

    /** Sent as "ev" with the play statistics; set by the app. */
    public static String ev;
    /** Sent as "ctype" with the play statistics; set by the app. */
    public static int ctype;
    public static String userAgent = System.getProperty("http.agent");

    public static boolean isHardwareDecoding(Context context) {
        return !DeviceCapabilityUtils.isHardwareDecodeDisabled();
    }

    public static void setRepeatMode(int repeatMode) {
        Context context = AppInfoProvider2.getAppContext();
        if (context != null) {
            preferences(context).edit().putInt(KEY_REPEAT_MODE, repeatMode).apply();
        }
    }

    /** The saved repeat mode, 0 when none was set. */
    public static int getRepeatMode(Context context) {
        return preferences(context).getInt(KEY_REPEAT_MODE, 0);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
