package com.youku.alixplayer.middleware;

import com.youku.alixplayer.model.RenderExt;

import java.util.Map;

/**
 * A render middleware that is also handed the frame's extra render data.
 */
public class ExtendedRenderMiddleware extends DefaultRenderMiddleware {

    public boolean processData(byte[] data, Map<Integer, String> ext, RenderExt renderExt) {
        return false;
    }
}
