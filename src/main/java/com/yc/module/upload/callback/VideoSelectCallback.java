/*
 * Receives the video the user picked, as a VideoMediaDTO.
 */
package com.yc.module.upload.callback;

import com.yc.module.upload.dto.VideoMediaDTO;

public interface VideoSelectCallback {
    /**
     * 选择视频成功之后回调该方法.
     *
     * @param media 选中的视频
     */
    void onVideoSelect(VideoMediaDTO media);
}
