package com.alimm.xadsdk.base.ut;

import java.util.Map;

/**
 * Sends one analytics event of the ad sdk to the app's tracker.
 */
public interface IUserTracker {
    void track(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}
