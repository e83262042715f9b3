/*
 * Shows a slide-gesture interaction over the immersive splash ad, using the fullscreen slide stub.
 * initView makes the slider container visible and, once it has a width, addInteractionView runs.
 * That method hooks the touch trace view to mTouchInteractionCallBack, sets up the click zone, and
 * adds an image view placed by getInteractionLayoutParams. It then loads the creative image and
 * falls back to a default animated image chosen by slide direction. Touch callbacks go to
 * handleInteractionStart, handleInteractionEnd and handleNormalClick, which report events, trigger
 * the renderer click with an enter animation, and broadcast the interaction end. mStartTime is set
 * before the image load, and the success listener reports the elapsed time.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.bootad.BootAdController;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.component.SlideTouchTraceView;
import com.youku.xadsdk.bootad.view.component.SlidingLayout;
import com.youku.xadsdk.config.AdConfigManager;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 滑一滑模版
 */
public class FocusSlideTemplate extends ImmersiveSplashTemplate {
    protected SlideTouchTraceView touchTraceView;
    /**
     * Read from the bid info in the constructor; the code null-checks it in several places before
     * use.
     */
    protected InteractionInfo mInteractionInfo;
    protected ViewGroup sliderContainer;
    /**
     * Cast to SlidingLayout in addInteractionView, so the view with this id must be that type or
     * the cast throws.
     */
    protected ViewGroup slideLayout;
    /**
     * Created in addInteractionView and null before then; handleNormalClick returns early while it
     * is null.
     */
    protected TUrlImageView interactionImage;

