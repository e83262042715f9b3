/*
 * Static helpers for sending kubus events through a PlayerContext's bus. Each overload builds or
 * passes an Event into sendEvent(context, Event, ...), which either requests a typed answer or
 * posts the event, plain or sticky. It returns the caller's default whenever no usable answer
 * comes back.
 */
package com.youku.playerservice;

import androidx.annotation.Nullable;

import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;

public class PlayerEvents {

    @Nullable
    public static void postEvent(PlayerContext context, String eventType) {
        sendEvent(context, eventType, null, false, false, null);
    }

    public static void postEvent(PlayerContext context, String eventType, Object data) {
        sendEvent(context, eventType, data, false, false, null);
    }

    public static void postStickyEvent(PlayerContext context, String eventType, Object data) {
        sendEvent(context, eventType, data, false, true, null);
    }

    public static <T> T requestEvent(PlayerContext context, String eventType, T defaultValue) {
        return sendEvent(context, eventType, null, true, false, defaultValue);
    }

    @Nullable
    public static <T> T requestEvent(PlayerContext context, String eventType, Object data, T defaultValue) {
        return sendEvent(context, eventType, data, true, false, defaultValue);
    }

    @Nullable
    public static <T> T sendEvent(PlayerContext context, String eventType, Object data, boolean returnResponse, boolean sticky, T defaultValue) {
        Event event = new Event(eventType);
        event.data = data;
        return sendEvent(context, event, returnResponse, sticky, defaultValue);
    }

    @Nullable
    public static <T> T sendEvent(PlayerContext context, Event event, boolean returnResponse, boolean sticky, T defaultValue) {
        // With no context or no bus, debuggable builds throw IllegalArgumentException naming which
        // is missing, and other builds return defaultValue.
        if (context == null || context.getEventBus() == null) {
            if (AppInfoProvider2.isDebuggable()) {
                throw new IllegalArgumentException(context == null ? "playerContext is null" : "EventBus : " + context.getEventBus());
            }

            return defaultValue;
        }

        if (returnResponse) {
            try {
                Response response = context.getEventBus().request(event);
                // Only a 200 with a non-null body counts; a 404 or an empty body, for example,
                // yields defaultValue.
                if (response.code == 200 && response.body != null) {
                    // The cast is unchecked under erasure, so a body of the wrong type fails where
                    // the caller uses it as T, not here.
                    return (T) response.body;
                }
            } catch (Exception e) {
                if (AppInfoProvider2.isDebuggable()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            } finally {
                // Runs whether the request answered, failed or threw, so the event is always
                // released after a request.
                context.getEventBus().release(event);
            }
        } else {
            if (!sticky) {
                context.getEventBus().post(event);
            } else {
                context.getEventBus().postSticky(event);
            }
        }

        // Posts always end here and return defaultValue.
        return defaultValue;
    }

}
