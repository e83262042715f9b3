package com.youku.uplayer;

/**
 * Told how a screenshot or screen recording goes, and of its preview.
 */
public interface OnScreenShotFinishListener {

    void onScreenShotFinished();

    void onScreenShotProgress(int percent);

    void onScreenShotError(int errorCode);

    void onScreenShotVideoEncoderMode(int mode);

    void onPreviewChange(Object preview);

    void onPreviewEnd();
}
