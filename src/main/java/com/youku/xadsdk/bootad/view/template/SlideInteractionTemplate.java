/*
 * Renders a slide-gesture interaction over a splash ad. bindInteraction wires the touch trace view
 * to mTouchInteractionCallBack and sets full-screen clickability from a remote switch and the
 * creative's click zone. It then adds an invisible image view, sized and placed by
 * createLayoutParams, and loads the creative path or a default animation chosen by slide
 * direction. The image and trace view become visible once a load succeeds, and load failures fall
 * back to the default image and report a loss. The trace view's callbacks drive
 * onInteractionStart, onInteractionEnd and handleNormalClick, which open the ad with an entry
 * animation.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.noveladsdk.util.DisplayUtil;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.component.SlideTouchTraceView;
import com.youku.xadsdk.bootad.view.component.SlidingLayout;
import com.youku.xadsdk.config.AdConfigManager;
import com.dalroria.android.R;

import java.util.Map;

public class SlideInteractionTemplate extends BaseInteractionTemplate {

    protected TUrlImageView interactionImage;
    protected TUrlImageView creativeImage;
    protected SlideTouchTraceView touchTraceView;

    /**
     * Bridges SlideTouchTraceView events into this template. Start and end always pass true for
     * sendEvent (and for reportIcon on end), so both the expose events and the icon report are
     * sent for gestures from the trace view.
     */
    protected SlideTouchTraceView.TouchInteractionCallBack mTouchInteractionCallBack = new SlideTouchTraceView.TouchInteractionCallBack() {
        @Override
        public void onInteractionStart() {
            SlideInteractionTemplate.this.onInteractionStart(true);
        }

        @Override
        public void onInteractionEnd(int result, Map<String, String> monitorParams) {
            // monitorParams is not used here; only a normal click stores them on the bid.
            SlideInteractionTemplate.this.onInteractionEnd(true, result, true);
        }

        @Override
        public void onInteractionNormalClick(MotionEvent event, Map<String, String> monitorParams) {
            // The monitor params are stored before hit-testing, so they are attached to the bid
            // even when the touch falls outside the clickable area and no click follows.
            if (mBidInfo != null) {
                mBidInfo.putClientExtra("monitor_params", monitorParams);
            }
            handleNormalClick(event);
        }
    };

    public SlideInteractionTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context,
                                    @NonNull ViewGroup container, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, container, bidInfo);
    }

    /**
     * Treats a plain tap as an ad click only for interaction type 42, and only when the tap lands
     * in an inner region of creativeImage; other types ignore plain taps entirely.
     */
    private void handleNormalClick(MotionEvent event) {
        if (LogUtils.DEBUG) {
            LogUtils.d("SlideInteractionTemplate", "onInteractionNormalClick: ");
        }
        if (creativeImage == null) return;
        if (mInteractionInfo != null && mInteractionInfo.getType() == 42) {
            Rect rect = new Rect();
            creativeImage.getGlobalVisibleRect(rect);
            int left = rect.left;
            int top = rect.top;
            int right = rect.right;
            int bottom = rect.bottom;
            float widthOffsetPercent = 0.16f;
            float heightOffsetPercent = 0.18f;
            // Example: a visible rect from (0,0) to (1000,500) gives realLeft 160, realRight
            // 160+680=840, realTop 90, realBottom 90+340=430; both sizes are scaled by
            // 1-2*0.16=0.68.
            int realLeft = (int) (left + widthOffsetPercent * (right - left));
            int realRight = (int) (realLeft + ((right - left) * (1f - 2 * widthOffsetPercent)));
            int realTop = (int) (top + heightOffsetPercent * (bottom - top));
            int realBottom = (int) (realTop + ((bottom - top) * (1f - 2 * widthOffsetPercent)));
            // The event's own coordinates are compared directly against the rect taken from
            // getGlobalVisibleRect.
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            if (LogUtils.DEBUG) {
                LogUtils.d("SlideInteractionTemplate", "left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom
                        + " touchX: " + touchX + " touchY: " + touchY);
                LogUtils.d("SlideInteractionTemplate", "left: " + realLeft + " top: " + realTop + " right: " + realRight + " bottom: " + realBottom
                        + " touchX: " + touchX + " touchY: " + touchY);
            }
            // Edges are inclusive: a touch exactly on realLeft or realBottom still counts as a
            // click.
            if (!(touchX < realLeft || touchX > realRight || touchY < realTop || touchY > realBottom)) {
                if (mAdRenderer != null) {
                    mAdRenderer.onAdClicked(mBidInfo, false, R.anim.xadsdk_anim_activity_enter_from_right);
                }
            }
        }
    }

    @Override
    protected int getStubId() {
        return R.id.xadsdk_splash_ad_stub_slide_interaction;
    }

    @Override
    protected boolean isInteractionValid(@NonNull InteractionInfo interactionInfo) {
        // Reports an "invalid_asset" loss unless the creative type is "1" and the creative URL is
        // non-empty. It reads the mInteractionInfo field, not the parameter, and returns false
        // only if that check throws.
        try {
            if (!TextUtils.equals(mInteractionInfo.getCreativeType(), "1")
                    || TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())) {
                onInteractionLoss("invalid_asset", null);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Must run after mRootView and bottomContainer exist, because it looks views up in mRootView
     * and casts bottomContainer to SlidingLayout. Any exception aborts the rest of the binding
     * silently.
     */
    @Override
    protected void bindInteraction(@NonNull ViewGroup container, @NonNull InteractionInfo interactionInfo) {
        try {
            touchTraceView = (SlideTouchTraceView) mRootView.findViewById(R.id.splash_ad_touch_trace_view);
            touchTraceView.setTouchInteractionCallBack(mTouchInteractionCallBack);
            interactionImage = (TUrlImageView) mRootView.findViewById(R.id.splash_ad_interaction_img);
            AdCreativeInfo adCreativeInfo = mBidInfo.getCreativeInfo();
            // Clickability is changed only when the ad is clickable and has creative info;
            // otherwise both views keep their default setting.
            if (adCreativeInfo != null && mAdClickable) {
                boolean isClickZoneEnabled = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig().isServerClickZoneEnabled();
                // Full-screen taps are enabled only when the server switch is on and the
                // creative's click zone is "1"; every other case restricts taps and drops the root
                // view's touch listener.
                if (isClickZoneEnabled && TextUtils.equals(adCreativeInfo.getClickZone(), "1")) {
                    ((SlidingLayout) bottomContainer).setFullScreenClickAble(true);
                    touchTraceView.setFullScreenClickAble(true);
                } else {
                    mRootView.setOnTouchListener(null);
                    ((SlidingLayout) bottomContainer).setFullScreenClickAble(false);
                    touchTraceView.setFullScreenClickAble(false);
                }
            }
            // The creative view starts invisible and is only shown by the success listener or by
            // the failure fallback.
            creativeImage = new TUrlImageView(mContext);
            creativeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            creativeImage.setVisibility(View.INVISIBLE);
            creativeImage.setSkipAutoSize(true);
            // The layout params depend on the container's measured size, so the container must
            // already be measured for a non-zero size.
            final FrameLayout.LayoutParams lp = createLayoutParams(container, interactionInfo);
            container.addView(creativeImage, lp);
            if (DebugConfig.debugLog) {
                LogUtils.d("SlideInteractionTemplate", "addInteractionView: url = " + mInteractionInfo.getCreativePath());
            }
            // Type 42 uses slide direction 2 and every other type uses 1; the direction also
            // selects which default animation is loaded.
            int slideDirection = 1;
            if (mInteractionInfo.getType() == 42) {
                slideDirection = 2;
            }
            touchTraceView.setSlideDirection(slideDirection);
            String defaultImageUrl = "https://gw.alicdn.com/imgextra/i4/O1CN017Scbgp29QuV5zqjHu_!!6000000008063-54-tps-750-422.apng";
            if (slideDirection == 1) {
                defaultImageUrl = "https://img.alicdn.com/imgextra/i4/O1CN01kSa91s1V78WcdngiR_!!6000000002605-54-tps-750-422.apng";
            }
            // Copied into a separate variable so the anonymous listeners can capture it.
            String finalDefaultImageUrl = defaultImageUrl;
            // The first failure switches to the default image and installs a second failure
            // listener. A further failure then hides the trace view and reports "no_local_asset".
            // Every failure seen by this first listener reports "no_cached_asset".
            creativeImage.failListener((IPhenixListener<a_2>) new IPhenixListener<a_2>() {
                @Override
                public boolean onHappen(a_2 phenixFailureEvent) {
                    // 素材加载失败，改用默认动图
                    if (SlideInteractionTemplate.this.creativeImage != null) {
                        SlideInteractionTemplate.this.creativeImage.setVisibility(View.VISIBLE);
                        SlideInteractionTemplate.this.creativeImage.setImageUrl(finalDefaultImageUrl);
                        SlideInteractionTemplate.this.creativeImage.failListener((IPhenixListener<a_2>) new IPhenixListener<a_2>() {
                            @Override
                            public boolean onHappen(a_2 phenixFailureEvent) {
                                touchTraceView.setVisibility(View.GONE);
                                onInteractionLoss("no_local_asset", null);
                                return false;
                            }
                        });
                    }
                    if (DebugConfig.debugLog) {
                        LogUtils.d("SlideInteractionTemplate", "addInteractionView: " + "failListener onHappen");
                    }
                    // This runs even when creativeImage is null, so the loss is reported whether
                    // or not the fallback was attempted.
                    onInteractionLoss("no_cached_asset", null);
                    return false;
                }
            })
                    .succListener(new IPhenixListener<e_2>() {
                        @Override
                        public boolean onHappen(e_2 phenixSuccessEvent) {
                            if (DebugConfig.debugLog) {
                                LogUtils.d("SlideInteractionTemplate", "addInteractionView: " + "succListener onHappen");
                            }
                            if (creativeImage != null) {
                                creativeImage.setVisibility(View.VISIBLE);
                                // The success listener removes itself, so onInteractionViewShow
                                // fires for the first successful load only, including a load of
                                // the fallback image.
                                creativeImage.succListener(null);
                                onInteractionViewShow(null);
                                touchTraceView.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }
                    });
            // The creative path is loaded only when both URL and path are non-empty. Otherwise the
            // default image is loaded, and a failure of that load goes through the same fallback
            // chain and retries the default.
            if (mInteractionInfo != null
                    && !TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())
                    && !TextUtils.isEmpty(mInteractionInfo.getCreativePath())) {
                creativeImage.setImageUrl(mInteractionInfo.getCreativePath());
            } else {
                creativeImage.setImageUrl(defaultImageUrl);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onInteractionStart(boolean sendEvent) {
        if (DebugConfig.debugLog) {
            LogUtils.d("SlideInteractionTemplate", "onInteractionStart: this = " + this);
        }
        if (sendEvent) {
            AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_click", false, false);
        }
        sendInteractionEvent(mBidInfo, "interaction_start", null);
    }

    @Override
    protected void onInteractionEnd(boolean sendEvent, int result, boolean reportIcon) {
        try {
            mBidInfo.putExtend("result", String.valueOf(result));
            if (DebugConfig.debugLog) {
                LogUtils.d("SlideInteractionTemplate", "onInteractionEnd: "
                        + "result = " + result + ", interactionInfo = " + mInteractionInfo);
            }
            if (result == 1) {
                if (mInteractionInfo == null
                        || mInteractionInfo.getCreativeInfo() == null
                        || (TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureLink())
                        && TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureDeepLink()))) {
                    int enterAnimRes = R.anim.xadsdk_anim_activity_enter_from_bottom;
                    if (mInteractionInfo != null && mInteractionInfo.getType() == 43) {
                        enterAnimRes = R.anim.xadsdk_anim_activity_enter_from_right;
                    }
                    mAdRenderer.onAdClicked(mBidInfo, false, enterAnimRes);
                } else {
                    // Reached only when at least one link is set, so an empty gesture link here
                    // means only the deep link exists.
                    if (TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureLink())) {
                        mAdRenderer.notifyAdFinished();
                    } else {
                        int enterAnimRes = R.anim.xadsdk_anim_activity_enter_from_bottom;
                        if (mInteractionInfo.getType() == 43) {
                            enterAnimRes = R.anim.xadsdk_anim_activity_enter_from_right;
                        }
                        mAdRenderer.onAdClicked(mBidInfo, true, enterAnimRes);
                    }
                }
            } else if (result == 2) {
                // Unlike the result-1 branch, this reads mInteractionInfo without a null check; an
                // exception is swallowed and skips the super call.
                int enterAnimRes = R.anim.xadsdk_anim_activity_enter_from_bottom;
                if (mInteractionInfo.getType() == 43) {
                    enterAnimRes = R.anim.xadsdk_anim_activity_enter_from_right;
                }
                mAdRenderer.onAdClicked(mBidInfo, false, enterAnimRes);
            }
            // Runs for every result value, including ones that trigger no click.
            super.onInteractionEnd(sendEvent, result, reportIcon);
        } catch (Exception e) {
        }
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams(@NonNull ViewGroup container, @NonNull InteractionInfo interactionInfo) {
        final int intoWidth = interactionInfo.getWidth();
        final int intoHeight = interactionInfo.getHeight();
        int intoX = interactionInfo.getXCoord();
        int intoY = interactionInfo.getYCoord();

        final int containerWidth = container.getMeasuredWidth();
        final int containerHeight = container.getMeasuredHeight();
        int viewWidth = containerWidth;
        int viewHeight = containerHeight;
        final float minWidth = DisplayUtil.dp2px(mContext, 375.0F);

        if (DebugConfig.debugLog) {
            LogUtils.d("SlideInteractionTemplate", "getLayoutParams: ["
                    + containerWidth + "," + containerHeight + "]");
        }

        int startX = 0;
        int startY = 0;
        // Example: with minWidth 1125px and a 1440x2560 container, startX=(1440-1125)/2=157,
        // scaledHeight=2560*1125/1440=2000, startY=560, and the view area becomes 1125x2000.
        if (containerWidth > minWidth) {
            startX = (int) ((containerWidth - minWidth) / 2);
            float scaledHeight = containerHeight * minWidth / containerWidth;
            startY = (int) (containerHeight - scaledHeight);
            viewHeight = (int) scaledHeight;
            viewWidth = (int) minWidth;
            if (DebugConfig.debugLog) {
                LogUtils.d("SlideInteractionTemplate", "getLayoutParams: ["
                        + startX + "," + startY + " - " + viewWidth + ", " + viewHeight + "]");
            }
        }

        // Continuing the example, intoX 667 gives 667*1125/1334=562 after integer division, plus
        // 157, so realX is 719. Width is scaled by 1334 and height by 750.
        int realX = intoX * viewWidth / 1334 + startX;
        int realY = intoY * viewHeight / 750 + startY;

        // Math.abs keeps the size non-negative even if the server sends a negative width or
        // height.
        int realWidth = Math.abs(intoWidth * viewWidth / 1334);
        int realHeight = Math.abs(intoHeight * viewHeight / 750);

        if (DebugConfig.debugLog) {
            LogUtils.d("SlideInteractionTemplate", "getLayoutParams: ["
                    + realX + "," + realY + " - " + realWidth + ", " + realHeight + "]");
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(realWidth, realHeight);
        // On fold screens the computed x and y offsets are ignored, and the view is pinned
        // bottom-center with only the computed size.
        if (DeviceInfoProvider.isFoldScreen()) {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            lp.leftMargin = realX;
            lp.topMargin = realY;
        }
        return lp;
    }

}
