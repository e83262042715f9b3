/*
 * Adds a shake interaction to the immersive splash ad when the remote splash config turns it on.
 * After the parent view setup, initView hides the click views and attaches a SplashShakeView to
 * the bottom shake container. It does this at once if the container already has a width, or on the
 * first global layout pass if not. A detected shake tags the bid info, stores monitor params and
 * calls onGestureInteractionEnd. That method uses mClickedOnce so the click report and the local
 * end broadcast happen once per template. onContentShowComplete either starts the renderer
 * animation or ends the ad, depending on shouldSkipTemplate.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.util2.ViewUtils;
import com.youku.xadsdk.bootad.BootAdController;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.ui.shake.InteractiveCallback;
import com.youku.xadsdk.ui.shake.SplashShakeView;
import com.dalroria.android.R;

/**
 * 摇一摇互动模版
 */
public class FocusShakeTemplate extends ImmersiveSplashTemplate {
    /**
     * Looked up in initView only when shake is enabled, so it stays null when the config turns
     * shake off.
     */
    protected ViewGroup shakeContainer;
    private SplashShakeView shakeView;

    public FocusShakeTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context, @NonNull ViewGroup rootView, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, rootView, bidInfo);
    }

    @Override
    protected void initView() {
        super.initView();
        // Everything shake-related is gated on this switch; when it is false the template behaves
        // like its parent.
        if (AdConfigManager.getInstance().getOrangeConfig().getSplashConfig().getEnableFocusStyleShake()) {
            if (DebugConfig.debugLog) {
                LogUtils.d("SuperFocusTemplate", "isEnableFocusStyleShake return true.");
            }
            hideClickViews();
            shakeContainer = (ViewGroup) mRootView.findViewById(R.id.splash_ad_bottom_shake_container);
            // A measured width above zero means layout has already run, so the shake view can be
            // sized and added now; otherwise it waits for the first layout pass.
            if (shakeContainer.getMeasuredWidth() > 0) {
                showNativeShakeView();
            } else {
                shakeContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (DebugConfig.debugLog) {
                                    LogUtils.d("SuperFocusTemplate", "onGlobalLayout: this = " + this);
                                }
                                showNativeShakeView();
                                // The listener removes itself after its first call, because every
                                // call to showNativeShakeView adds the shake view to the container
                                // again.
                                shakeContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            }
        }
    }

    @Override
    public void onContentShowComplete() {
        if (DebugConfig.debugLog) {
            LogUtils.d("SuperFocusTemplate", "onContentShowComplete: vbResId = " + BootAdController.getInstance().getVbRelatedResId());
        }
        // When shouldSkipTemplate is true, the root and skip touch listeners are cleared so taps
        // are ignored while the renderer animates; otherwise the ad is finished at once.
        if (shouldSkipTemplate()) {
            mRootView.setOnTouchListener(null);
            if (skipContainerView != null) {
                skipContainerView.setOnTouchListener(null);
            }
            mAdRenderer.startAnimation();
        } else {
            mAdRenderer.notifyAdFinished();
        }
    }

    private void showNativeShakeView() {
        LogUtils.d("SuperFocusTemplate","showNativeShakeView");
        // The view is created lazily and reused, so a second call configures and adds the same
        // instance.
        if (shakeView == null) {
            shakeView = new SplashShakeView(mContext);
        }
        shakeContainer.setVisibility(View.VISIBLE);
        shakeView.setBidInfo(mBidInfo, 12);
        shakeView.updateShakeTitle(mBidInfo);
        // The view is made non-clickable and has no touch listener, so only the shake callback can
        // trigger the interaction.
        shakeView.setClickable(false);
        shakeView.setOnTouchListener(null);
        shakeView.load(new InteractiveCallback() {
            @Override
            public void onShake() {
                if (mBidInfo != null) {
                    mBidInfo.putExtend("interaction", "shake", true);
                }
                LogUtils.d("SuperFocusTemplate","showNativeShakeView 互动成功摇一摇跳转");
                putMonitorParams();
                // A shake always reports success with result code 1 and event tracking on.
                onGestureInteractionEnd(true, 1, true);
            }
        }, getConfigValue() ,true);
        // The shake view fills the container width at a fixed 280dp height and is pinned to the
        // container bottom.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(mContext, 280.0F));
        layoutParams.gravity = Gravity.BOTTOM;
        shakeContainer.addView(shakeView, layoutParams);
    }

    /**
     * 处理互动结束事件
     *
     * @param needAdvance    是否互动成功
     * @param ret            原因编码
     * @param needEventTrack 是否需要进行事件埋点
     */
    protected void onGestureInteractionEnd(boolean needAdvance, int ret, boolean needEventTrack) {
        // The first call records the result, reports the click and broadcasts the end; every later
        // call only logs, so two shakes give one onAdClicked.
        if (!mClickedOnce) {
            mClickedOnce = true;
            mBidInfo.putExtend("result", String.valueOf(ret));
            if (DebugConfig.debugLog) {
                LogUtils.d("SuperFocusTemplate", "onGestureInteractionEnd: result = " + ret);
            }
            mAdRenderer.onAdClicked(mBidInfo, true, 0);
            notifyInteractionEnd(needAdvance,ret,needEventTrack);
        } else {
            if (DebugConfig.debugLog) {
                LogUtils.d("SuperFocusTemplate", "mClickedOnce = true");
            }
        }
    }

    protected void notifyInteractionEnd(boolean advance, int ret, boolean needEventTrack) {
        if (DebugConfig.debugLog) {
            LogUtils.d("SuperFocusTemplate", "onInteractionEnd: succeed = " + advance
                    + ", retCode = " + ret);
        }
        // The intent has no extras, so receivers learn only that an interaction ended, not its
        // result code.
        Intent intent = new Intent("com.youku.action.splash.ad.inter.end");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
