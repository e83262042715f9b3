package com.yc.sdk.business.play;

/**
 * State of the preloaded play info of a video.
 */
public enum UpsCacheState {
    INVALID,
    NO_CACHE,
    REQUESTING,
    HAS_CACHED
}
