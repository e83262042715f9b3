/*
 * Reports the outcome of loading the list of video media: a list of entries, an empty result, or a
 * failure.
 */
package com.yc.module.upload.callback;

import com.yc.module.upload.dto.VideoMediaDTO;

import java.util.List;

public interface MediaGetCallBack {
    /**
     * 获取视频媒体文件列表成功.
     *
     * @param list 媒体文件列表
     */
    void onMediaGetSuccess(List<VideoMediaDTO> list);

    /**
     * 获取视频媒体文件列表为空.
     */
    void onMediaGetEmpty();

    /**
     * 获取视频媒体文件列表失败.
     */
    void onMediaGetFail();
}
