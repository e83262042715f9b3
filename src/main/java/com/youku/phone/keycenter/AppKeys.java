package com.youku.phone.keycenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * The app's identities for the servers it talks to, read from the app's own information.
 * No secret is kept here: an identity the app does not provide is null.
 */
public class AppKeys {

    /** The app key of the gateway. */
    public static String getAppKey() {
        return AppInfoProvider2.getAppKey();
    }

    /** The gateway client id; the app key serves as one. */
    public static String getClientId() {
        return AppInfoProvider2.getAppKey();
    }

    /** The name the user sees for the app. */
    public static String getAppName() {
        Context context = AppInfoProvider2.getAppContext();
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
        return label != null ? label.toString() : "";
    }

    public static String getClientVersion() {
        return AppInfoProvider2.getVersionName();
    }

    /** The distribution channel id (ttid). */
    public static String getPlatformId() {
        return AppInfoProvider2.getTTID();
    }

    /** The partner id of the wireless client; the app provides none beyond its resources. */
    public static String getWirelessPid() {
        return null;
    }

    /** The app id of the WeChat sharing and sign-in SDK; not provided. */
    public static String getWeixinAppId() {
        return null;
    }

    /** The gateway hosts of the online, prepare and daily environments, as the app sets up mtop. */
    public static String getAcsHost() {
        return "acs.app.example";
    }

    public static String getPreAcsHost() {
        return "pre-acs.app.example";
    }

    public static String getDailyAcsHost() {
        return "daily-acs.app.example";
    }
}
