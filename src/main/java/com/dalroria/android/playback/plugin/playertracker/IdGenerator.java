/*
 * Hands out increasing long ids from one shared atomic counter, seeded once with the clock time
 * shifted left 22 bits.
 */
package com.dalroria.android.playback.plugin.playertracker;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {
    private static final AtomicLong sBaseId;

    static {
        sBaseId = new AtomicLong(System.currentTimeMillis() << 22);
    }

    public static long getId() {
        return sBaseId.incrementAndGet();
    }
}
