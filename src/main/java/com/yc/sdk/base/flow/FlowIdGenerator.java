/*
 * Hands out process-wide flow ids, starting at 1.
 */
package com.yc.sdk.base.flow;

import java.util.concurrent.atomic.AtomicInteger;

public class FlowIdGenerator {

    private static AtomicInteger counter = new AtomicInteger(0);
    public static int nextId() {
        // The atomic increment gives concurrent callers distinct values.
        return counter.incrementAndGet();
    }
}
