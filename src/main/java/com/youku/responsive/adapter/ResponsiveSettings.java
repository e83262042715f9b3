/*
 * Reads responsive-layout settings from two private SharedPreferences files and caches most of
 * them in static fields, using -1 as the not-yet-read marker. The boolean flags treat a stored 0,
 * which is also the default, as enabled. The pad and fold whitelists are not cached and are reread
 * on every call.
 */
package com.youku.responsive.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

public class ResponsiveSettings {
    private static int cachedSplitScreenWidthDp = -1;
    private static int cachedResponsiveSwitch = -1;
    private static int cachedHomeAdFilter = -1;

    private static int cachedUseWindowScreenSize = -1;
    private static int cachedIntelligenceUiSupport = -1;
    private static int cachedReserved1 = -1;
    private static int cachedReserved2 = -1;
    private static int cachedPhoneWidthDp = -1;
    private static String cachedConfigString;
    private static double cachedPhoneScreenInches = -1;
    private static double cachedUsePadOpt = -1;


    /**
     * Reads an int from responsive_configs. Any exception, such as no application being available
     * or a value stored with another type, yields defaultValue.
     */
    private static int getIntConfig(String info, int defaultValue) {
        int ret = defaultValue;
        try {
            ret = com.youku.middlewareservice.provider.info.AppInfoProvider2.getApplication().getSharedPreferences("responsive_configs", Activity.MODE_PRIVATE).getInt(info, defaultValue);
        } catch (Exception e) {
        }
        return ret;
    }


    private static String getStringConfig(String info, String defaultVal) {
        String ret = defaultVal;
        try {
            ret = com.youku.middlewareservice.provider.info.AppInfoProvider2.getApplication().getSharedPreferences("responsive_configs", Activity.MODE_PRIVATE).getString(info, defaultVal);
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * True when responsive_switch is 0 or absent; any other stored value turns it off. The first
     * result stays in the static field, so later preference writes are not seen.
     */
    public static boolean isOpenResponsiveSwitch() {
        if (cachedResponsiveSwitch == -1) {
            cachedResponsiveSwitch = getIntConfig("responsive_switch", 0);
        }

        return cachedResponsiveSwitch == 0;
    }

    public static boolean isHomeAdFilterEnabled() {
        if (cachedHomeAdFilter == -1) {
            cachedHomeAdFilter = getIntConfig("responsive_home_ad_filter", 0);
        }

        return cachedHomeAdFilter == 0;
    }

    public static boolean hitPad() {
        if (matchesDeviceModel(getPadFoldStringConfig("pad_white_list", null))) {
            return true;
        }
        return false;
    }

    public static boolean hitFold() {
        if (matchesDeviceModel(getPadFoldStringConfig("fold_white_list", null))) {
            return true;
        }
        return false;
    }


    /**
     * Compares Build.MODEL case-insensitively with each comma-separated entry. Entries are not
     * trimmed, so a space after a comma makes that entry miss. A null or empty list, or an empty
     * model, gives false.
     */
    private static boolean matchesDeviceModel(String whiteListConfig) {
        try {
            String[] whiteList = splitWhiteList(whiteListConfig);
            String model = Build.MODEL;
            if (TextUtils.isEmpty(model) || whiteList == null) {
                return false;
            }
            for (String name : whiteList) {
                if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(name) && model.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String[] splitWhiteList(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return content.split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads from the separate pad_fold_config file rather than responsive_configs.
     */
    private static String getPadFoldStringConfig(String info, String defaultVal) {
        String ret = defaultVal;
        try {
            ret = com.youku.middlewareservice.provider.info.AppInfoProvider2.getApplication().getSharedPreferences("pad_fold_config", Activity.MODE_PRIVATE).getString(info, defaultVal);
        } catch (Exception e) {
        }
        return ret;
    }


    public static boolean isUseWindowScreenSize() {
        if (cachedUseWindowScreenSize == -1) {
            cachedUseWindowScreenSize = getIntConfig("use_window_screen_size", 0);
        }

        return cachedUseWindowScreenSize == 0;
    }

    public static boolean isIntelligenceUiSupported() {
        if (cachedIntelligenceUiSupport == -1) {
            cachedIntelligenceUiSupport = getIntConfig("responsive_intelligence_ui_support", 0);
        }

        return cachedIntelligenceUiSupport == 0;
    }

    /**
     * Parses the stored string with Double.valueOf, using 8.0 as the default. This parse has no
     * try, so a non-numeric stored value throws NumberFormatException to the caller.
     */
    public static double getPhoneScreenInches() {
        if (cachedPhoneScreenInches == -1) {
            String value = getStringConfig("phone_screen_max_inches", "8.0");
            cachedPhoneScreenInches = Double.valueOf(value);
        }

        return cachedPhoneScreenInches;
    }

    /**
     * Reads the int key donot_use_pad_opt and returns true when it is 0 or absent. The result is
     * kept in a double field.
     */
    public static boolean isUsePadOpt() {
        if (cachedUsePadOpt == -1) {
            cachedUsePadOpt = getIntConfig("donot_use_pad_opt", 0);
        }

        return cachedUsePadOpt == 0;
    }

    /**
     * Parses phone_standard_width_dp, defaulting to 400. If parsing fails, the field stays -1, so
     * -1 is returned and the next call reads again.
     */
    public static int getPhoneStandardWidthDp() {
        if (cachedPhoneWidthDp == -1) {
            String value = getStringConfig("phone_standard_width_dp", "400");
            try {
                cachedPhoneWidthDp = Integer.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedPhoneWidthDp;
    }

    /**
     * Uses the same scheme as the phone width, with split_screen_standard_width_dp and a default
     * of 360.
     */
    public static int getSplitScreenStandardWidthDp() {
        if (cachedSplitScreenWidthDp == -1) {
            String value = getStringConfig("split_screen_standard_width_dp", "360");
            try {
                cachedSplitScreenWidthDp = Integer.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedSplitScreenWidthDp;
    }
}
