/*
 * Gives each kind of cached record an integer code for storage; parseFromCode maps a code back and
 * turns any unknown code, such as 7, into UNKNOWN.
 */
package com.youku.oneplayerbase.plugin.playertracker.cachevv;

public enum CacheVVType {
    UNKNOWN(0),
    START(1),
    PAUSE(2),
    TIMER(3);

    private int cacheCode;

    CacheVVType(int cacheCode2) {
        this.cacheCode = cacheCode2;
    }

    public int getCacheCode() {
        return this.cacheCode;
    }

    public static CacheVVType parseFromCode(int code) {
        for (CacheVVType c : values()) {
            if (c.cacheCode == code) {
                return c;
            }
        }
        return UNKNOWN;
    }
}
