/*
 * Holds one process-wide int of status bits behind a lazily created singleton. Callers either OR
 * in single flags or replace a masked bit field. setMasked clears the whole mask first, so no old
 * bit in that field survives.
 */
package com.youku.media.arch.instruments.flags;

/**
 * simple flags to mark any status
 */
public class BitFlags {
    private static BitFlags instance;
    private int flagBits = 0;

    private BitFlags() {}

    public static BitFlags getInstance() {
        if (instance == null) {
            synchronized (BitFlags.class) {
                if (instance == null)
                    instance = new BitFlags();
            }
        }
        return instance;
    }

    public void setTopBits(int topBits) {
        // With start 0 only the three highest bits of topBits land. For example, 0xC0000000 leaves
        // those bits at 110, and all lower bits keep their values.
        setMasked(topBits, 0, 0xE0000000);
    }

    public void orFlags(int flags) {
        flagBits |= flags;
    }

    public void setMasked(int bits, int start, int mask) {
        clear(mask);
        flagBits |= (bits << start) & mask;
    }

    public void clear(int mask) {
        flagBits &= ~mask;
    }
}
