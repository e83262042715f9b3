/*
 * Delegates both tracking calls to a wrapped tracker that may be null; with no tracker, track does
 * nothing.
 */
package com.youku.oneadsdk.base.ut;

import android.content.Context;

import java.util.Map;

/**
 * user tracker wrapper
 */
public class UserTrackerWrapper implements IUserTracker {

    private IUserTracker tracker;

    public UserTrackerWrapper(IUserTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void track(String page, int event, String arg1, String arg2, String arg3, Map<String, String> properties) {
        if (tracker != null) {
            tracker.track(page, event, arg1, arg2, arg3, properties);
        }
    }

    @Override
    public Map<String, String> getPageProperties(Context page) {
        if (tracker != null) {
            return tracker.getPageProperties(page);
        }
        // With no wrapped tracker, callers receive null properties and must handle that.
        return null;
    }
}
