package com.youku.player.util;

import android.app.ActivityManager;
import android.content.Context;

import com.youku.player.init.PlayerFileManager;

/**
 * What this device can do for the player.
 */
public class DeviceUtils {

    /** Keeping a paused player to resume it later needs a device that is not low on memory. */
    public static boolean supportsResume(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && !am.isLowRamDevice();
    }

    /** Folder of the player files made for this device model, where its tone-curve config lies. */
    public static String getTcConfigPath(Context context) {
        return PlayerFileManager.getInstance().getSpFileDir();
    }

    /** The stream's device tag: the tone-curve config path of this device. */
    public static String getStreamTag(Context context) {
        return getTcConfigPath(context);
    }
}
