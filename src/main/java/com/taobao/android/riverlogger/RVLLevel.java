package com.taobao.android.riverlogger;

/**
 * Log levels, most severe first: a smaller value is more severe.
 */
public enum RVLLevel {
    Error(1),
    Warn(2),
    Info(3),
    Debug(4),
    Verbose(5);

    public final int value;

    RVLLevel(int value) {
        this.value = value;
    }

    /** The level with this value, or fallback when none has it. */
    public static RVLLevel valueOf(int value, RVLLevel fallback) {
        for (RVLLevel level : values()) {
            if (level.value == value) {
                return level;
            }
        }
        return fallback;
    }
}
