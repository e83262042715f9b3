/*
 * Tracking interface. startNewSession and endNewSession bracket an activity's page, and
 * getCurrentNavigationActivityParameter reads that activity's parameters. The remaining methods
 * report clicks and events by name, page and event id, with extra string values.
 */
package com.youku.service.statics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** The app's page and click tracking service. */
public interface IStatistics {
    void init(Context context, String channelId, String screenName);

    void startNewSession(Activity activity);

    void endNewSession(Activity activity);

    HashMap<String, String> getCurrentNavigationActivityParameter(Activity activity);

    /** A click on a page: its title, the page, the event code, and extra values. */
    void pageOnclickTrack(Context context, String title, String pageName, String eventId, String refer,
                          Map<String, String> extend);

    void trackH5CallUp(Uri uri, int pageType);

    void trackOtherPersonInfoEnter(String uid, String source);

    void trackCommonBundleEvent(String eventName, String pageName, HashMap<String, String> extInfo, String eventId);

    /**
     * The two TrackCommonClickEvent overloads differ only in the second one's added group name.
     */
    void TrackCommonClickEvent(String eventName, String pageName, HashMap<String, String> extInfo, String eventId);

    void TrackCommonClickEvent(String eventName, String pageName, HashMap<String, String> extInfo, String eventId,
                               String groupName);
}
