/*
 * Reads and adjusts the app's dark-mode state from a skin SharedPreferences flag, remote config,
 * key-value storage and AppCompatDelegate's default night mode. applyNightModeUiMode depends on
 * isNightModeEnabled, so a Context's resources are only rewritten when the app has pinned day or
 * night mode explicitly.
 */
package com.youku.resource.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;

public class DarkModeUtils {

    /**
     * Returns true only when the stored value is exactly "1"; a missing key reads as "0", and any
     * error, such as having no app context yet, falls through to false.
     */
    static boolean isDarkModeSkinClosed() {
        try {
            SharedPreferences sharedPreferences = AppInfoProvider2.getAppContext()
                    .getSharedPreferences("youku_skin_manager", Context.MODE_PRIVATE);

            String SKIN_CLOSE_DARK_MODE = "SKIN_CLOSE_DARK_MODE";
            String autoNightSkinClose = sharedPreferences.getString(SKIN_CLOSE_DARK_MODE, "0");
            return "1".equals(autoNightSkinClose);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean showdDarkmodeSwitch() {
        // The switch shows by default when config holds no value for this key.
        return ConfigProvider.getConfig("setting_darkmode_switch", "enable", true);
    }

    static void resetDarkModeFollowSystem() {
        final boolean REFRESH = true;
        // Turning "follow" on and removing "isDarkMode" together leaves no earlier manual choice
        // behind the follow-system flag.
        KvDataProvider.putBoolean("darkmode_follow_system", "follow", REFRESH);
        KvDataProvider.removeValueForKey("darkmode_follow_system", "isDarkMode");
    }

    /*
    * 判断是否手动指定了日间或夜间模式
    */
    static boolean isNightModeEnabled() {
        // Follow-system, auto-battery and unspecified modes all return false here.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
                || AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            return true;
        }
        return false;
    }

    /**
     * 移动端设置里面配置黑白模式以后，手机系统的主题编号的 对比
     * 对 AppCompatDelegate 的模式与对比 View 呈现方式的补充
     * 两个都不一致时，就重新设置 View 的 res.getConfiguration() 配置
     */
    public static void applyNightModeUiMode(Context context) {
        if (isNightModeEnabled() && context != null && context.getResources() != null && context.getResources()
                .getConfiguration() != null) {
            Configuration config = context.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // This is the night state of the resources as they are now, so each branch below fires
            // only when it disagrees with the delegate mode.
            final boolean isNightMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;

            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO && isNightMode) {
                // -49 is the complement of 0x30, the value of UI_MODE_NIGHT_MASK, so this clears
                // the night bits and keeps the rest. Example: uiMode 0x21 (night, normal) becomes
                // 0x11.
                config.uiMode = (config.uiMode & -49) | Configuration.UI_MODE_NIGHT_NO;
                context.getResources().updateConfiguration(config, dm);
                Log.e("UIMODE", "补充设置正常模式");
            }
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES && !isNightMode) {
                config.uiMode = (config.uiMode & -49) | Configuration.UI_MODE_NIGHT_YES;
                context.getResources().updateConfiguration(config, dm);
                Log.e("UIMODE", "补充设置暗黑模式");
            }
        }
    }

    private static int cachedNightMode = -1;
}
