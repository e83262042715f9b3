/*
 * Callback set that a loop ad view reports to, keyed by ad id: showing, load results, the response
 * with its view, size and data, and the feedback view appearing or hiding.
 */
package com.youku.xadsdk.loopad.inner;

import android.view.View;

import com.alimm.xadsdk.base.model.AdInfo;
import com.youku.xadsdk.loopad.interfaces.ILoopAdListener;

public interface ILoopAdViewListener {
    /**
     * 展示广告
     */
    void onAdShow(String adId);

    /**
     * 加载成功
     */
    void onLoadSucceed(String adId);

    /**
     * 加载失败
     */
    void onLoadFailed(String adId);

    /**
     * 广告响应
     */
    void onResponse(View view, String adId, int retcode, int width, int height, AdInfo adInfo, ILoopAdListener
            loopAdListener);

    /**
     * 反馈view展示
     */
    void onFeedbackShow(String adId);

    /**
     * 反馈view隐藏
     */
    void onFeedbackHide(String adId);
}
