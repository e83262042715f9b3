/*
 * Event passed through ILightEventBus, with a static shared counter starting at zero.
 */
package com.youku.player2.arch.lighteventbus;

import java.util.concurrent.atomic.AtomicLong;

public class LightEvent {

    private static volatile AtomicLong sBaseId = new AtomicLong(0);

    public LightEvent() {
    }

}
