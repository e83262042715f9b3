/*
 * Super-focus template for older versions; it overrides only the decision made when content
 * display completes. If the renderer reports a cold start and the bid's creative id is non-empty
 * and equals the controller's getVbRelatedResId value, the root and skip touch listeners are
 * cleared and the renderer animation starts. In every other case the renderer is told the ad
 * finished.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.bootad.BootAdController;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;

/**
 * 超级焦点图兼容旧版本的模板
 */
public class FocusTemplateV1 extends ImmersiveSplashTemplate {

    public FocusTemplateV1(@NonNull BaseAdRenderer adRender, @NonNull Context context, @NonNull ViewGroup rootView, @NonNull BidInfo bidInfo) {
        super(adRender, context, rootView, bidInfo);
    }

    @Override
    public void onContentShowComplete() {
        if (DebugConfig.debugLog) {
            LogUtils.d("SuperFocusTemplateV1", "onContentShowComplete: vbResId = " + BootAdController.getInstance().getVbRelatedResId());
        }
        if (isColdStartFocusAd()) {
            mRootView.setOnTouchListener(null);
            if (skipContainerView != null) {
                skipContainerView.setOnTouchListener(null);
            }
            mAdRenderer.startAnimation();
        } else {
            mAdRenderer.notifyAdFinished();
        }
    }

    /**
     * The non-empty check matters because TextUtils.equals treats two empty strings as equal. An
     * empty creative id therefore returns false even when the resource id is also empty.
     */
    private boolean isColdStartFocusAd() {
        return mAdRenderer.isColdStart() && !TextUtils.isEmpty(mBidInfo.getCreativeId())
                && TextUtils.equals(mBidInfo.getCreativeId(), BootAdController.getInstance().getVbRelatedResId());
    }
}
