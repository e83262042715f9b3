package com.youku.player2;

import com.youku.playerservice.util.PlayerConfigFlags;

/**
 * What this player can play, as "1" (yes), "0" (no) or "-1" (not known yet).
 */
public class PlayerCapability {

    /** High bit rate (z_real) streams follow the z_real switch. */
    public static boolean supportHbr() {
        return PlayerConfigFlags.isZRealEnabled();
    }

    public static String getSupportHbrStatus() {
        return supportHbr() ? "1" : "0";
    }

    /** Free-view support is never probed on this side, so it stays unknown. */
    public static String getSupportFvvStatus() {
        return "-1";
    }
}
