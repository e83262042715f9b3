/*
 * Drives a shake-to-interact splash ad. isInteractionValid chooses between an H5 shake page loaded
 * from a cached local file and a native SplashShakeView fallback. bindInteraction builds whichever
 * was chosen and falls back to native when the page fails to load. Shake results from either path
 * go through onGestureInteractionEnd, which drops them for Toutiao ads, and then
 * handleInteractionResult, which acts on only the first result and routes it by the gesture links.
 * onContentShowStart binds mediation or Toutiao click handling, and dispose releases the bridge,
 * the web view and the shake view.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.FileUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.mediationad.api.MediationManager;
import com.youku.toutiaobiz.ToutiaoAdConfig;
import com.youku.toutiaobiz.utils.BUnionHelper;
import com.youku.toutiaobiz.utils.BUnionHelperCallback;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.interaction.jsbridge.GestureJsBridge;
import com.youku.xadsdk.base.interaction.view.AdInteractiveWebView;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.base.util2.DspUtils;
import com.youku.xadsdk.base.util2.ViewUtils;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.ui.AdDspView;
import com.youku.xadsdk.ui.shake.InteractiveCallback;
import com.youku.xadsdk.ui.shake.ShakeHelper;
import com.youku.xadsdk.ui.shake.SplashShakeView;
import com.youku.xadsdk.ui.webview.IWebViewCallback;
import com.youku.xadsdk.ui.webview.WebViewConfig;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 互动摇一摇
 */
public class ShakeInteractionTemplate extends BaseInteractionTemplate {

    /**
     * Native fallback view, created once and reused, with auto-recycle turned off so dispose
     * recycles it.
     */
    protected SplashShakeView shakeView;
    /**
     * Set by isInteractionValid and read in bindInteraction; true means the native view is used
     * instead of the H5 page.
     */
    protected boolean useNativeShake;
    /**
     * Elapsed-realtime stamp taken when binding starts; the display and load-failure reports
     * measure from it.
     */
    protected long mStartTime;
    protected String h5Url;
    protected AdInteractiveWebView webView;
    //优酷摇一摇物料屏蔽开关
    protected boolean isToutiaoAd = true;

    public ShakeInteractionTemplate(@NonNull BaseAdRenderer adRenderer,
                                    @NonNull Context context,
                                    @NonNull ViewGroup viewGroup,
                                    @NonNull BidInfo bidInfo) {
        super(adRenderer, context, viewGroup, bidInfo);
        // Recomputed here: true only when the bid has a non-empty adm string and Toutiao ads are
        // enabled, in which case onGestureInteractionEnd ignores every shake result.
        isToutiaoAd = bidInfo != null && !TextUtils.isEmpty(mBidInfo.getAdmString()) && ToutiaoAdConfig.isEnableTtAd();
    }

    @Override
    protected int getStubId() {
        return R.id.xadsdk_splash_ad_stub_interaction_shake;
    }

