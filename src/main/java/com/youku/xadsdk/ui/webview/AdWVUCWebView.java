/*
 * Wraps a WVUCWebView for ad pages behind IWebVewAdapter. config applies a fixed set of settings
 * plus the scroll choice. loadUrl can install a client that reports load time, errors and link
 * clicks to an IWebViewCallback. destroy detaches the view and tears it down.
 * coreDispatchTouchEvent records the first press and, when asked, keeps touches from the web
 * content. The client keeps per-page state: a start time, and an error flag that the next page
 * start clears, so a finish is reported only for a load that saw no error.
 */
package com.youku.xadsdk.ui.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.n;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.youku.interaction.utils.WebViewUtils;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.xadsdk.DebugConfig;

public class AdWVUCWebView extends WVUCWebView implements IWebVewAdapter {

    private static final String TAG = "AdWVUCWebView";
    /**
     * When false, coreDispatchTouchEvent returns false without handing the event to the web core,
     * so the page gets no touches.
     */
    private boolean interceptTouchEvent = true;
    /**
     * Set on the first ACTION_DOWN and never cleared in this class; it is public, so owners can
     * read or reset it.
     */
    public boolean isWebViewClicked;

    public AdWVUCWebView(Context context) {
        super(context);
    }

    public AdWVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean intercepted) {
        interceptTouchEvent = intercepted;
    }

    /**
     * Replaces the view's UI model with ErrorPageWebView, which shows an empty View in place of
     * the error page.
     */
    public void setDisableErrorPage() {
        ErrorPageWebView errorPageWebView = new ErrorPageWebView(getContext(), this);
        setWvUIModel(errorPageWebView);
    }

    @Override
    public void config(@NonNull WebViewConfig config) {
        configSettings(config);
    }

    @Override
    public void loadUrl(@NonNull String url, IWebViewCallback callback, boolean configClient) {
        // When configClient is false the callback is ignored and whatever client was set before
        // stays in place.
        if (configClient) {
            configClient(callback);
        }
        loadUrl(url);
    }

    @Override
    public void destroy(ViewGroup parent) {
        if (DebugConfig.DEBUG_LOG) {
            LogUtils.d(TAG, "destroy: parent = " + parent);
        }
        try {
            // isAttachedToWindow needs API 19. From 19 on, coreDestroy runs only if the view was
            // attached before removeView below, which detaches it when parent was its parent.
            boolean attached = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT
                    || isAttachedToWindow();
            if (parent != null) {
                parent.removeView(this);
            }
            removeAllViews();
            if (attached) {
                coreDestroy();
            }
            //开关，开启后调用webview的destroy方法
            if (AdConfigManager.getInstance().getConfig("one_ad_config", "enableWebViewDestroy", true)) {
                super.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configSettings(WebViewConfig config) {
        WebSettings settings = getSettings();
        // Settings are applied in order inside one try; if one throws, those after it, including
        // the scroll flags, are skipped and the error is only logged.
        try {
            // 支持javascript
            settings.setJavaScriptEnabled(true);
            //支持混合加载http和https
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(2); // compatibility mode: no http scripts in https pages
            }
            // 支持本地文件访问
            settings.setAllowFileAccess(true);
            // 支持缩放
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            // 设置整个 WebView 的背景色
            this.setBackgroundColor(Color.TRANSPARENT);
            // 启用 WebView
            this.setEnabled(true);
            // 设置有焦点
            settings.setNeedInitialFocus(true);
            // 隐藏缩放工具
            settings.setDisplayZoomControls(false);
            settings.setUserAgentString(WebViewUtils.getUserAgentForUC(settings));
            // One flag drives scroll-container behaviour and both scroll bars; WebViewConfig
            // defaults it to false.
            setScrollContainer(config.getScrollEnabled());
            setVerticalScrollBarEnabled(config.getScrollEnabled());
            setHorizontalScrollBarEnabled(config.getScrollEnabled());
        } catch (Exception e) {
            LogUtils.e(TAG, "initWebView: failed with exception.", e);
        }
    }

    /**
     * Each call installs a new client whose state lives in this anonymous subclass, so every
     * loadUrl with configClient true starts with no error and no start time.
     */
    private void configClient(final IWebViewCallback webViewCallback) {
        setWebViewClient(new n(getContext()) {
            // Cleared at each page start and set by any of the three error hooks; while it is set,
            // onPageFinished reports nothing.
            private boolean hasError = false;
            // Taken from elapsedRealtime, which does not jump when the wall clock is changed, so
            // measured load times stay consistent.
            private long mStartTime;

            @Override
            public void onPageFinished(WebView view, String url) {
                // Load time is the time elapsed since onPageStarted: a start at 10000 ms and a
                // finish at 10850 ms report 850.
                if (!hasError && webViewCallback != null) {
                    webViewCallback.onPageFinished(url, SystemClock.elapsedRealtime() - mStartTime);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                hasError = false;
                mStartTime = SystemClock.elapsedRealtime();
                super.onPageStarted(webView, url, bitmap);
            }

            @TargetApi(23)
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                try {
                    // Only main-frame HTTP errors count; a failing image or script leaves hasError
                    // false, and the page can still report success. Exceptions here are printed
                    // and dropped after super has already run.
                    if (request.isForMainFrame()) {
                        hasError = true;
                        if (webViewCallback != null) {
                            webViewCallback.onLoadError(request.getUrl().toString(), errorResponse.getStatusCode());
                        }
                        if (DebugConfig.DEBUG_LOG) {
                            LogUtils.d(TAG, "onReceivedHttpError: code = " + errorResponse.getStatusCode());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int code, String description, String failingUrl) {
                super.onReceivedError(webView, code, description, failingUrl);
                // Unlike the HTTP hook, no main-frame check is made here: every call marks the
                // page as failed.
                hasError = true;
                if (webViewCallback != null) {
                    webViewCallback.onLoadError(failingUrl, code);
                }
                if (DebugConfig.DEBUG_LOG) {
                    LogUtils.d(TAG, "onReceivedError: code = " + code);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A callback that returns true consumes the navigation; otherwise the superclass
                // decides.
                if (webViewCallback != null && webViewCallback.onUrlLoading(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(view, sslErrorHandler, sslError);
                hasError = true;
                if (webViewCallback != null) {
                    // The code passed is SslError's primary error constant, so onLoadError codes
                    // may be HTTP statuses, web view error codes or SSL error constants, depending
                    // on the hook.
                    webViewCallback.onLoadError(view.getUrl(), sslError.getPrimaryError());
                }
                if (DebugConfig.DEBUG_LOG) {
                    LogUtils.d(TAG, "onReceivedHttpError: code = " + sslError.getPrimaryError());
                }
            }
        });
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent event) {
        // The press is recorded even when interceptTouchEvent is false, because this check runs
        // before the dispatch decision.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 标记 WebView 已被点击
            if (!isWebViewClicked) {
                isWebViewClicked = true;
            }
        }
        if (interceptTouchEvent) {
            return super.coreDispatchTouchEvent(event);
        } else {
            return false;
        }
    }
}
