/*
 * Holds the non-null EventBus passed in at construction in a private field.
 */
package com.youku.oneplayer;

import androidx.annotation.NonNull;

import com.youku.kubus.EventBus;

public class EventBusHolder {
    private EventBus mEventBus;

    public EventBusHolder(@NonNull EventBus eventBus) {
        mEventBus = eventBus;
    }
}
