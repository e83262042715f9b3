package com.youku.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;
import com.youku.analytics.utils.AnalyticsParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's user-tracking events (custom events, control clicks, page changes and the
 * end of a video view) to the default UT tracker.
 */
public class AnalyticsTracker {
    /** UT event id of a custom event. */
    private static final int EVENT_CUSTOM = 19999;
    /** UT event id that closes a video view. */
    private static final int EVENT_PLAY_END = 12003;

    private static UTTracker tracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    public static void utCustomEvent(String page, int eventId, String arg1, String arg2, String arg3,
                                     Map<String, String> args) {
        Map<String, String> event = new HashMap<>();
        if (args != null) {
            event.putAll(args);
        }
        if (page != null) {
            event.put(UTHitBuilders.FIELD_PAGE, page);
        }
        event.put(UTHitBuilders.FIELD_EVENT_ID, String.valueOf(eventId));
        putIfNotNull(event, UTHitBuilders.FIELD_ARG1, arg1);
        putIfNotNull(event, UTHitBuilders.FIELD_ARG2, arg2);
        putIfNotNull(event, UTHitBuilders.FIELD_ARG3, arg3);
        tracker().send(event);
    }

    public static void utControlClick(String page, String controlName, Map<String, String> args) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, controlName);
        builder.setProperties(args);
        AnalyticsParams.setLastControlArgs(args);
        tracker().send(builder.build());
    }

    public static void trackEvent(String page, String controlName, Map<String, String> args) {
        utControlClick(page, controlName, args);
    }

    /** Opens the page of the activity under pageName, with the spm and the extra properties. */
    public static void startSessionForUt(Activity activity, String pageName, String spm, Map<String, String> ext) {
        if (activity == null) {
            return;
        }
        tracker().pageAppearDonotSkip(activity, pageName);
        Map<String, String> properties = new HashMap<>();
        if (ext != null) {
            properties.putAll(ext);
        }
        if (!TextUtils.isEmpty(spm)) {
            properties.put("spm-cnt", spm);
        }
        tracker().updatePageProperties(activity, properties);
        AnalyticsParams.setPageProperties(properties);
    }

    public static void pageAppear(Object page) {
        if (page != null) {
            tracker().pageAppear(page);
        }
    }

    public static void pageAppearDonotSkip(Object page) {
        if (page != null) {
            tracker().pageAppearDonotSkip(page);
        }
    }

    public static void pageDisAppear(Object page) {
        if (page != null) {
            tracker().pageDisAppear(page);
        }
    }

    /** The page is not tracked as a page of its own. */
    public static void ignorePage(Object page) {
        if (page != null) {
            tracker().skipPage(page);
        }
    }

    public static void skipNextPageBack() {
        tracker().skipNextPageBack();
    }

    /** The activity playing the video view is left. */
    public static void leavePage(UtVVTrackInterface vvTrack, Activity activity) {
        pageDisAppear(activity);
    }

    /** Closes the video view, with its tracking values. */
    public static void endPlay(UtVVTrackInterface vvTrack, boolean complete) {
        Map<String, String> args = new HashMap<>();
        if (vvTrack != null) {
            putIfNotNull(args, "spm-url", vvTrack.getSpm_urlForVV());
            putIfNotNull(args, "vvlink", vvTrack.getVvlink());
            putIfNotNull(args, "scg_id", vvTrack.getScgid());
            putIfNotNull(args, "scm", vvTrack.getScm());
            putIfNotNull(args, "utparam-url", vvTrack.getUtParamUrl());
        }
        args.put("complete", String.valueOf(complete));
        utCustomEvent(UTPageHitHelper.getInstance().getCurrentPageName(), EVENT_PLAY_END, null, null, null, args);
    }

    /** A link of a web page was opened as a native page. */
    public static void trackNativeOpen(String uri, String pageUrl) {
        Map<String, String> args = new HashMap<>();
        putIfNotNull(args, "uri", uri);
        putIfNotNull(args, "url", pageUrl);
        utCustomEvent(UTPageHitHelper.getInstance().getCurrentPageName(), EVENT_CUSTOM, "native_open", null, null, args);
    }

    private static void putIfNotNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
