package com.youku.player2.plugin.cellular;

import com.youku.playerservice.Player;
import com.youku.playerservice.data.PlaybackStream;

/**
 * Decisions of the carrier proxy about a stream.
 */
public class CellularProxyUtils {

    /** A stream without a free-flow host of its own cannot have its host replaced. */
    public static boolean shouldSkipHostReplace(Player player, PlaybackStream stream) {
        return CellularHostHelper.acquireHost(player, stream, true) == null;
    }
}
