package com.hihonor.mcs.media.video;

/**
 * Told the status code of each step of connecting to the phone's video engine service.
 */
public interface IVideoServiceCallback {
    void onResult(int result);
}
