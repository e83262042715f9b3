/*
 * Static helpers that send page views, clicks, exposures and control hits to analytics, logging
 * each event's page, control and extra properties before sending. Control hits are built with
 * UTHitBuilders and sent through the default UTAnalytics tracker, with the spm set as a property.
 * Page sessions and clicks go to AnalyticsTracker, and both exposure methods go through
 * sendCustomEvent with event id 2201. The click and exposure methods silently drop an event whose
 * page or control name is empty; the session and control-hit methods send whatever they get. No
 * state is kept between calls.
 */
package com.yc.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.youku.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChildUTUtils {

    public static void sendControlHit(String page, String pageAlias, String spm) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, pageAlias);
        builder.setProperty("spm", spm);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Same as sendControlHit but also attaches the caller's properties; spm is set before them, so
     * the order matters if the map carries its own spm entry.
     */
    public static void unionOnControlHitEvent(String page, String pageAlias, String spm, HashMap<String, String> properties) {

        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, pageAlias);
        builder.setProperty("spm", spm);
        builder.setProperties(properties);

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * True for both a null and a zero-length list, so one call covers either case.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();

    }

    /**
     * Logs the page name, spm, device utdid and each extra property, then opens the page session;
     * unlike the click and exposure helpers it does not reject empty names and passes a null map
     * through.
     */
    public static void startSessionForUt(Activity activity, String pageName, String pageSpm, HashMap<String, String> properties) {
        Logger2.debug("ChildUTUtils","========================PV==========================");
        Logger2.debug("ChildUTUtils","=====页面名称====" + pageName);
        Logger2.debug("ChildUTUtils","=====页面SPM====" + pageSpm);
        Logger2.debug("ChildUTUtils","=====utdid====" + SdkServiceLocator.getUtdid());
        // A null map skips the property dump; an empty map logs only the header text.
        if (properties != null) {
            Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator();
            StringBuffer propertiesStr = new StringBuffer("=====扩展参数====");
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                propertiesStr.append("\n          ").append(key).append("=====").append(val);
            }
            Logger2.debug("ChildUTUtils",propertiesStr.toString());
        }
        AnalyticsTracker.startSessionForUt(activity, pageName, pageSpm, properties);
    }

    /**
     * Both names are required: if either is null or empty the click is neither logged nor sent.
     */
    public static void utControlClick(String pageName, String controlName, HashMap<String, String> properties) {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(controlName)) {
            return;
        }
        Logger2.debug("ChildUTUtils","========================点击事件==========================");
        Logger2.debug("ChildUTUtils","=====页面名称====" + pageName);
        Logger2.debug("ChildUTUtils","=====控件名称====" + controlName);
        if (properties != null) {
            Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator();
            StringBuffer propertiesStr = new StringBuffer("=====扩展参数====");
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                propertiesStr.append("\n          ").append(key).append("=====").append(val);
            }
            Logger2.debug("ChildUTUtils",propertiesStr.toString());
        }
        AnalyticsTracker.utControlClick(pageName, controlName, properties);
    }

    public static void utSendExposure(String pageName, String controlName, HashMap<String, String> properties) {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(controlName)) {
            return;
        }
        Logger2.debug("ChildUTUtils","========================曝光事件==========================");
        Logger2.debug("ChildUTUtils","=====页面名称====" + pageName);
        Logger2.debug("ChildUTUtils","=====控件名称====" + controlName);
        if (properties != null) {
            Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator();
            StringBuffer propertiesStr = new StringBuffer("=====扩展参数====");
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                propertiesStr.append("\n          ").append(key).append("=====").append(val);
            }
            Logger2.debug("ChildUTUtils",propertiesStr.toString());
        }
        // Exposures are sent as a custom event with id 2201, the control name as the first
        // argument and empty strings for the other two.
        sendCustomEvent(pageName, 2201, controlName, "", "", properties);
    }

    /**
     * Like utSendExposure, but writes spm into the caller's map, so the map passed in keeps that
     * entry afterwards; with a null map the spm is not sent at all.
     */
    public static void sendExposureWithSpm(String pageName, String controlName, String spm, HashMap<String, String> properties) {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(controlName)) {
            return;
        }
        Logger2.debug("ChildUTUtils","========================曝光事件==========================");
        Logger2.debug("ChildUTUtils","=====页面名称====" + pageName);
        Logger2.debug("ChildUTUtils","=====控件名称====" + controlName);
        if (properties != null) {
            properties.put("spm", spm);
            Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator();
            StringBuffer propertiesStr = new StringBuffer("=====扩展参数====");
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                propertiesStr.append("\n          ").append(key).append("=====").append(val);
            }
            Logger2.debug("ChildUTUtils",propertiesStr.toString());
        }
        sendCustomEvent(pageName, 2201, controlName, "", "", properties);
    }

    /**
     * Both exposure methods route through this pass-through, so a change here affects them too.
     */
    public static void sendCustomEvent(String pageName, int eventId, String arg1, String arg2, String arg3, HashMap<String, String> args) {
        AnalyticsTracker.utCustomEvent(pageName, eventId, arg1, arg2, arg3, args);
    }

}