    public FocusSlideTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context,
            @NonNull ViewGroup rootView, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, rootView, bidInfo);
        mInteractionInfo = bidInfo.getInteractionInfo();
    }

    /**
     * Supplies the fullscreen slide stub resource instead of the parent's.
     */
    @Override
    protected int getStubId() {
        return R.id.xadsdk_splash_ad_stub_fullscreen_slide;
    }

    @Override
    protected void initView() {
        super.initView();
        slideLayout = (ViewGroup) mRootView.findViewById(
                R.id.splash_ad_bottom_container_slider_layout);
        sliderContainer = (ViewGroup) mRootView.findViewById(R.id.splash_ad_bottom_container_slider);
        sliderContainer.setVisibility(View.VISIBLE);
        // A width above zero means layout is done and the interaction view can be sized from
        // measured sizes; otherwise it waits for a global layout pass.
        if (sliderContainer.getMeasuredWidth() > 0) {
            addInteractionView();
        } else {
            sliderContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (DebugConfig.debugLog) {
                                LogUtils.d("SuperFocusSlideTemplate", "onGlobalLayout: this = " + this);
                            }
                            addInteractionView();
                            slideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    @Override
    public void onContentShowComplete() {
        if (DebugConfig.debugLog) {
            LogUtils.d("SuperFocusSlideTemplate", "onContentShowComplete: vbResId = " + BootAdController.getInstance().getVbRelatedResId());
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

    private void addInteractionView() {
        try {
            touchTraceView = (SlideTouchTraceView) mRootView.findViewById(
                    R.id.splash_ad_touch_trace_view);
            // The callback is registered first so gestures on the trace view reach the handlers
            // below.
            touchTraceView.setTouchInteractionCallBack(mTouchInteractionCallBack);
            AdCreativeInfo creativeInfo = mBidInfo.getCreativeInfo();
            // Click-zone setup runs only when creative info exists and the ad is clickable;
            // otherwise both views keep their current click setting.
            if (creativeInfo != null && mAdClickable) {
                // Full-screen clicks are allowed only when the server switch is on and the
                // creative click zone is exactly "1". In the other case the root touch listener is
                // cleared and both views are limited to their own area.
                if (AdConfigManager.getInstance().getOrangeConfig().getSplashConfig()
                        .isServerClickZoneEnabled()
                        && TextUtils.equals(creativeInfo.getClickZone(), "1")) {
                    ((SlidingLayout) slideLayout).setFullScreenClickAble(true);
                    touchTraceView.setFullScreenClickAble(true);
                } else {
                    mRootView.setOnTouchListener(null);
                    ((SlidingLayout) slideLayout).setFullScreenClickAble(false);
                    touchTraceView.setFullScreenClickAble(false);
                }
            }
            // Marks the start of the image load; the success listener reports the time elapsed
            // since this point.
            mStartTime = SystemClock.elapsedRealtime();
            interactionImage = new TUrlImageView(mContext);
            interactionImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Kept invisible until the image loads or the fallback is tried, so no broken image is
            // shown.
            interactionImage.setVisibility(View.INVISIBLE);
            interactionImage.setSkipAutoSize(true);
            slideLayout.addView(interactionImage,
                    getInteractionLayoutParams(slideLayout, mInteractionInfo));
            if (DebugConfig.debugLog) {
                LogUtils.d("SuperFocusSlideTemplate", "addInteractionView: url = " + mInteractionInfo.getCreativePath());
            }
            // Click views are hidden while the slide interaction is shown; the final failure path
            // brings them back with showClickViews.
            hideClickViews();
            // Type 42 gives slide direction 2 and any other type gives 1; for example type 43 maps
            // to 1.
            int slideDirection = mInteractionInfo.getType() == 42 ? 2 : 1;
            touchTraceView.setSlideDirection(slideDirection);
            // Picks the fallback animated image for the slide direction; direction 1 replaces the
            // default URL.
            String url = "https://gw.alicdn.com/imgextra/i4/O1CN017Scbgp29QuV5zqjHu_!!6000000008063-54-tps-750-422.apng";
            if (slideDirection == 1) {
                url = "https://img.alicdn.com/imgextra/i4/O1CN01kSa91s1V78WcdngiR_!!6000000002605-54-tps-750-422.apng";
            }

            final String finalImageUrl = url;
            // On the first load failure, the image is shown, retried with the fallback URL, and
            // "no_cached_asset" is reported. If that retry also fails, the trace view is hidden,
            // the click views return and "no_local_asset" is reported.
            interactionImage.failListener(new IPhenixListener<a_2>() {
                @Override
                public boolean onHappen(a_2 event) {
                    if (interactionImage != null) {
                        interactionImage.setVisibility(View.VISIBLE);
                        interactionImage.setImageUrl(finalImageUrl);
                        interactionImage.failListener(new IPhenixListener<a_2>() {
                            @Override
                            public boolean onHappen(a_2 event) {
                                touchTraceView.setVisibility(View.GONE);
                                showClickViews();
                                if (touchTraceView != null) {
                                    touchTraceView.setVisibility(View.GONE);
                                }
                                reportInteractionLoss("no_local_asset", null);
                                return false;
                            }
                        });
                    }
                    if (DebugConfig.debugLog) {
                        LogUtils.d("SuperFocusSlideTemplate", "addInteractionView: failListener onHappen");
                    }
                    reportInteractionLoss("no_cached_asset", null);
                    return false;
                }
            }).succListener(new IPhenixListener<e_2>() {
                @Override
                public boolean onHappen(e_2 event) {
                    if (DebugConfig.debugLog) {
                        LogUtils.d("SuperFocusSlideTemplate", "addInteractionView: succListener onHappen");
                    }
                    if (interactionImage != null) {
                        Map<String, String> trackingParams = new HashMap(16);
                        trackingParams.put("time", String.valueOf(
                                SystemClock.elapsedRealtime() - mStartTime));
                        onInteractionViewShow(trackingParams);
                        interactionImage.setVisibility(View.VISIBLE);
                        interactionImage.succListener(null);
                        touchTraceView.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });
            // The creative path is used only when both the creative URL and the path are
            // non-empty; otherwise the direction-based fallback is loaded directly.
            if (mInteractionInfo != null
                    && !TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())
                    && !TextUtils.isEmpty(mInteractionInfo.getCreativePath())) {
                interactionImage.setImageUrl(mInteractionInfo.getCreativePath());
            } else {
                interactionImage.setImageUrl(finalImageUrl);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scales the interaction box from reference coordinates to the measured size of the given
     * view, using integer division that truncates. For example, a 1080-wide root with x 667 gives
     * a left margin of 540, and a 608-high root with y 375 gives a top margin of 304. Math.abs
     * keeps width and height non-negative, and a view measured at zero gives a zero-sized box.
     */
    protected FrameLayout.LayoutParams getInteractionLayoutParams(@NonNull ViewGroup rootView,
            @NonNull InteractionInfo interactionInfo) {
        int originalWidth = interactionInfo.getWidth();
        int originalHeight = interactionInfo.getHeight();
        int originalX = interactionInfo.getXCoord();
        int originalY = interactionInfo.getYCoord();
        int rootWidth = rootView.getMeasuredWidth();
        int rootHeight = rootView.getMeasuredHeight();
        // interaction coordinates are scaled from a 1334x750 reference size
        int x = rootWidth * originalX / 1334;
        int y = rootHeight * originalY / 750;
        int width = Math.abs(rootWidth * originalWidth / 1334);
        int height = Math.abs(rootHeight * originalHeight / 750);
        if (DebugConfig.debugLog) {
            LogUtils.d("SuperFocusSlideTemplate", "getLayoutParams: [" + x + "," + y + " - " + width + ", " + height + "]");
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }

    /**
     * Created with the template, so it already exists when addInteractionView hands it to the
     * trace view.
     */
    private SlideTouchTraceView.TouchInteractionCallBack mTouchInteractionCallBack = new SlideTouchTraceView.TouchInteractionCallBack() {
        @Override
        public void onInteractionStart() {
            // Passes true, so every slide start reports the interact_click event as well as
            // interaction_start.
            handleInteractionStart(true);
        }

        @Override
        public void onInteractionEnd(int ret, Map<String, String> monitorParams) {
            try {
                // The monitor params are stored before the end handler runs, so any click it
                // triggers carries them.
                if (mBidInfo != null) {
                    // If monitorParams is null, null is what gets stored.
                    mBidInfo.putClientExtra("monitor_params", monitorParams);
                }
                handleInteractionEnd(true, ret, true);
            } catch (Exception e) {
            }
        }

        @Override
        public void onInteractionNormalClick(MotionEvent motionEvent, Map<String, String> monitorParams) {
            if (mBidInfo != null) {
                mBidInfo.putClientExtra("monitor_params", monitorParams);
            }
            // Stores the monitor params the same way as the end callback before the click is
            // checked.
            handleNormalClick(motionEvent);
        }
    };

    /**
     * 处理普通点击事件
     *
     * @param motionEvent 触摸事件
     */
    private void handleNormalClick(MotionEvent motionEvent) {
        if (LogUtils.DEBUG) {
            LogUtils.d("SuperFocusSlideTemplate", "onInteractionNormalClick: ");
        }
        if (interactionImage == null) {
            return;
        }
        // Only interaction type 42 reacts to plain clicks; for any other type, or with no
        // interaction info, the click is ignored.
        if (mInteractionInfo != null && mInteractionInfo.getType() == 42) {
            Rect rect = new Rect();
            interactionImage.getGlobalVisibleRect(rect);
            int rectLeft = rect.left;
            int rectTop = rect.top;
            int rectRight = rect.right;
            int rectBottom = rect.bottom;
            // only the inner part of the interaction image counts as a click
            int left = (int) ((rectRight - rectLeft) * 0.16f + rectLeft);
            int right = (int) ((rectRight - rectLeft) * 0.68f + left);
            int top = (int) ((rectBottom - rectTop) * 0.18f + rectTop);
            int bottom = (int) ((rectBottom - rectTop) * 0.68f + top);
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            if (LogUtils.DEBUG) {
                LogUtils.d("SuperFocusSlideTemplate", "left: " + rectLeft + " top: " + rectTop + " right: " + rectRight +
                        " bottom: " + rectBottom + " touchX: " + x + " touchY: " + y);
                LogUtils.d("SuperFocusSlideTemplate", "left: " + left + " top: " + top + " right: " + right +
                        " bottom: " + bottom + " touchX: " + x + " touchY: " + y);
            }
            // A touch outside the inner box returns without a click; edge points count as inside.
            if (x < left || x > right || y < top || y > bottom) {
                return;
            }
            if (null != mAdRenderer) {
                // A plain click is reported with false and always uses the enter-from-right
                // animation.
                mAdRenderer.onAdClicked(mBidInfo, false, R.anim.xadsdk_anim_activity_enter_from_right);
            }
        }
    }

    /**
     * 处理互动开始事件
     *
     * @param needClickReport 是否需要上报点击事件true：需要；false：不需要
     */
    protected void handleInteractionStart(boolean needClickReport) {
        if (DebugConfig.debugLog) {
            LogUtils.d("SuperFocusSlideTemplate", "onInteractionStart: this = " + FocusSlideTemplate.this);
        }
        // needClickReport only gates the interact_click call; interaction_start is reported in
        // both cases.
        if (needClickReport) {
            AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_click", false, false);
        }
        reportInteractionEvent(mBidInfo, "interaction_start", null);
    }

    /**
     * 处理互动结束事件
     *
     * @param isNormalClick  是否互动成功
     * @param ret            原因编码
     * @param needEventTrack 是否需要进行事件埋点
     */
    protected void handleInteractionEnd(boolean isNormalClick, int ret, boolean needEventTrack) {
        try {
            // The result code is stored on the bid info before any branch, so the click below
            // carries it.
            mBidInfo.putExtend("result", String.valueOf(ret));
            if (DebugConfig.debugLog) {
                LogUtils.d("SuperFocusSlideTemplate", "onInteractionEnd: result = " + ret
                        + ", interactionInfo = " + mInteractionInfo);
            }
            // For ret 1 with a gesture link or deep link: an empty gesture link (deep link only)
            // finishes the ad, and a gesture link clicks with true. Without either link, and for
            // ret 2, the click uses false. Type 43 picks the enter-from-right animation, otherwise
            // enter-from-bottom. Example: ret 1, type 43, gesture link set gives onAdClicked(bid,
            // true, enter_from_right).
            if (ret == 1) {
                if (mInteractionInfo != null && mInteractionInfo.getCreativeInfo() != null
                        && (!TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureLink()) || !TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureDeepLink()))) {
                    if (TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureLink())) {
                        mAdRenderer.notifyAdFinished();
                    } else {
                        int animResId = R.anim.xadsdk_anim_activity_enter_from_bottom;
                        if (mInteractionInfo.getType() == 43) {
                            animResId = R.anim.xadsdk_anim_activity_enter_from_right;
                        }
                        mAdRenderer.onAdClicked(mBidInfo, true, animResId);
                    }
                } else {
                    int animResId = R.anim.xadsdk_anim_activity_enter_from_bottom;
                    if (mInteractionInfo != null && mInteractionInfo.getType() == 43) {
                        animResId = R.anim.xadsdk_anim_activity_enter_from_right;
                    }
                    mAdRenderer.onAdClicked(mBidInfo, false, animResId);
                }
            } else if (ret == 2) {
                int animResId = R.anim.xadsdk_anim_activity_enter_from_bottom;
                if (mInteractionInfo != null && mInteractionInfo.getType() == 43) {
                    animResId = R.anim.xadsdk_anim_activity_enter_from_right;
                }
                mAdRenderer.onAdClicked(mBidInfo, false, animResId);
            }
            if (DebugConfig.debugLog) {
                LogUtils.d("SuperFocusSlideTemplate", "onInteractionEnd: succeed = " + isNormalClick + ", retCode = " + ret);
            }
            // The end broadcast is sent for every result code, including values other than 1 and
            // 2, which trigger no click.
            Intent intent = new Intent("com.youku.action.splash.ad.inter.end");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            // interact_done is reported only when both isNormalClick and needEventTrack are true;
            // the touch callback passes true for both.
            if (isNormalClick && needEventTrack) {
                AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_done", false, false);
            }
            reportInteractionEvent(mBidInfo, "interaction_end", null);
        } catch (Exception e) {
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
