/*
 * Receives a list of MinVideoInfo results together with the ConnectStat for the connection.
 */
package com.youku.upsplayer;

import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.MinVideoInfo;

import java.util.List;

public interface IMultiMinVideoInfoCallBack {
    void onGetVideoInfoResult(List<MinVideoInfo> ret, ConnectStat stat);
}
