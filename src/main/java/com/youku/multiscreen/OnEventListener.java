/*
 * Callback receiving an integer event type together with an integer state.
 */
package com.youku.multiscreen;

public interface OnEventListener {
    public void onEvent(int eventType, int state);
}
