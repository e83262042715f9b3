/*
 * Callback for each decoded video buffer's time and for the end of decoding.
 */
package com.youku.cloudvideo.listener;

public interface OnVideoDecodeListener {

    /**
     * 视频解码
     */
    void onVideoDecodeData(long validBufferTime);

    /**
     * 视频解码完成
     */
    void onVideoDecodeFinish();
}
