/*
 * Receives a list of VideoCacheInfo results together with the ConnectStat for the connection.
 */
package com.youku.upsplayer;

import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoCacheInfo;

import java.util.List;

public interface IMultiUPSVideoInfoCallBack {
    void onGetVideoInfoResult(List<VideoCacheInfo> ret, ConnectStat stat);
}
