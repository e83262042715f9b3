package com.youku.player2.freeflow;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.PlaybackStream;

import java.util.Map;

/**
 * Rewrites a stream's URLs to the carrier's free-flow proxy addresses. This build has no carrier
 * proxy table, so no URL can be rewritten and every request reports failure; the caller then
 * tells the user that the play uses ordinary data.
 */
public class FreeFlowUrlTransformer {
    private static final FreeFlowUrlTransformer sInstance = new FreeFlowUrlTransformer();

    public static FreeFlowUrlTransformer getInstance() {
        return sInstance;
    }

    /** True when the stream's URLs now point at the free-flow proxy. */
    public boolean transformUrl(PlayVideoInfo playVideoInfo, PlaybackStream stream, Map<String, String> extraParams) {
        return false;
    }
}
