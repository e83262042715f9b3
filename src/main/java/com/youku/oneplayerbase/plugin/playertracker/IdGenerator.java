/*
 * Hands out increasing ids from one shared atomic counter, seeded once with the current time in
 * milliseconds shifted left 22 bits.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {
    // 以当前时间左移22位作为起点，之后自增
    private static final AtomicLong sBaseId;

    static {
        sBaseId = new AtomicLong(System.currentTimeMillis() << 22);
    }

    public static long getId() {
        return sBaseId.incrementAndGet();
    }
}
