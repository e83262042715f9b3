/*
 * Listener for one video request, receiving the resolved video info, connection statistics, or
 * error details on failure.
 */
package com.youku.playerservice.data.request;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.upsplayer.data.ConnectStat;

public interface OnVideoRequestListener {

    void onSuccess(SdkVideoInfo videoInfo);

    void onStat(ConnectStat connectStat);

    void onFailed(PlayErrorInfo errorInfo);

}
