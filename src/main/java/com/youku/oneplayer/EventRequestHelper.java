/*
 * Sends a request over the context's event bus and returns the response body only when the code is
 * 200; any other code or an exception yields null, and the finally block releases the event
 * whatever the outcome.
 */
package com.youku.oneplayer;

import com.youku.kubus.Event;
import com.youku.kubus.Response;

public class EventRequestHelper {

    public static Object requestEventBody(PlayerContext playerContext, Event event) {
        try {
            Response response = playerContext.getEventBus().request(event);
            if (response.code == 200) {
                return response.body;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playerContext.getEventBus().release(event);
        }
        return null;
    }
}
