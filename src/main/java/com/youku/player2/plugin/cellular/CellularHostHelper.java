package com.youku.player2.plugin.cellular;

import com.youku.playerservice.OnPlayerAcquireHostListener;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.PlaybackStream;

import java.util.Map;

/**
 * Host domains a stream is fetched from on cellular networks. Carrier free-flow plans may give a
 * stream a second (cellular) domain; this build has no carrier host table, so streams keep their
 * own host and no second domain exists.
 */
public class CellularHostHelper {

    /** Domains for the stream, or null to keep the stream's own host. */
    public static OnPlayerAcquireHostListener.HostDomains acquireHost(Player player, PlaybackStream stream, boolean emptyPlayMode) {
        return null;
    }

    /** The host to request; unchanged when no free-flow host replaces it. */
    public static String getHost(Player player, String host, Map<String, String> params) {
        return host;
    }

    /** Wi-Fi and cellular in parallel needs a second domain, which there is not. */
    public static boolean isDoubleChannelEnable(Map<String, String> params) {
        return false;
    }

    /** Whether the playing stream has both a Wi-Fi and a cellular domain. */
    public static boolean hasDoubleHost(Player player, String playMode) {
        return acquireHost(player, null, "".equals(playMode)) != null;
    }
}
