/*
 * Declares a single callback that posts an event together with an argument.
 */
package com.youku.kubus.hold;

import com.youku.kubus.Event;

public interface IEventPoster {
    void post(Event event, Object arg);
}
