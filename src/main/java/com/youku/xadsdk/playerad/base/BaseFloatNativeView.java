/*
 * Base view for a floating player ad whose creative is either an image or an H5 page. show() has
 * the subclass build the view through inflate(), adds it to the parent while invisible, lets
 * updateView() lay it out, then loads one creative and hides the other widget. The view becomes
 * visible only after the image or page finishes loading. Load failures are reported and passed to
 * onLoadFailed() for subclasses to handle. release() destroys the web container and detaches the
 * view, and onScreenModeChange() runs updateView() again.
 */
package com.youku.xadsdk.playerad.base;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.WebViewUtReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.playerad.state.PlayerSize;
import com.youku.xadsdk.playerad.state.PlayerState2;
import com.youku.xadsdk.ui.webview.FloatWebViewContainer;
import com.youku.xadsdk.ui.webview.IWebViewCallback;

import java.util.HashMap;

public abstract class BaseFloatNativeView implements IView {
    protected Context mContext;
    protected ViewGroup container;

    /**
     * Only read here, by isReadyToShow(); it is never assigned in this class, so subclasses must
     * set it.
     */
    protected PlayerSize size;
    protected PlayerState2 playerState;
    protected AdInfo adInfo;
    protected BidInfo mBidInfo;

    /**
     * Root view created by inflate(); null before show() and after release().
     */
    protected View view;
    /**
     * inflate() must set both mImageView and webViewContainer, because show() touches both
     * whichever creative type is used.
     */
    protected TUrlImageView mImageView;

    protected FloatWebViewContainer webViewContainer;

    protected FrameLayout frameLayout;

    public BaseFloatNativeView(@NonNull Context context, @NonNull ViewGroup parent, @NonNull PlayerState2 playerState,
                              @NonNull AdInfo adInfo, @NonNull BidInfo bidInfo) {
        mContext = context;
        container = parent;
        this.playerState = playerState;
        this.adInfo = adInfo;
        mBidInfo = bidInfo;
    }

    @Override
    public void show() {
        try {
            if (DebugConfig.DEBUG) {
                LogUtils.d("BaseFloatNativeView", "show");
            }

            // Any exception from inflating, adding or loading ends show() in the catch below, and
            // the ad is not shown.
            inflate();

            // Added invisible so that nothing appears until the creative has loaded; onShow()
            // makes it visible.
            view.setVisibility(View.INVISIBLE);

            container.addView(view);

            updateView();

            // Creative type one is shown as an image; every other type is shown as a web page.
            if (AdUtils2.isCreativeTypeOne(mBidInfo)) { //展示图片
                loadImage();

                webViewContainer.setVisibility(View.GONE);
            } else { //展示H5
                loadHtml();

                mImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        if (DebugConfig.DEBUG) {
            LogUtils.d("BaseFloatNativeView", "release");
        }

        // The web container is destroyed only when a view was created. A second release() call
        // does nothing beyond logging, since view is null after the first.
        if (view != null) {
            if (webViewContainer != null) {
                webViewContainer.destroy();
                webViewContainer = null;
            }

            if (container != null) {
                container.removeView(view);
            }
        }

        view = null;
    }

    @Override
    public void onScreenModeChange() {
        updateView();
    }

    protected abstract void inflate();

    protected abstract void updateView();

    /**
     * Reached from the image success listener or the page-finished callback; it does nothing if
     * release() has already cleared view.
     */
    protected void onShow() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook for subclasses; receives the image result code, the web error code, or -1 when the
     * creative URL is empty.
     */
    protected void onLoadFailed(int errorCode) {

    }

    /**
     * Returns an empty string if reading the bid throws, and loadHtml() treats that as a load
     * error.
     */
    protected String getCreativeUrl() {
        try {
            return mBidInfo.getCreativeUrl();
        } catch (Exception e) {
            return "";
        }
    }

    private void loadImage() {
        // Both listeners are attached before setImageUrl starts the load.
        mImageView.succListener(new IPhenixListener<e_2>() {
            @Override
            public boolean onHappen(e_2 successEvent) {
                if (DebugConfig.DEBUG) {
                    LogUtils.d("BaseFloatNativeView", "loadImage success");
                }
                // 显示
                onShow();
                return false;
            }
        }).failListener(new IPhenixListener<a_2>() {
            @Override
            public boolean onHappen(a_2 failEvent) {
                if (DebugConfig.DEBUG) {
                    LogUtils.d("BaseFloatNativeView", "loadImage failed");
                }
                onLoadFailed(failEvent.getResultCode());
                return false;
            }
        }).setImageUrl(getCreativeUrl());
    }

    private void loadHtml() {
        // The elapsed-realtime clock keeps the reported load duration unaffected by wall-clock
        // changes.
        final long startTime = SystemClock.elapsedRealtime();
        final String creativeUrl = getCreativeUrl();
        if (TextUtils.isEmpty(creativeUrl)) {
            onLoadHtmlError(creativeUrl, -1, startTime);
            return;
        }
        try {
            webViewContainer.config();

            // Success reports result 1 with the time since startTime and then shows the view;
            // errors go to onLoadHtmlError().
            webViewContainer.loadUrl(creativeUrl, new IWebViewCallback() {
                @Override
                public void onPageFinished(String url, long size) {
                    if (DebugConfig.DEBUG) {
                        LogUtils.d("BaseFloatNativeView", "loadHtml finished");
                    }

                    // 统计信息
                    HashMap<String, String> args = new HashMap<>(16);
                    // 统计webview页面加载状态
                    WebViewUtReporter.reportWebLoadState(mBidInfo,
                            url,
                            SystemClock.elapsedRealtime() - startTime,
                            0,
                            1,
                            "FloatAdDetailActivity",
                            args);

                    // 显示
                    onShow();
                }

                @Override
                public void onLoadError(String url, int errorCode) {
                    onLoadHtmlError(url, errorCode, startTime);
                }

                @Override
                public boolean onUrlLoading(String url) {
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shared failure path for an empty URL and for web errors. It reports result -1 with the error
     * code and the elapsed time, then calls onLoadFailed(). For example, an empty URL reports
     * error_code "-1" with a duration near zero.
     */
    private void onLoadHtmlError(String url, int errorCode, long startTime) {
        if (DebugConfig.DEBUG) {
            LogUtils.d("BaseFloatNativeView", "loadHtml error");
        }

        // 统计信息
        HashMap<String, String> args = new HashMap<String, String>(16);
        args.put("error_code", String.valueOf(errorCode));
        // 统计webview页面加载状态
        WebViewUtReporter.reportWebLoadState(mBidInfo,
                url,
                SystemClock.elapsedRealtime() - startTime,
                0,
                -1,
                "FloatAdDetailActivity",
                args);

        onLoadFailed(errorCode);
    }

    /**
     * True only when a size with positive width and height has been set and the view exists; a
     * 0x720 size, for example, fails.
     */
    protected boolean isReadyToShow() {
        return size != null
                && size.isValid()
                && view != null;
    }
}
