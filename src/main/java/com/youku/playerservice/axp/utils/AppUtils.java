package com.youku.playerservice.axp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * App-wide helpers of the player: which app of the family hosts it, play modes, small parsers.
 */
public class AppUtils {

    /** The Youku apps: the main app and its vendor builds. */
    public static boolean isYoukuFamily(Context context) {
        return context != null && ClientType.is(context, ClientType.YOUKU, ClientType.YOUKU_HWBAIPAI,
                ClientType.HONOR_BAIPAI);
    }

    public static boolean isYoukuFamilyWithGoogle(Context context) {
        return isYoukuFamily(context) || (context != null && ClientType.is(context, ClientType.GOOGLE));
    }

    /** The apps of the family, the children's app among them. */
    public static boolean isFamilyApp(Context context) {
        return isYoukuFamilyWithGoogle(context) || (context != null && ClientType.is(context, ClientType.CHILD));
    }

    public static boolean isPushType(String playMode) {
        return "push".equalsIgnoreCase(playMode);
    }

    /** PUGV play, push play counted in. */
    public static boolean isPugvMode(String playMode) {
        return "pugv".equalsIgnoreCase(playMode) || isPushType(playMode);
    }

    /** URL-encodes as UTF-8; null or empty stays as it is. */
    public static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }
}
