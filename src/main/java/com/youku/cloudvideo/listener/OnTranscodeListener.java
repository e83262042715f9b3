package com.youku.cloudvideo.listener;

/**
 * Transcode result: a file path on success, a message on failure.
 */
public interface OnTranscodeListener {

    /**
     * 转码成功
     *
     * @param path 视频文件路径
     */
    void onFinished(String path);

    /**
     * 转码进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 转码失败
     */
    void onFailed(String errorMsg);
}
