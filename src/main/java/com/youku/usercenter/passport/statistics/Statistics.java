/*
 * Reports passport page views, control clicks and exposures to the UT analytics tracker. The login
 * type and login source are kept in static fields that withCommon merges into the properties of
 * every event. Call setLoginType and setLoginFrom before the events they should tag; otherwise
 * events carry the previous values, or "" before any call. Page events put the spm under
 * "spm-cnt", while clicks and exposures use "spm".
 */
package com.youku.usercenter.passport.statistics;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of the passport screens: page views, clicks and exposures, each tagged with the
 * login type and the page the login was started from.
 */
public class Statistics {

    /**
     * Shared by every event until changed. Never null, because both setters store "" for a null
     * argument.
     */
    private static String sLoginType = "";
    private static String sLoginFrom = "";

    public static void setLoginType(String loginType) {
        sLoginType = loginType == null ? "" : loginType;
    }

    public static String getLoginType() {
        return sLoginType;
    }

    public static void setLoginFrom(String from) {
        sLoginFrom = from == null ? "" : from;
    }

    /**
     * Names the page now shown and its spm, with its properties.
     */
    public static void PageSpm(Object activity, String pageName, String spm, Map<String, String> properties) {
        // withCommon builds a fresh map, so the caller's map is left unchanged. The spm written
        // next replaces any "spm-cnt" the caller passed.
        Map<String, String> props = withCommon(properties);
        props.put("spm-cnt", spm);
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, props);
    }

    public static void pageAppearDonotSkip(Object activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
    }

    public static void pageDisAppear(Object activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }

    public static void skipPage(Object activity) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }

    public static void UIClick(String pageName, String controlName, String spm) {
        UIClick(pageName, controlName, spm, null);
    }

    public static void UIClick(String pageName, String controlName, String spm, Map<String, String> properties) {
        Map<String, String> props = withCommon(properties);
        props.put("spm", spm);
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        builder.setProperties(props);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void UIShown(String pageName, String arg1, String spm) {
        UIShown(pageName, arg1, spm, null);
    }

    public static void UIShown(String pageName, String arg1, String spm, Map<String, String> properties) {
        Map<String, String> props = withCommon(properties);
        props.put("spm", spm);
        // arg1 becomes the custom event's name; the page name is attached separately as the event
        // page.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(arg1);
        builder.setEventPage(pageName);
        builder.setProperties(props);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    private static Map<String, String> withCommon(Map<String, String> properties) {
        Map<String, String> props = new HashMap<String, String>();
        if (properties != null) {
            props.putAll(properties);
        }
        // These go in after the caller's entries, so they replace any caller value under
        // "loginType" or "loginFrom".
        props.put("loginType", sLoginType);
        props.put("loginFrom", sLoginFrom);
        return props;
    }
}
