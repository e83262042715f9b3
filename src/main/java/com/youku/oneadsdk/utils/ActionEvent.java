/*
 * Describes one action as a serializable value: an action string, an optional payload, a flag and
 * two integer arguments. Callers build instances through the static factories, which set any
 * integer not given to -1, and can then chain withData. Reading the action through getAction marks
 * the event as consumed.
 */
package com.youku.oneadsdk.utils;

import java.io.Serializable;

/**
 * ActionEvent
 */

public class ActionEvent implements Serializable {
    private static final String TAG = "ActionEventBean";

    /**
     * Action identifiers, all sharing one prefix; obtainEvent uses DEFAULT.
     */
    public static final String DEFAULT = "com.youku.oneadsdk.utils/default";
    public static final String BROADCAST = "com.youku.oneadsdk.utils/broadcast";
    public static final String CLICK_NEGATIVE = "com.youku.oneadsdk.utils/negative";
    public static final String CLICK_POSITIVE = "com.youku.oneadsdk.utils/positive";
    public static final String ITEM_EXPOSE = "com.youku.oneadsdk.utils/expose";
    public static final String ITEM_CLICK = "com.youku.oneadsdk.utils/click";
    public static final String ITEM_LONG_CLICK = "com.youku.oneadsdk.utils/long_click";

    private String action;
    public Object data;
    public boolean flag;
    public int arg1;
    public int arg2;
    /**
     * Starts false in every factory and turns true the first time getAction is called; nothing
     * resets it.
     */
    private boolean consumed;

    public static ActionEvent obtainEvent() {
        return obtainEmptyEvent(DEFAULT);
    }

    public static ActionEvent obtainEmptyEvent(String action) {
        return obtainEmptyEvent(action, -1);
    }

    public static ActionEvent obtainEmptyEvent(String action, int arg1) {
        return obtainEmptyEvent(action, arg1, -1);
    }

    /**
     * Always returns a new instance; for example obtainEmptyEvent(ITEM_CLICK) yields arg1 = -1,
     * arg2 = -1, data null and flag false.
     */
    public static ActionEvent obtainEmptyEvent(String action, int arg1, int arg2) {
        ActionEvent event = new ActionEvent();
        event.consumed = false;
        event.action = action;
        event.arg1 = arg1;
        event.arg2 = arg2;
        return event;
    }


    /**
     * Reading the action has a side effect: it sets consumed.
     */
    public String getAction() {
        consumed = true;
        return action;
    }

    private boolean isConsumed() {
        return consumed;
    }

    /**
     * Returns this same event so the call can be chained onto a factory.
     */
    public ActionEvent withData(Object data) {
        this.data = data;
        return this;
    }
}
