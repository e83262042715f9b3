/*
 * Switches one view's system bars between an immersive hidden state and a visible state using
 * system UI visibility flags. The constructor caches the build display id in a static field, which
 * showSystemUi reads to choose its flags.
 */
package com.youku.oneplayerbase.plugin.systemui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import com.draralor.utils.LogUtils2;
import com.youku.player.PlayerConstants;

import java.lang.reflect.Method;

public class SystemUiHelper {
    private View mView;
    private static String displayId;

    public SystemUiHelper(View view) {
        this.mView = view;
        this.mView.setFitsSystemWindows(true);
        // The field is static, so each new instance overwrites it for all instances; it becomes an
        // empty string when the reflective lookup fails.
        SystemUiHelper.displayId = getDisplayId();
    }

    public void hideSystemUi() {
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "hide system ui");
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The sticky immersive flag exists only from API 19, so older releases get just the
            // plain hiding flags; with it, a swipe shows the bars briefly before they hide again.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        mView.setSystemUiVisibility(systemUiVisibility);
    }

    public void showSystemUi() {
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "show system ui");
        if (Build.MODEL.contains("X20") || displayId.toLowerCase().contains("flyme") || Build.MODEL.contains("R7")) {
            // On devices matching these model or display id strings, the layout flags are kept, so
            // content stays laid out behind the bars while they are visible.
            mView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            mView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static String getDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    // android.os.SystemProperties is a hidden API, so it is read via reflection
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class);
            // The receiver argument is ignored for a static method; any exception, such as a
            // missing class or method, returns defaultValue instead.
            return (String) getMethod.invoke(clazz, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
