package com.draralor.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's user-tracking hits (control clicks, custom events, page changes) to the
 * default UT tracker. Page names given to {@link #onPageAppear} are kept by the page class's
 * simple name for {@link #getPageName} and {@link #getSpmByActivity}.
 */
public class UTUtils {
    /** The spm "a" part of this app. */
    private static final String SPM_A = "a2h19";

    private static final Map<String, String> sPageNames = new HashMap<>();
    private static volatile String sLastSpm;

    private static UTTracker tracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    // ---- control clicks ----

    public static void sendControlHit(String pageName, String controlName, String spm) {
        sendControlHitWithProperties(pageName, controlName, spm, null);
    }

    public static void a(String pageName, String controlName, String spm) {
        sendControlHit(pageName, controlName, spm);
    }

    public static void sendControlHitWithProperties(String pageName, String controlName, String spm,
                                                    Map<String, String> properties) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        if (properties != null) {
            builder.setProperties(properties);
        }
        if (!TextUtils.isEmpty(spm)) {
            builder.setProperty("spm", spm);
            sLastSpm = spm;
        }
        tracker().send(builder.build());
    }

    public static void b(String pageName, String controlName, String spm, Map<String, String> properties) {
        sendControlHitWithProperties(pageName, controlName, spm, properties);
    }

    public static void sendControlClick(String pageName, String controlName, String spm, Map<String, String> properties) {
        sendControlHitWithProperties(pageName, controlName, spm, properties);
    }

    public static void sendClickEvent(String pageName, String controlName, String spm, Map<String, String> properties) {
        sendControlHitWithProperties(pageName, controlName, spm, properties);
    }

    public static void sendCustomClickEvent(String pageName, String controlName, String spm, Map<String, String> properties) {
        sendControlHitWithProperties(pageName, controlName, spm, properties);
    }

    public static void trackEvent(String pageName, String controlName, String spm, Map<String, String> properties) {
        sendControlHitWithProperties(pageName, controlName, spm, properties);
    }

    // ---- custom events ----

    /** A custom event named eventName on the page, with no duration. */
    public static void sendCustomHitWithoutDuration(String pageName, String eventName, String spm,
                                                    Map<String, String> properties) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(pageName);
        if (properties != null) {
            builder.setProperties(properties);
        }
        if (!TextUtils.isEmpty(spm)) {
            builder.setProperty("spm", spm);
            sLastSpm = spm;
        }
        tracker().send(builder.build());
    }

    // ---- pages ----

    public static void onPageAppear(Object page, String pageName) {
        if (page == null) {
            return;
        }
        if (pageName != null) {
            synchronized (sPageNames) {
                sPageNames.put(page.getClass().getSimpleName(), pageName);
            }
        }
        tracker().pageAppear(page, pageName);
    }

    public static void onPageDisappear(Activity activity) {
        if (activity != null) {
            tracker().pageDisAppear(activity);
        }
    }

    /** The page is not tracked as a page of its own. */
    public static void skipPage2(Object page) {
        if (page != null) {
            tracker().skipPage(page);
        }
    }

    /** The page name the page class showed under, else its simple name. */
    public static String getPageName(String simpleName) {
        synchronized (sPageNames) {
            String pageName = sPageNames.get(simpleName);
            return pageName != null ? pageName : simpleName;
        }
    }

    /** The spm of the page: this app's spm "a" part and the page name. */
    public static String getSpmByActivity(String simpleName) {
        return SPM_A + "." + getPageName(simpleName);
    }

    /** The spm of the last hit sent, or null before the first. */
    public static String getSpmUrl() {
        return sLastSpm;
    }

    public static void updateAccount(String userName, String userId) {
        UTAnalytics.getInstance().updateUserAccount(userId, userName);
    }
}
