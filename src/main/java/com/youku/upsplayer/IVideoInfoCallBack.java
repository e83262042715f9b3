/*
 * Receives a single VideoInfo result with its connection's ConnectStat.
 */
package com.youku.upsplayer;

import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoInfo;

public interface IVideoInfoCallBack {
    void onGetVideoInfoResult(VideoInfo videoInfo, ConnectStat conn);
}
