/*
 * Callback for preload progress: onSingleFinish reports one finished request, and onFinish hands
 * over a list of video cache infos.
 */
package com.youku.player2.multiups;

import com.youku.upsplayer.module.VideoCacheInfo;

import java.util.List;

/**
 * 预加载监听
 */
public interface IMinPreloadListener {
    public void onSingleFinish(PreloadRequest request);

    public void onFinish(List<VideoCacheInfo> list);
}
