/*
 * Callback that reports the downloaded poster URLs on success, or an error code and trace id on
 * failure.
 */
package com.youku.xadsdk.playerad.interfaces;

import java.util.List;

/**
 * 负责下载成功后的回调
 */
public interface IDownloadDataCallback {

    void onSuccess(List<String> posterUrlList);

    void onFailed(int errorCode, String traceId);
}
