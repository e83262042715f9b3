package com.youku.arch.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Request ids: the start time shifted left by 22 bits, then counted up, so ids are distinct
 * within the process.
 */
public class IdGenerator {
    private static final AtomicLong sBaseId = new AtomicLong(System.currentTimeMillis() << 22);

    public static long getId() {
        return sBaseId.incrementAndGet();
    }
}
