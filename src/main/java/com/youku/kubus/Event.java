package com.youku.kubus;

/**
 * A message on the bus: its type (a kubus:// address), an optional text message and data.
 */
public class Event {
    public String type;
    public String message;
    public Object data;

    volatile boolean consumed;
    volatile boolean canceled;

    public Event() {
    }

    public Event(String type) {
        this.type = type;
    }

    public Event(String type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * True once a subscriber released the event (see {@link EventBus#release(Event)}).
     */
    public boolean isConsumed() {
        return consumed;
    }

    @Override
    public String toString() {
        return "Event{type=" + type + ", message=" + message + ", data=" + data + "}";
    }
}
