package com.youku.kubus;

import com.youku.kubus.hold.IEventPoster;

/**
 * A bus whose plain posts go to an {@link IEventPoster} while one is set; a post that names an
 * arg is delivered at once.
 */
public class ForwardingEventBus extends EventBus {
    private volatile IEventPoster mEventPoster;

    public ForwardingEventBus() {
        super();
    }

    public ForwardingEventBus(EventBusBuilder builder) {
        super(builder);
    }

    public void setEventPoster(IEventPoster eventPoster) {
        mEventPoster = eventPoster;
    }

    @Override
    public void post(Event event) {
        IEventPoster poster = mEventPoster;
        if (poster != null) {
            poster.post(event, null);
        } else {
            super.post(event);
        }
    }
}
