/*
 * Wraps another IUserTracker and forwards each tracking call to it unchanged, silently dropping
 * calls when the wrapped tracker is null. The trace helpers fix the page to "xad_trace"; one
 * passes null extras, and one always uses event id 19999.
 */
package com.alimm.xadsdk.base.ut;

import java.util.Map;

/**
 * Forwards trace events to a wrapped tracker under the "xad_trace" page.
 */

public class TraceUserTracker implements IUserTracker {
    private IUserTracker tracker;

    public TraceUserTracker(IUserTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void track(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        if (tracker != null) {
            tracker.track(page, eventId, arg1, arg2, arg3, args);
        }
    }

    public void trace(int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        track("xad_trace", eventId, arg1, arg2, arg3, args);
    }

    public void traceNoExtras(int eventId, String arg1, String arg2, String arg3) {
        track("xad_trace", eventId, arg1, arg2, arg3, null);
    }

    public void traceDefaultCode(String arg1, String arg2, String arg3, Map<String, String> args) {
        track("xad_trace", 19999, arg1, arg2, arg3, args);
    }
}
