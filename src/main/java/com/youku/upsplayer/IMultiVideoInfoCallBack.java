/*
 * Receives a list of SimpleVideoInfo results together with the ConnectStat for the connection.
 */
package com.youku.upsplayer;

import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.SimpleVideoInfo;

import java.util.List;

public interface IMultiVideoInfoCallBack {
    void onGetVideoInfoResult(List<SimpleVideoInfo> ret, ConnectStat stat);
}
