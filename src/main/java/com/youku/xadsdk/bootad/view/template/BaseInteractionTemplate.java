/*
 * Extends the splash-ad template base with an interactive area described by the bid's
 * InteractionInfo. The constructor reads the interaction and creative info. initView shows the top
 * container, wires the skip and optional full-screen click listeners, resizes the bottom
 * container, and hands it to the subclass's bindInteraction once it has been measured. Subclasses
 * call onInteractionViewShow, onInteractionStart, onInteractionEnd and onInteractionLoss, which
 * send monitor reports, local broadcasts and trace events through sendInteractionEvent.
 * createLayoutParams converts interaction coordinates into margins and sizes inside the measured
 * container.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.UtTracker;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.SplashConfig;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseInteractionTemplate extends BaseTemplate {

    protected int mCreativeType;
    protected ViewGroup bottomContainer;
    protected InteractionInfo mInteractionInfo;
    protected AdCreativeInfo mCreativeInfo;

    public BaseInteractionTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context,
                                   @NonNull ViewGroup rootView, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, rootView, bidInfo);
        // mCreativeType stays 0 when the interaction info or its creative info is missing.
        if (mBidInfo != null) {
            mInteractionInfo = mBidInfo.getInteractionInfo();
            mCreativeInfo = mBidInfo.getCreativeInfo();
            if (mInteractionInfo != null && mInteractionInfo.getCreativeInfo() != null) {
                mCreativeType = mInteractionInfo.getCreativeInfo().getType();
            }
        }
    }

    /**
     * Builds a fresh map in a fixed order, so later sources overwrite earlier keys: bid params,
     * then interaction fields, then all bid extends, then extendArgs, whose entries therefore win.
     * A null bidInfo still sends the event, with only extendArgs.
     */
    static void sendInteractionEvent(BidInfo bidInfo, String event, Map<String, String> extendArgs) {
        Map<String, String> args = new HashMap<>(16);
        if (bidInfo != null) {
            AdParamUtils.putBidInfoParams(args, bidInfo);
            putInteractionParams(args, bidInfo);
            if (bidInfo.getAllExtend() != null) {
                args.putAll(bidInfo.getAllExtend());
            }
        }
        if (extendArgs != null) {
            args.putAll(extendArgs);
        }
        UtTracker.getInstance().sendTrace("xad_interaction", String.valueOf(12), event, args);
    }

    private static void putInteractionParams(@NonNull Map<String, String> args, @NonNull BidInfo bidInfo) {
        // Any exception is swallowed, leaving args with whatever keys were put before it; a null
        // creative URL is stored as the string "null" by String.valueOf.
        try {
            InteractionInfo interactionInfo = bidInfo.getInteractionInfo();
            if (interactionInfo != null) {
                args.put("type", String.valueOf(interactionInfo.getType()));
                args.put("x", String.valueOf(interactionInfo.getXCoord()));
                args.put("y", String.valueOf(interactionInfo.getYCoord()));
                args.put("w", String.valueOf(interactionInfo.getWidth()));
                args.put("h", String.valueOf(interactionInfo.getHeight()));
                args.put("interaction_rst", String.valueOf(interactionInfo.getCreativeType()));
                args.put("url", String.valueOf(interactionInfo.getCreativeUrl()));
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected int getStubId() {
        return R.id.xadsdk_splash_ad_stub_interaction;
    }

    public void prepare() {
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseInteractionTemplate", "prepare: this = " + this);
        }
        // Shares mViewStub with onContentShowStart, so whichever runs first inflates the stub and
        // the other skips inflation.
        if (mViewStub == null) {
            mViewStub = (ViewStub) mRootView.findViewById(getStubId());
            mViewStub.inflate();
        }
    }

    @Override
    protected void initView() {
        try {
            // All of the setup is inside one try whose exceptions are dropped, so a failure at any
            // step silently skips every step after it.
            mRootView.findViewById(R.id.splash_ad_top_container).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.splash_ad_count_and_skip_container_ex).setOnTouchListener(mSkipListener);
            SplashConfig splashConfig = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig();
            // The full-screen click listener is attached only when the ad is clickable, the remote
            // splash config enables server click zones, and the creative's click zone is "1";
            // otherwise any earlier listener on the root is removed.
            if (mAdClickable && splashConfig != null && splashConfig.isServerClickZoneEnabled()
                    && mCreativeInfo != null && TextUtils.equals(mCreativeInfo.getClickZone(), "1")) {
                mRootView.setOnTouchListener(mClickListener);
            } else {
                mRootView.setOnTouchListener(null);
            }
            if (DebugConfig.debugLog) {
                LogUtils.d("BaseInteractionTemplate", "initView: mInteractionInfo = " + mInteractionInfo);
            }
            if (mInteractionInfo != null) {
                bottomContainer = (ViewGroup) mRootView.findViewById(R.id.splash_ad_bottom_container);
                // An interaction that the subclass rejects hides the bottom container and skips
                // binding.
                if (!isInteractionValid(mInteractionInfo)) {
                    bottomContainer.setVisibility(View.GONE);
                    return;
                }
                // For heights above 750, the container's constraint ratio becomes height:1334 with
                // width as the constrained side; for example, a height of 900 gives "w,900:1334".
                if (mInteractionInfo.getHeight() > 750) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();
                    layoutParams.dimensionRatio = String.format("w,%d:%d", mInteractionInfo.getHeight(), 1334);
                    if (DebugConfig.debugLog) {
                        LogUtils.d("BaseInteractionTemplate", "initView: reset ratio = " + layoutParams.dimensionRatio);
                    }
                    bottomContainer.setLayoutParams(layoutParams);
                }
                // bindInteraction needs a measured container; if layout has not run yet, binding
                // waits for the first global layout.
                if (bottomContainer.getMeasuredWidth() > 0) {
                    try {
                        bindInteraction(bottomContainer, mInteractionInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bottomContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (DebugConfig.debugLog) {
                                LogUtils.d("BaseInteractionTemplate", "onGlobalLayout: this = " + this);
                            }
                            // The listener removes itself first, so binding happens only once even
                            // though global layout fires repeatedly.
                            bottomContainer.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            try {
                                bindInteraction(bottomContainer, mInteractionInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    protected abstract boolean isInteractionValid(@NonNull InteractionInfo interactionInfo);

    protected abstract void bindInteraction(@NonNull ViewGroup rootView, @NonNull InteractionInfo interactionInfo);

    protected void onInteractionViewShow(Map<String, String> extendArgs) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseInteractionTemplate", "onInteractionViewShow: this = " + this);
        }
        // Reports the interaction impression to the expose manager, then sends the show trace with
        // the caller's extra args.
        AdSdkManager.getInstance().getExposeManager().reportMonitor(mBidInfo, "interact_imp", true, false);
        sendInteractionEvent(mBidInfo, "interaction_view_show", extendArgs);
    }

    protected void onInteractionStart(boolean needReportClick) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseInteractionTemplate", "onInteractionStart: this = " + this);
        }
        // Pauses the renderer and hides the countdown; mCountDown is created by startCountDown, so
        // this must run after onContentShowStart has reached that step.
        mAdRenderer.pause();
        mCountDown.hideCountDown();
        // Sent through LocalBroadcastManager, so only receivers in this app process get it; the
        // matching end action is sent by onInteractionEnd.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.youku.action.splash.ad.inter.start"));
        if (needReportClick) {
            AdSdkManager.getInstance().getExposeManager().reportMonitor(mBidInfo, "interact_click", false, false);
        }
        sendInteractionEvent(mBidInfo, "interaction_start", null);
    }

    protected void onInteractionEnd(boolean finished, int result, boolean sendCallback) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseInteractionTemplate", "onInteractionEnd: succeed = " + finished + ", retCode = " + result);
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.youku.action.splash.ad.inter.end"));
        // The done monitor is reported only when the interaction finished and the caller asks for
        // it; the end broadcast and the trace are sent in every case.
        if (finished && sendCallback) {
            AdSdkManager.getInstance().getExposeManager().reportMonitor(mBidInfo, "interact_done", false, false);
        }
        sendInteractionEvent(mBidInfo, "interaction_end", null);
    }

    protected void onInteractionLoss(String type, Map<String, String> extendArgs) {
        // loss_type is put first, so an extendArgs entry with the same key replaces it.
        Map<String, String> args = new HashMap<>(16);
        args.put("loss_type", type);
        if (extendArgs != null) {
            args.putAll(extendArgs);
        }
        sendInteractionEvent(mBidInfo, "interaction_loss", args);
    }

    /**
     * Maps the interaction's coordinates into the measured root: x and width scale by
     * rootWidth/1334, y and height by rootHeight/750, with integer division truncating. For
     * example, x=667 in a 1080-pixel-wide root gives a left margin of 540. Width and height are
     * made non-negative, but left and top are not, and an unmeasured root gives 0 for every value.
     */
    protected FrameLayout.LayoutParams createLayoutParams(@NonNull ViewGroup rootView, @NonNull InteractionInfo info) {
        int width = info.getWidth();
        int height = info.getHeight();
        int xCoord = info.getXCoord();
        int yCoord = info.getYCoord();

        int rootWidth = rootView.getMeasuredWidth();
        int rootHeight = rootView.getMeasuredHeight();
        int left = xCoord * rootWidth / 1334;
        int top = yCoord * rootHeight / 750;
        width = Math.abs(width * rootWidth / 1334);
        height = Math.abs(height * rootHeight / 750);
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseInteractionTemplate", "getLayoutParams: [" + left + "," + top
                    + " - " + width + ", " + height + "]");
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        return layoutParams;
    }

    /**
     * Prefers a non-empty local creative path over the creative URL; returns null when both are
     * empty or there is no interaction info.
     */
    protected String getCreativeSource() {
        if (mInteractionInfo == null) {
            return null;
        }

        if (!TextUtils.isEmpty(mInteractionInfo.getCreativePath())) {
            return mInteractionInfo.getCreativePath();
        } else if (!TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())) {
            return mInteractionInfo.getCreativeUrl();
        }

        return null;
    }

}
