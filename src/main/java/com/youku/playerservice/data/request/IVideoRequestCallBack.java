/*
 * Callback contract for one video request: a success result, connection statistics, or a failure
 * with error details.
 */
package com.youku.playerservice.data.request;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.upsplayer.data.ConnectStat;

public interface IVideoRequestCallBack {

    void onSuccess(SdkVideoInfo videoInfo);

    void onStat(ConnectStat connectStat);

    void onFailed(PlayErrorInfo errorInfo);

}