    @Override
    protected boolean isInteractionValid(@NonNull InteractionInfo interactionInfo) {
        // Returns true in every case except an exception; an invalid asset is reported as a loss
        // but still leads to binding, with native shake chosen.
        try {
            //过滤物料类型
            if (!TextUtils.equals(mInteractionInfo.getCreativeType(), "4")
                    || TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())) {
                onInteractionLoss("invalid_asset", null);
            }
            h5Url = mInteractionInfo.getCreativePath();
            // H5 shake needs all three conditions: creative type "4", a non-empty URL and a cached
            // file at the path; type "4" with no cached file, for example, falls back to native.
            if (TextUtils.equals(mInteractionInfo.getCreativeType(), "4")
                    && FileUtils.exists(h5Url)
                    && !TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())) {
                useNativeShake = false;
            } else {
                // A missing file is reported as no_cached_asset; a present file with a wrong type
                // or an empty URL switches to native without this report.
                if (!FileUtils.exists(h5Url)) {
                    //加载不到兜底物料
                    onInteractionLoss("no_cached_asset", null);
                }
                //降级到原生摇一摇
                useNativeShake = true;
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    protected void bindInteraction(@NonNull ViewGroup container, @NonNull InteractionInfo interactionInfo) {
        if (DebugConfig.DEBUG) {
            LogUtils.d("ShakeInteractionTemplate", "addInteractionView: h5 url = " + h5Url);
        }

        if (mBidInfo == null) {
            return;
        }
        BidInfo bidInfo = mBidInfo;
        AdCreativeInfo creativeInfo = bidInfo.getCreativeInfo();
        //覆盖层限制点击事件
        if (creativeInfo != null && mAdClickable) {
            //服务端未开启点击区域控制，或点击区域不为1时，移除点击响应
            if (!AdConfigManager.getInstance().getOrangeConfig().getSplashConfig().isServerClickZoneEnabled()
                    || !TextUtils.equals(creativeInfo.getClickZone(), "1")) {
                mRootView.setOnTouchListener(null);
            }
        }
        //开始时间
        mStartTime = SystemClock.elapsedRealtime();
        // Below Android M the H5 page is never used, whatever useNativeShake says.
        if (useNativeShake || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showNativeShakeView(container);
        } else {
            AdUtils2.registerPlugin();
            //摇一摇h5
            webView = new AdInteractiveWebView(mContext);
            //未加载url藏起来
            webView.setVisibility(View.INVISIBLE);
            //禁止滚动
            WebViewConfig config = new WebViewConfig().setScrollEnabled(false);
            webView.config(config);
            //H5实现摇一摇功能
            webView.loadUrl("file://" + h5Url, new IWebViewCallback() {
                @Override
                public void onPageFinished(String method, long costTimeFromAdShow) {
                    if (DebugConfig.DEBUG) {
                        LogUtils.d("ShakeInteractionTemplate", "onPageFinished url = " + method);
                    }
                    // The view is revealed, timed and wired to the gesture bridge only once the
                    // page has loaded.
                    webView.setVisibility(View.VISIBLE);
                    //上报供给耗时
                    reportInteractionTime();
                    // gesture事件
                    GestureJsBridge.setGestureCallback(new GestureJsBridge.GestureCallback() {
                        @Override
                        public void onCallBack(int result) {
                            if (DebugConfig.DEBUG) {
                                LogUtils.d("ShakeInteractionTemplate", "Gesture onCallBack: result = " + result);
                            }
                            // A result of -1 signals that the gesture has begun and only calls
                            // onInteractionStart; any other value, such as 1, ends the
                            // interaction.
                            if (result == -1) {
                                onInteractionStart(true);
                            } else {
                                onGestureInteractionEnd(true, result, true);
                            }
                        }
                    });
                }

                @Override
                public void onLoadError(String errorMsg, int errorCode) {
                    if (DebugConfig.DEBUG) {
                        LogUtils.d("ShakeInteractionTemplate", "onLoadError: url = " + errorMsg);
                    }
                    //隐藏H5物料
                    webView.setVisibility(View.GONE);
                    //降级到原生摇一摇
                    showNativeShakeView(container);
                    //上报加载失败
                    Map<String, String> args = new HashMap<>(16);
                    // The loss report carries the milliseconds from binding to the failure; for
                    // example, a bind at 5000 and an error at 5800 give "800".
                    args.put("time", String.valueOf(SystemClock.elapsedRealtime() - mStartTime));
                    onInteractionLoss("webview_load_fail", args);
                }


                @Override
                public boolean onUrlLoading(String s) {
                    if (DebugConfig.DEBUG) {
                        LogUtils.d("ShakeInteractionTemplate", "onUrlLoading: url = " + s);
                    }
                    return true;
                }
            }, true);
            // createLayoutParams sizes the view from the interaction info, and the web view is
            // added before loading completes.
            FrameLayout.LayoutParams layoutParams = createLayoutParams(container, interactionInfo);
            container.addView(webView, layoutParams);
        }
        //添加物料上报
        sendInteractionEvent(mBidInfo, "interaction_view_add", null);
    }

    /**
     * 上报交互耗时
     */
    protected void reportInteractionTime() {
        // Sends the milliseconds since mStartTime as "time"; a bind at 10000 and a display at
        // 10350 give "350". Both the H5 and the native paths call this.
        Map<String, String> args = new HashMap<>(16);
        args.put("time", String.valueOf(SystemClock.elapsedRealtime() - mStartTime));
        onInteractionViewShow(args);
    }

    protected void showNativeShakeView(@NonNull ViewGroup container) {
        LogUtils.d("ShakeInteractionTemplate", "showNativeShakeView");
        // Created once and reused if this method runs again; bottomContainer must be non-null
        // here, since the next step makes it visible without a check.
        if (shakeView == null) {
            shakeView = new SplashShakeView(mContext);
        }
        //展示
        bottomContainer.setVisibility(View.VISIBLE);
        //上报供给耗时
        reportInteractionTime();
        // The view receives the bid and the code 12, and the same code is also passed to
        // ShakeHelper.canTriggerShake below.
        shakeView.setBidInfo(mBidInfo, 12);
        shakeView.updateShakeTitle(mBidInfo);
        shakeView.setClickable(false);
        shakeView.setOnTouchListener(null);
        // Auto-recycle is off, so the view is recycled explicitly in dispose.
        shakeView.setAutoRecycle(false);
        shakeView.load(new InteractiveCallback() {
            @Override
            public void onShake() {
                //判断当前是否可以响应摇一摇
                if (!ShakeHelper.canTriggerShake(mContext, shakeView, 12, mBidInfo)) {
                    return;
                }
                if (mBidInfo != null) {
                    mBidInfo.putExtend("interaction", "shake", true);
                }
                //聚合单绑定广告且需要优酷响应摇一摇时，模拟点击
                if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo)
                        && MediationManager.getInstance().needShakeByYouKu(mBidInfo)) {
                    // For a single-bind mediation ad that wants the shake handled here, a click is
                    // simulated on the root view before the normal result handling.
                    MediationManager.getInstance().simulateAdClick(mRootView, mBidInfo, null);
                }

                LogUtils.d("ShakeInteractionTemplate", "showNativeShakeView 互动成功摇一摇跳转");
                putMonitorParams();
                onGestureInteractionEnd(true, 1, true);
            }
        }, getConfigValue(), true);

