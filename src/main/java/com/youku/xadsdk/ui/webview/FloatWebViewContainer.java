/*
 * Hosts one AdWVUCWebView that fills this FrameLayout, created by config with scrolling off, and
 * forwards loadUrl and destroy to it through IWebVewAdapter. config must run first: before it
 * succeeds, and after destroy, the other calls do nothing.
 */
package com.youku.xadsdk.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.youku.xadsdk.base.util2.AdUtils2;

public class FloatWebViewContainer extends FrameLayout {

    private IWebVewAdapter mAdapter;

    public FloatWebViewContainer(@NonNull Context context) {
        super(context);
    }

    public FloatWebViewContainer(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public void config() {
        WebViewConfig config = new WebViewConfig();
        config.setScrollEnabled(false);
        // Any exception here is swallowed; mAdapter stays null only when the failure comes before
        // it is assigned.
        try {
            AdUtils2.registerPlugin();
            AdWVUCWebView view = new AdWVUCWebView(getContext());
            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mAdapter = view;
            mAdapter.config(config);
        } catch (Exception e) {
        }
    }

    public void loadUrl(@NonNull String url, @NonNull IWebViewCallback callback) {
        if (mAdapter != null) {
            mAdapter.loadUrl(url, callback, true);
        }
    }

    public void destroy() {
        if (mAdapter != null) {
            // Passes itself as the parent so the web view is removed from this container; clearing
            // mAdapter makes later calls do nothing.
            mAdapter.destroy(this);
        }
        mAdapter = null;
    }
}
