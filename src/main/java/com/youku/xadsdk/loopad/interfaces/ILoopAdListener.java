/*
 * Callback set for a loop ad's consumer: the fetched bid with its container view, the loaded
 * image, and feedback view show and hide events carrying tracking maps.
 */
package com.youku.xadsdk.loopad.interfaces;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alimm.xadsdk.base.model.BidInfo;

import java.util.HashMap;

public interface ILoopAdListener {

    /**
     * 获取广告成功
     */
    void onAdGetSucceed(View container, BidInfo bidInfo);

    /**
     * 加载图片成功
     */
    void onAdImageLoaded(BitmapDrawable bd);

    /**
     * 反馈view展示
     */
    void onAdFeedbackShowed(HashMap<String, Object> track);

    /**
     * 反馈view隐藏
     */
    void onAdFeedbackHidden(HashMap<String, Object> track);
}
