/*
 * Wraps a WebView with JavaScript and DOM storage enabled, filling a FrameLayout, and routes its
 * client events to the container's load callback and time helper. loadUrl stores the helper and
 * starts either a GET or a POST with an empty body. The WebViewClient then times each page from
 * onPageStarted to onPageFinished, reports main-frame errors, and lets the callback take over
 * navigations. Subclasses swap in another WebView through createWebView.
 */
package com.alimm.xadsdk.click.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alimm.xadsdk.click.interfaces.IAdWebLoadStateCallback;
import com.alimm.xadsdk.click.interfaces.IAdWebViewContainer;
import com.alimm.xadsdk.click.interfaces.ISchemeConfig;
import com.alimm.xadsdk.click.utils.LandingPageUtHelper;

/**
 * Hosts an ad landing page in the system web view.
 */
public class AdSystemWebViewContainer extends FrameLayout implements IAdWebViewContainer {
    private final WebView mWebView;
    private ISchemeConfig mSchemeConfig;
    private IAdWebLoadStateCallback mLoadCallback;
    private LandingPageUtHelper mUtHelper;
    /**
     * Holds elapsedRealtime at the last onPageStarted; onPageFinished subtracts it to get the load
     * duration in ms, so a page started at 10000 and finished at 10850 gives 850.
     */
    private long mLoadStart;

    /**
     * @param halfScreen whether the page shows in a half-screen panel (laid out the same here)
     */
    public AdSystemWebViewContainer(Context context, boolean halfScreen) {
        super(context);
        // createWebView runs inside this constructor, before a subclass's own fields are set, so
        // overrides must not rely on those fields.
        mWebView = createWebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // With no callback this returns false and the WebView loads the URL itself; true
                // from the callback stops the load.
                return mLoadCallback != null && mLoadCallback.onUrlLoading(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadStart = SystemClock.elapsedRealtime();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mUtHelper != null) {
                    // The helper gets wall-clock time for its trace, unlike the elapsedRealtime
                    // duration handed to the callback.
                    mUtHelper.setPageFinishedTime(System.currentTimeMillis());
                }
                if (mLoadCallback != null) {
                    mLoadCallback.onPageFinished(url, SystemClock.elapsedRealtime() - mLoadStart);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Subresource errors are ignored; only main-frame failures reach the callback.
                if (mLoadCallback != null && request.isForMainFrame()) {
                    mLoadCallback.onLoadError(request.getUrl().toString(), error.getErrorCode());
                }
            }
        });
        addView(mWebView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The web view this container hosts.
     */
    protected WebView createWebView(Context context) {
        return new WebView(context);
    }

    @Override
    public View getInnerWebView() {
        return mWebView;
    }

    @Override
    public void setSchemeConfig(ISchemeConfig schemeConfig) {
        mSchemeConfig = schemeConfig;
    }

    @Override
    public void setLoadCallback(IAdWebLoadStateCallback callback) {
        mLoadCallback = callback;
    }

    @Override
    public void loadUrl(String url, LandingPageUtHelper utHelper, boolean postData) {
        mUtHelper = utHelper;
        if (postData) {
            mWebView.postUrl(url, new byte[0]);
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void refresh() {
        mWebView.reload();
    }

    @Override
    public void destroy() {
        // The callback is cleared first, so client events fired during teardown reach no callback.
        mLoadCallback = null;
        removeView(mWebView);
        mWebView.destroy();
    }
}
