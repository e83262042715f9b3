/*
 * Immutable event that carries an int type, which serves as the dispatch key, and an optional
 * payload that is null when none is given.
 */
package com.youku.xadsdk.base.eventbus;

public class Event2 {
    private int mEventType;
    private Object mExtra;

    public Event2(int eventType) {
        this(eventType, null);
    }

    public Event2(int eventType, Object extra) {
        this.mEventType = eventType;
        this.mExtra = extra;
    }

    public int getEventType() {
        return mEventType;
    }

    public Object getExtra() {
        return mExtra;
    }
}
