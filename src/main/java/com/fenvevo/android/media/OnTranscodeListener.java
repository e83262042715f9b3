/*
 * Receives a transcode's outcome with its output path, plus progress updates.
 */
package com.fenvevo.android.media;

/**
 * 用于合成视频，声音的回调
 */
public interface OnTranscodeListener {
    void onTranscoderResult(boolean success, String fps, String videoPath);

    /**
     * 进度回调
     */
    void onProgress(int position);

}
