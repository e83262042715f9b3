/*
 * Pairs a preload's cache state with the video info it produced, as returned by IPlay's preload
 * methods.
 */
package com.yc.sdk.business.play;

import com.youku.playerservice.PlayVideoInfo;

public class PreloadResult {
    public UpsCacheState cacheState;
    public PlayVideoInfo videoInfo;

    public PreloadResult(UpsCacheState cacheState, PlayVideoInfo videoInfo) {
        this.cacheState = cacheState;
        this.videoInfo = videoInfo;
    }
}
