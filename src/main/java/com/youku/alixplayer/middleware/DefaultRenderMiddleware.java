package com.youku.alixplayer.middleware;

import java.util.Map;

/**
 * Receives the frames the engine renders; the default takes none.
 */
public class DefaultRenderMiddleware {

    public boolean processData(byte[] data, Map<Integer, String> ext, long width, long height,
            long sliceStartTime, long pts, long tbn) {
        return false;
    }
}
