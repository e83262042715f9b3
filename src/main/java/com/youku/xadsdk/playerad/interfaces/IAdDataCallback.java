/*
 * Callback that reports either the loaded ad data or a failure with its error code and trace id.
 */
package com.youku.xadsdk.playerad.interfaces;

import com.alimm.xadsdk.base.model.AdInfo;

/**
 * 负责广告数据加载成功的回调
 */
public interface IAdDataCallback {

    void onSuccess(AdInfo adInfo);

    void onFailed(int errorCode, String traceId);
}
