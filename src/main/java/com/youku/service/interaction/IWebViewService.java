/*
 * Contract for wiring web views into an activity: binding a WebView with optional clients, and
 * registering and unregistering a login receiver for that activity and view pair. Three further
 * hooks are marked deprecated.
 */
package com.youku.service.interaction;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

public interface IWebViewService {

    void unregisterLoginReceiver(final Activity context, final WebView webView);

    @Deprecated
    void onDestroy();

    void registerLoginReceiver(final Activity context, final WebView webView);

    /**
     * Either client may be null; callers pass null when they want no custom client of that kind.
     */
    void bindWebView(Activity context, WebView webView, @Nullable WebViewClient webViewClient, @Nullable WebChromeClient webChromeClient);

    @Deprecated
    void onActivityResult(final int requestCode, final int resultCode, final Intent data);

    @Deprecated
    void initWindVaneParams();
}
