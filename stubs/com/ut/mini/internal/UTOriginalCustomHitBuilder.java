// Stand-in for the analytics SDK's raw event builder (outside code, not served by any registry).
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> args) {
        setProperties(args);
        setProperty(UTHitBuilders.FIELD_PAGE, page);
        setProperty(UTHitBuilders.FIELD_EVENT_ID, String.valueOf(eventId));
        setProperty(UTHitBuilders.FIELD_ARG1, arg1);
        setProperty(UTHitBuilders.FIELD_ARG2, arg2);
        setProperty(UTHitBuilders.FIELD_ARG3, arg3);
    }
}
