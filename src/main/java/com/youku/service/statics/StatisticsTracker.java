/*
 * Abstract base that maps IStatistics onto AnalyticsTracker. startSession and endSession wrap the
 * page appear and disappear calls. pageOnclickTrack merges its arguments into one map for
 * utControlClick. Subclasses supply the rest of the interface.
 */
package com.youku.service.statics;

import android.app.Activity;
import android.content.Context;

import com.youku.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/** Base of the statistics trackers: sessions and clicks go to AnalyticsTracker. */
public abstract class StatisticsTracker implements IStatistics {

    /** The activity's page appears under pageName. */
    protected void startSession(Activity activity, String pageName) {
        AnalyticsTracker.startSessionForUt(activity, pageName, null, null);
    }

    protected void endSession(Activity activity) {
        AnalyticsTracker.pageDisAppear(activity);
    }

    @Override
    public void pageOnclickTrack(Context context, String title, String pageName, String eventId, String refer,
                                 Map<String, String> extend) {
        // A new map, so the entries of extend are copied and the caller's map is never changed.
        Map<String, String> args = new HashMap<>();
        if (extend != null) {
            args.putAll(extend);
        }
        // Null or empty event ids and refers are left out. They are put after putAll, so they
        // override any refercode or refer key already in extend.
        if (eventId != null && eventId.length() > 0) {
            args.put("refercode", eventId);
        }
        if (refer != null && refer.length() > 0) {
            args.put("refer", refer);
        }
        AnalyticsTracker.utControlClick(pageName, title, args);
    }

    /** A click made by the signed-in user userId. */
    protected void trackEventWithUserId(Context context, String eventName, String pageName, String refer,
                                        Map<String, String> params, String userId) {
        Map<String, String> args = new HashMap<>();
        if (params != null) {
            args.putAll(params);
        }
        // userid is always set, as "" when null. The call below passes a null event id, so no
        // refercode is added unless params already had one.
        args.put("userid", userId == null ? "" : userId);
        pageOnclickTrack(context, eventName, pageName, null, refer, args);
    }
}
