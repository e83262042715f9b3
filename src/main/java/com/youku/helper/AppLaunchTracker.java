/*
 * Sends custom analytics hits through the UT default tracker for stages of handling a launch URI:
 * page create, init, load, finish, error and the user going back. Each public method first passes
 * the URI through isYoukuReferUri and sends nothing unless the URI uses the youku scheme and has
 * non-empty source and refer query parameters. Every hit carries the same page and event id, an
 * arg1 naming the stage, and a property map holding the URI, stage timings and a launchType.
 * launchType is coldLaunch only when the activity's toString equals the boot manager's first
 * activity name, ignoring case; a null activity counts as hotLaunch.
 */
package com.youku.helper;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.youku.phone.Youku;
import com.youku.phone.boot.YkBootManager;

import java.util.HashMap;
import java.util.Map;

public class AppLaunchTracker {

    /**
     * Unlike the later stages, the create hit computes its own timing: startTime is the current
     * time in milliseconds minus Youku.APP_TIME, so now 10,500 with APP_TIME 10,000 sends "500".
     */
    public static void trackPageCreate(Activity activity, Uri uri) {
        if (isYoukuReferUri(uri)) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("");
            builder.setProperty("_field_page", "page_youku_other");
            builder.setProperty("_field_event_id", "19999");
            builder.setProperty("_field_arg1", "pagecreate");
            Map<String, String> map = new HashMap<String, String>();
            map.put("referurl", uri.toString());
            map.put("startTime", String.valueOf(System.currentTimeMillis() - Youku.APP_TIME));
            // The match depends on what the activity's toString returns equalling
            // getFirstActivityName; the null check sends a missing activity down the hotLaunch
            // branch.
            if (activity != null && activity.toString().equalsIgnoreCase(YkBootManager.instance.getFirstActivityName())) {
                map.put("launchType", "coldLaunch");
            }else{
                map.put("launchType", "hotLaunch");
            }
            builder.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    public static void trackPageInit(Activity activity, Uri uri, long initTime) {
        if (isYoukuReferUri(uri)) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("");
            builder.setProperty("_field_page", "page_youku_other");
            builder.setProperty("_field_event_id", "19999");
            builder.setProperty("_field_arg1", "pageinit");
            Map<String, String> map = new HashMap<String, String>();
            map.put("referurl", uri.toString());
            // Caller-supplied timings like this are sent unchanged as decimal strings.
            map.put("inittime",String.valueOf(initTime));
            if (activity != null && activity.toString().equalsIgnoreCase(YkBootManager.instance.getFirstActivityName())) {
                map.put("launchType", "coldLaunch");
            }else{
                map.put("launchType", "hotLaunch");
            }
            builder.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    public static void trackPageLoad(Activity activity, Uri uri, long loadTime) {
        if (isYoukuReferUri(uri)) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("");
            builder.setProperty("_field_page", "page_youku_other");
            builder.setProperty("_field_event_id", "19999");
            builder.setProperty("_field_arg1", "pageload");
            Map<String, String> map = new HashMap<String, String>();
            map.put("referurl", uri.toString());
            map.put("loadtime", String.valueOf(loadTime));
            if (activity != null && activity.toString().equalsIgnoreCase(YkBootManager.instance.getFirstActivityName())) {
                map.put("launchType", "coldLaunch");
            }else{
                map.put("launchType", "hotLaunch");
            }
            builder.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    public static void trackPageFinish(Activity activity, Uri uri, long finishTime) {
        if (isYoukuReferUri(uri)) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("");
            builder.setProperty("_field_page", "page_youku_other");
            builder.setProperty("_field_event_id", "19999");
            builder.setProperty("_field_arg1", "pagefinish");
            Map<String, String> map = new HashMap<String, String>();
            map.put("referurl", uri.toString());
            map.put("finishtime", String.valueOf(finishTime));
            if (activity != null && activity.toString().equalsIgnoreCase(YkBootManager.instance.getFirstActivityName())) {
                map.put("launchType", "coldLaunch");
            }else{
                map.put("launchType", "hotLaunch");
            }
            builder.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    public static void trackPageError(Activity activity, Uri uri, int errorCode, String desc) {
        if (isYoukuReferUri(uri)) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("");
            builder.setProperty("_field_page", "page_youku_other");
            builder.setProperty("_field_event_id", "19999");
            builder.setProperty("_field_arg1", "pageerror");
            Map<String, String> map = new HashMap<String, String>();
            map.put("referurl", uri.toString());
            map.put("errorCode", String.valueOf(errorCode));
            // desc is stored as given, so a null description becomes a null map value.
            map.put("description", desc);
            if (activity != null && activity.toString().equalsIgnoreCase(YkBootManager.instance.getFirstActivityName())) {
                map.put("launchType", "coldLaunch");
            }else{
                map.put("launchType", "hotLaunch");
            }
            builder.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * Reports a whole timing breakdown in one hit; every value comes from the arguments except
     * apptime.
     */
    public static void trackUserBack(Activity activity, Uri uri, long startTime, long initialTime, long loadTime, long renderingTime,long backTime) {
        if (isYoukuReferUri(uri)) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("");
            builder.setProperty("_field_page", "page_youku_other");
            builder.setProperty("_field_event_id", "19999");
            builder.setProperty("_field_arg1", "userback");
            Map<String, String> map = new HashMap<String, String>();
            map.put("referurl", uri.toString());
            // usertype is fixed to click; no argument changes it.
            map.put("usertype", "click");
            // apptime comes from two static fields rather than arguments: APP_TIME minus
            // ATTACH_TIME, so 10,300 and 10,000 give "300".
            map.put("apptime", String.valueOf(Youku.APP_TIME - Youku.ATTACH_TIME));
            map.put("startTime", String.valueOf(startTime));
            map.put("initialtime", String.valueOf(initialTime));
            map.put("loadtime", String.valueOf(loadTime));
            map.put("renderingtime", String.valueOf(renderingTime));
            map.put("backTime", String.valueOf(backTime));
            if (activity != null && activity.toString().equalsIgnoreCase(YkBootManager.instance.getFirstActivityName())) {
                map.put("launchType", "coldLaunch");
            }else{
                map.put("launchType", "hotLaunch");
            }
            builder.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    private static boolean isYoukuReferUri(Uri uri) {
        return uri != null && "youku".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(uri.getQueryParameter("source")) && !TextUtils.isEmpty(uri.getQueryParameter("refer"));
    }
}
