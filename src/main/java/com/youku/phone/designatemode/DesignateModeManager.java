/*
 * Reads and writes a single int mode preference; getMode falls back to normal for a null context
 * or an unset value, and switchMode stores the target, broadcasts only a real change, then reports
 * to the callback.
 */
package com.youku.phone.designatemode;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.youku.phone.designatemode.callback.DesignateModeCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's designated mode (0 normal, 1 adolescent, 2 oversea, 4 pure, 7 browse, ...), kept in the
 * default preferences. A switch is broadcast as "designate_mode_switch_action" with OLD_MODE and
 * NEW_MODE.
 */
public class DesignateModeManager {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ADOLESCENT = 1;
    public static final String ACTION_SWITCH = "designate_mode_switch_action";
    public static final String OLD_MODE = "OLD_MODE";
    public static final String NEW_MODE = "NEW_MODE";
    private static final String PREF_MODE = "designate_mode";

    public static int getMode(Context context) {
        // A null context cannot reach the preferences, so normal mode is assumed.
        if (context == null) {
            return MODE_NORMAL;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_MODE, MODE_NORMAL);
    }

    public static boolean isNormalMode(Context context) {
        return getMode(context) == MODE_NORMAL;
    }

    public static boolean isAdolescentMode(Context context) {
        return getMode(context) == MODE_ADOLESCENT;
    }

    public static void switchMode(Context context, int targetMode) {
        switchMode(context, targetMode, null);
    }

    public static void switchMode(Context context, int targetMode, DesignateModeCallBack callBack) {
        // On a null context the callback's onFail gets this map still empty.
        Map<String, Integer> result = new HashMap<>();
        if (context == null) {
            if (callBack != null) {
                callBack.onFail(result);
            }
            return;
        }
        int oldMode = getMode(context);
        result.put(OLD_MODE, oldMode);
        result.put(NEW_MODE, targetMode);
        // The target is stored even when unchanged; apply writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_MODE, targetMode).apply();
        // Switching 0 to 1 broadcasts with OLD_MODE 0 and NEW_MODE 1; switching 1 to 1 sends
        // nothing but still calls onSuccess.
        if (oldMode != targetMode) {
            Intent intent = new Intent(ACTION_SWITCH);
            intent.putExtra(OLD_MODE, oldMode);
            intent.putExtra(NEW_MODE, targetMode);
            // Limits the broadcast to receivers in this app's own package.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
        if (callBack != null) {
            callBack.onSuccess(result);
        }
    }

    /** The adolescent-mode tip is shown by the home page's own dialog; nothing is shown from here. */
    public static void showAdolescentModeTipDialog(Context context) {
    }

    /** Whether the adolescent-mode guide is to be offered; this app offers none. */
    public static boolean isOpenAdolescentGuide(Context context) {
        return false;
    }

    /**
     * Always false, so no home-page guide is offered.
     */
    public static boolean isOpenAdolescentHomeGuide(Context context) {
        return false;
    }

    /**
     * Nothing happens when the home page is created.
     */
    public static void onHomePageCreate(Context context) {
    }
}
