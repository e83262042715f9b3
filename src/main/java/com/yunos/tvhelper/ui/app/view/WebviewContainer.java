/*
 * A WebView built lazily inside a frame. The first loadUrl creates it with JavaScript on and a
 * plain WebViewClient, and later calls load into that same view. Detaching from the window removes
 * and destroys it and clears the field, so a loadUrl after reattaching builds a new one.
 */
package com.yunos.tvhelper.ui.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/** Holds a WebView that fills it and keeps page links inside it. */
public class WebviewContainer extends FrameLayout {
    /**
     * Null until the first loadUrl, and null again after detaching.
     */
    private WebView mWebView;

    public WebviewContainer(Context context) {
        super(context);
    }

    public WebviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebviewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the URL, making the WebView on first use. */
    public void loadUrl(String url) {
        if (mWebView == null) {
            mWebView = new WebView(getContext());
            mWebView.getSettings().setJavaScriptEnabled(true);
            // A default WebViewClient makes the WebView load clicked links itself instead of
            // handing them to another app.
            mWebView.setWebViewClient(new WebViewClient());
            addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWebView != null) {
            removeView(mWebView);
            mWebView.destroy();
            // Clearing the field makes the next loadUrl build a fresh view instead of using the
            // destroyed one.
            mWebView = null;
        }
    }
}