        // The view is full width and 280 dp tall, pinned to the bottom of the container.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(mContext, 280));
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM;
        container.addView(shakeView, layoutParams);
    }

    /**
     * Every shake result passes this gate; for Toutiao ads it returns before any click or result
     * is recorded.
     */
    protected void onGestureInteractionEnd(boolean shouldSafeZone, int result, boolean awardIncentive) {
        //头条广告不响应优酷摇一摇
        if (isToutiaoAd) {
            Log.d("ShakeInteractionTemplate", "onGestureInteractionEnd: 禁止优酷摇一摇");
            return;
        }
        handleInteractionResult(shouldSafeZone, result, awardIncentive);
    }

    protected void handleInteractionResult(boolean shouldSafeZone, int result, boolean awardIncentive) {
        try {
            // Only the first result is handled; later shakes or gestures only log, so a double
            // shake cannot click twice.
            if (!mClickedOnce) {
                mClickedOnce = true;
                mBidInfo.putExtend("result", String.valueOf(result));
                if (DebugConfig.DEBUG) {
                    LogUtils.d("ShakeInteractionTemplate", "onGestureInteractionEnd: result = " + result + ", interactionInfo = " + mInteractionInfo);
                }
                // Because && binds tighter than ||, this branch runs when there is no interaction
                // info, no creative info, or both gesture links are empty, and it calls
                // onAdClicked with false.
                if (mInteractionInfo == null
                        || mInteractionInfo.getCreativeInfo() == null
                        || TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureLink())
                        && TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureDeepLink())) {
                    mAdRenderer.onAdClicked(mBidInfo, false, 0);
                } else if (TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureLink())) {
                    // 只有deeplink时
                    mAdRenderer.notifyAdFinished();
                } else {
                    // Reached only when a gesture link is present, whether or not there is also a
                    // deep link; onAdClicked gets true here.
                    mAdRenderer.onAdClicked(mBidInfo, true, 0);
                }
                // onInteractionEnd runs after the renderer call, and only once per template
                // because of the flag above.
                onInteractionEnd(shouldSafeZone, result, awardIncentive);
            } else {
                if (DebugConfig.DEBUG) {
                    LogUtils.d("ShakeInteractionTemplate", "mClickedOnce = true");
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void dispose() {
        // The parent is disposed first, then the gesture bridge, then the web view if one was
        // built and the native view if one was created.
        super.dispose();
        //销毁js通信
        GestureJsBridge.dispose();
        //销毁webView
        if (webView != null) {
            //移除交互webView
            webView.destroy();
        }
        if (shakeView != null) {
            shakeView.recycle();
        }
    }

    @Override
    public void onContentShowStart() {
        super.onContentShowStart();
        if (mBidInfo == null) {
            return;
        }
        // clickViews holds only the root view and is used only by the Toutiao path.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mRootView);
        // Mediation ads take precedence over Toutiao ads; both bind their own click handling to
        // the root view and call forbidOriginRouter.
        if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo)) {
            MediationManager.getInstance().bindInteractionView(mBidInfo, mRootView);
            //上报曝光
            MediationManager.getInstance().sendExpEvent(mBidInfo);
            forbidOriginRouter(mBidInfo);
        } else if (!TextUtils.isEmpty(mBidInfo.getAdmString())
                && ToutiaoAdConfig.isEnableTtAd()) {
            BUnionHelper.handleCSJEvent(mContext, mBidInfo, mRootView, clickViews, new BUnionHelperCallback() {
            });
            forbidOriginRouter(mBidInfo);
        }
    }

    @Override
    protected void initDspName() {
        AdDspView dspView = mRootView.findViewById(R.id.splash_ad_dsp_view);
        // Uses the DSP view with white text and the splash text size when the bid has DSP info;
        // otherwise the parent's handling applies, including when the view is missing.
        if (dspView != null && DspUtils.hasDspInfo(mBidInfo)) {
            dspView.setVisibility(View.VISIBLE);
            dspView.setTextColor(Color.WHITE);
            dspView.setTextSizePx(mContext.getResources().getDimensionPixelSize(R.dimen.xadsdk_splash_ad_dsp_name_text_size));
            DspUtils.updateDspView(dspView, mBidInfo);
        } else {
            super.initDspName();
        }
    }

}
