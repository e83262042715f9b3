/*
 * Decides player feature switches from remote APAS config and from Android system properties.
 * isLocalPlayerSource reads "playerSource" from the context, falling back to the player config
 * extras, and combines it with isNewPlayerEnabled. isNewPlayerEnabled consults a debug system
 * property.
 */
package com.youku.player2.util;

import android.text.TextUtils;
import android.util.Log;

import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.oneplayer.PlayerContext;

import java.lang.reflect.Method;

public class PlayerSwitchUtils {

    public static String sPlayerTag = "";

    public static boolean isDoublePointerScrollEnabled() {
        // The remote value defaults to "1", so the switch is on unless the config supplies another
        // string.
        String doublePointerCountsScroll = ApasServiceManager.getInstance().getConfig("palyer_gesture_switch", "double_pointer_counts_scroll", "1");
        return "1".equals(doublePointerCountsScroll);
    }

    public static boolean isNewPlayerEnabled() {
        // "1" forces true, but every value other than "2" also returns true, so only "2" disables
        // the new player.
        String debugValue = getSystemProperty("debug.newplayer.debug", "0");
        if ("1".equals(debugValue)) return true;
        if ("2".equals(debugValue)) return false;
        return true;
    }

    public static boolean isLocalPlayerSource(PlayerContext context) {
        if (context != null) {
            String play_source = (String) context.get("playerSource");
            if (TextUtils.isEmpty(play_source)) {
                play_source = context.getPlayerConfig().getExtras().getString("playerSource");
            }
            // Both checks must pass: the new player must be enabled and the source must equal "1".
            // An empty or missing source returns false.
            return isNewPlayerEnabled() && "1".equals(play_source);
        }
        return false;
    }

    public static String getSystemProperty(String key, String def) {
        String value = def;
        try {
            // Looks up android.os.SystemProperties.get(key, def) by reflection. Passing the Class
            // object as the receiver works because the receiver is ignored for a static method.
            Class<?> mPropertiesClass = Class.forName("android.os.SystemProperties");
            Method mGetMethod = mPropertiesClass.getMethod("get", String.class, String.class);
            value = (String) (mGetMethod.invoke(mPropertiesClass, key, def));
        } catch (Exception e) {
            // On any reflection failure the default is kept. Every call logs the key, the value
            // and the default.
            Log.d("NEWPLAYER", "getSystemProperty failed");
        }
        Log.d("NEWPLAYER", "getSystemProperty,key:" + key + ",value:" + value + ",default:" + def);
        return value;
    }
}
