/*
 * Shows a shake-to-open interaction at the bottom of an immersive splash ad. initView hides the
 * click views and adds the shake view at once if its container is measured, or else after the
 * first global layout. A detected shake tags the bid, records monitor params and calls
 * onGestureInteractionEnd. That method opens the ad with the gesture flag once, guarded by
 * mClickedOnce, then calls onInteractionEnd. onInteractionEnd broadcasts the end locally and
 * reports the interaction.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.util2.ViewUtils;
import com.youku.xadsdk.bootad.BootAdController;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.ui.shake.InteractiveCallback;
import com.youku.xadsdk.ui.shake.SplashShakeView;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class SuperFocusShakeTemplate extends ImmersiveSplashTemplate {

    protected InteractionInfo mInteractionInfo;// 搖一搖数据

    /**
     * Created on the first showShakeView call and reused by later calls.
     */
    private SplashShakeView shakeView;
    protected ViewGroup shakeContainer;

    public SuperFocusShakeTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context, @NonNull ViewGroup container, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, container, bidInfo);
        mInteractionInfo = bidInfo.getInteractionInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        hideClickViews();
        shakeContainer = (ViewGroup) mRootView.findViewById(R.id.splash_ad_bottom_shake_container);
        // 容器尚未测量时，等布局完成后再展示
        int measuredWidth = shakeContainer.getMeasuredWidth();
        // A width above zero is taken to mean layout is done, so the view is added now instead of
        // waiting.
        if (measuredWidth > 0) {
            showShakeView();
        } else {
            shakeContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (DebugConfig.debugLog) {
                        LogUtils.d("SuperFocusShakeTemplate", "onGlobalLayout: this = " + this);
                    }
                    showShakeView();
                    // Removing itself makes the shake view get added on the first layout pass
                    // only.
                    shakeContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onContentShowComplete() {
        if (DebugConfig.debugLog) {
            LogUtils.d("SuperFocusShakeTemplate", "onContentShowComplete: vbResId = "
                    + BootAdController.getInstance().getVbRelatedResId());
        }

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

    private void showShakeView() {
        LogUtils.d("SuperFocusShakeTemplate", "showNativeShakeView");
        mStartTime = SystemClock.elapsedRealtime();
        if (shakeView == null) {
            shakeView = new SplashShakeView(mContext);
        }
        // The bid is bound before the title is updated and before load, so the view has its data
        // when loading begins.
        shakeView.setBidInfo(mBidInfo, 12);
        shakeView.updateShakeTitle(mBidInfo);
        shakeContainer.setVisibility(View.VISIBLE);
        shakeView.setClickable(false);
        shakeView.setOnTouchListener(null);
        // The shake view is set non-clickable with no touch listener, so only a detected shake,
        // not a tap, can end the interaction.
        shakeView.load(new InteractiveCallback() {
            @Override
            public void onShake() {
                if (mBidInfo != null) {
                    mBidInfo.putExtend("interaction", "shake", true);
                }
                LogUtils.d("SuperFocusShakeTemplate", "showNativeShakeView 互动成功摇一摇跳转");
                putMonitorParams();
                onGestureInteractionEnd(true, 1, true);
            }
        }, getConfigValue(), true);

        // -1 is MATCH_PARENT: full width, 280dp tall, anchored to the bottom of the container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, ViewUtils.dp2px(mContext, 280.0F));

        lp.gravity = Gravity.BOTTOM;
        shakeContainer.addView(shakeView, lp);
        Map<String, String> trackInfo = new HashMap<>(16);
        // Elapsed time since mStartTime was set at the top of this method, measured on the
        // elapsedRealtime clock.
        trackInfo.put("time", String.valueOf(SystemClock.elapsedRealtime() - mStartTime));
        onInteractionViewShow(trackInfo);
    }

    /**
     * mClickedOnce makes repeated shakes trigger a single click and a single end report; later
     * calls only log.
     */
    protected void onGestureInteractionEnd(boolean sendEvent, int result, boolean reportIcon) {
        try {
            if (!mClickedOnce) {
                mClickedOnce = true;
                mBidInfo.putExtend("result", String.valueOf(result));
                if (DebugConfig.debugLog) {
                    LogUtils.d("SuperFocusShakeTemplate", "onGestureInteractionEnd: result = " + result);
                }
                // Passes 0 as the animation resource, unlike the slide template's entry
                // animations.
                mAdRenderer.onAdClicked(mBidInfo, true, 0);
                onInteractionEnd(sendEvent, result, reportIcon);
            } else {
                if (DebugConfig.debugLog) {
                    LogUtils.d("SuperFocusShakeTemplate", "mClickedOnce = true");
                }
            }

        } catch (Exception e) {
        }
    }

    protected void onInteractionEnd(boolean sendEvent, int result, boolean reportIcon) {
        // The "interact_done" expose is sent only when both sendEvent and reportIcon are true; the
        // broadcast and "interaction_end" report are sent on every call.
        if (DebugConfig.debugLog) {
            LogUtils.d("SuperFocusShakeTemplate", "onInteractionEnd: succeed = " + sendEvent + ", retCode = " + result);
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.youku.action.splash.ad.inter.end"));

        if (sendEvent && reportIcon) {
            AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_done", false, false);
        }
        reportInteractionEvent(mBidInfo, "interaction_end", null);
    }

}
