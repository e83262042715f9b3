package com.youku.android.ykgodviewtracker.track;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

/**
 * 未注入 IDataCommit 时，直接交给 UT 默认 tracker 上报
 */
public class DefaultDataCommit implements IDataCommit {
    @Override
    public void commitClickEvent(String eventName, String page, Map<String, String> params) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, eventName);
        builder.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void commitCustomEvent(String pageName, int type, String arg2, String arg3, String pageName2, Map<String, String> params) {
        UTAnalytics.getInstance().getDefaultTracker().send(
                new UTOriginalCustomHitBuilder(pageName, type, arg2, arg3, pageName2, params).build());
    }
}
