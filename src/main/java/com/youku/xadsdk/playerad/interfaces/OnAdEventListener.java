/*
 * Listener for ad data events keyed by an int type: data prepared, ready to show, failure, a
 * generic AdEvent, and ready to close.
 */
package com.youku.xadsdk.playerad.interfaces;

import com.alimm.xadsdk.base.model.AdInfo;
import com.youku.xadsdk.playerad.model.AdEvent;

/**
 * 负责广告数据回调
 */
public interface OnAdEventListener {
    void onDataPrepared(int type, AdInfo adInfo);

    void onReadyToShow(int type, AdInfo adInfo);

    void onFail(int type, AdInfo adInfo);

    void onAdEvent(int type, AdEvent event);

    void onReadyToClose(int type, AdInfo adInfo);
}
