package com.youku.playerservice;

import com.youku.playerservice.data.SdkVideoInfo;

/**
 * Loads the video info of the next video ahead of its play.
 */
public interface IPreloadStrategy {

    /** The video info loaded ahead; null while there is none. */
    SdkVideoInfo getPreLoadVideoInfo();

    void clearPreloadVideoInfo();
}
