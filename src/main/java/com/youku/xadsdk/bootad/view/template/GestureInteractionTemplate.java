/*
 * Runs a gesture-driven interactive splash. It first checks that the interaction creative is an H5
 * page already cached on disk. It then loads that file into an initially invisible web view added
 * to the interaction root, and reveals the view once the page finishes. A JS bridge callback
 * reports the gesture result, which either starts the interaction or ends it with a click or a
 * finish on the renderer. The time elapsed since binding is sent with both the show event and the
 * load-failure event, and dispose tears down the bridge and the web view.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.FileUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.interaction.jsbridge.GestureJsBridge;
import com.youku.xadsdk.base.interaction.view.AdInteractiveWebView;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.SplashConfig;
import com.youku.xadsdk.ui.webview.IWebViewCallback;
import com.youku.xadsdk.ui.webview.WebViewConfig;

import java.util.HashMap;
import java.util.Map;

public class GestureInteractionTemplate extends BaseInteractionTemplate {
    private static final String TAG = "GestureInteractionTemplate";

    /**
     * Local path of the cached H5 creative. It is set in isInteractionValid and loaded as a file
     * URL in bindInteraction, so validation has to run before binding.
     */
    private String assetPath;
    /**
     * Elapsed-realtime timestamp taken when binding starts. It is used to compute the "time" value
     * sent with the show and load-failure events.
     */
    private long mStartTime;
    AdInteractiveWebView webView;

    public GestureInteractionTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context,
                                      @NonNull ViewGroup interactionRoot, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, interactionRoot, bidInfo);
    }

    /**
     * Accepts only creative type "4" with a non-empty URL; anything else is reported as
     * "invalid_asset".
     */
    @Override
    protected boolean isInteractionValid(@NonNull InteractionInfo interactionInfo) {
        try {
            if (TextUtils.equals(mInteractionInfo.getCreativeType(), "4")
                    && !TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())) {
                // 计算资源缓存状态
                assetPath = mInteractionInfo.getCreativePath();
                // A valid type whose file is not on disk is reported as "no_cached_asset" instead,
                // so the two loss reasons separate a missing download from an unusable creative.
                if (!FileUtils.exists(assetPath)) {
                    onInteractionLoss("no_cached_asset", null);
                    return false;
                }
                return true;
            }
            onInteractionLoss("invalid_asset", null);
        } catch (Exception ignored) {
        }
        // An exception during the check is swallowed, and the interaction counts as invalid
        // without any loss report.
        return false;
    }

    @Override
    protected void bindInteraction(@NonNull ViewGroup interactionRoot, @NonNull InteractionInfo interactionInfo) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "addInteractionView: h5 url = " + assetPath);
        }
        if (null == mBidInfo) {
            return;
        }
        AdCreativeInfo adCreativeInfo = mBidInfo.getCreativeInfo();
        // Unless server click zone "1" applies, the root's touch listener is cleared, so
        // full-screen taps stop counting as ad clicks while the gesture page is active.
        if (adCreativeInfo != null && mAdClickable) {
            SplashConfig splashConfig = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig();
            if (splashConfig.isServerClickZoneEnabled() && TextUtils.equals(adCreativeInfo.getClickZone(), "1")) {
            } else {
                mRootView.setOnTouchListener(null);
            }
        }
        // The timestamp is taken before plugin registration and web view creation, so the reported
        // time covers those steps as well as the page load.
        mStartTime = SystemClock.elapsedRealtime();
        AdUtils2.registerPlugin();
        webView = new AdInteractiveWebView(mContext);
        // The view stays invisible until onPageFinished, so a partly loaded page is not shown.
        webView.setVisibility(View.INVISIBLE);
        webView.config(new WebViewConfig().setScrollEnabled(false));
        IWebViewCallback webViewCallback = new IWebViewCallback() {
            @Override
            public void onPageFinished(String url, long duration) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onPageFinished url = " + url);
                }
                webView.setVisibility(View.VISIBLE);
                HashMap<String, String> args = new HashMap<>(16);
                args.put("time", String.valueOf(SystemClock.elapsedRealtime() - mStartTime));
                onInteractionViewShow(args);
                // The gesture callback is registered only after the page has finished. A result of
                // -1 means the gesture started; any other value ends it with that result.
                GestureJsBridge.setGestureCallback(new GestureJsBridge.GestureCallback() {
                    @Override
                    public void onCallBack(int result) {
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "Gesture onCallBack: result = " + result);
                        }
                        if (result == -1) {
                            onInteractionStart(true);
                        } else {
                            onGestureEnd(true, result, true);
                        }
                    }
                });
            }

            @Override
            public boolean onUrlLoading(String url) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onUrlLoading: url = " + url);
                }
                return true;
            }

            @Override
            public void onLoadError(String url, int errorCode) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onLoadError: url = " + url);
                }
                // On load failure the bottom container is hidden and a "webview_load_fail" loss is
                // reported with the elapsed time.
                bottomContainer.setVisibility(View.GONE);
                HashMap<String, String> args = new HashMap<>(16);
                args.put("time", String.valueOf(SystemClock.elapsedRealtime() - mStartTime));
                onInteractionLoss("webview_load_fail", args);
            }
        };
        // The load starts before the view is attached. The add event is sent right after, whether
        // the page later loads or fails.
        webView.loadUrl("file://" + assetPath, webViewCallback, true);
        interactionRoot.addView(webView, createLayoutParams(interactionRoot, interactionInfo));
        sendInteractionEvent(mBidInfo, "interaction_view_add", null);
    }

    /**
     * mClickedOnce blocks duplicate callbacks. Only the first gesture end stores the result in the
     * bid extras, notifies the renderer and ends the interaction; later calls only log. If a
     * gesture link exists, the renderer gets a click flagged true. If there is only a deep link,
     * the renderer is told the ad finished. If there is neither, the renderer gets a click flagged
     * false.
     */
    protected void onGestureEnd(boolean needAddTimer, int result, boolean isValid) {
        try {
            if (!mClickedOnce) {
                mClickedOnce = true;
                mBidInfo.putExtend("result", String.valueOf(result));

                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onGestureInteractionEnd: result = " + result + ", interactionInfo = " + mInteractionInfo);
                }
                if (mInteractionInfo != null && mInteractionInfo.getCreativeInfo() != null && (!TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureLink()) || !TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureDeepLink()))) {
                    if (TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureLink())) {
                        // gestureDeepLink
                        mAdRenderer.notifyAdFinished();
                    } else {
                        mAdRenderer.onAdClicked(mBidInfo, true, 0);
                    }
                } else {
                    mAdRenderer.onAdClicked(mBidInfo, false, 0);
                }
                onInteractionEnd(needAddTimer, result, isValid);
            } else if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "mClickedOnce = true");
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The bridge is disposed after the base cleanup. The web view is destroyed only if it exists,
     * since bindInteraction returns before creating it when there is no bid.
     */
    @Override
    public void dispose() {
        super.dispose();
        GestureJsBridge.dispose();
        if (webView != null) {
            webView.destroy();
        }
    }
}
