/*
 * Callback that receives a map of key video data for rendering.
 */
package com.youku.oneplayer.api.listener;

import java.util.Map;

/**
 * 获取视频信息
 */
public interface OnRenderListener {
    public void processData(Map<String, Object> map);//获取视频关键数据
}
