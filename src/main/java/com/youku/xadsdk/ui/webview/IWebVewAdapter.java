/*
 * Web view operations FloatWebViewContainer drives: apply settings, load a URL with an optional
 * client, then destroy.
 */
package com.youku.xadsdk.ui.webview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface IWebVewAdapter {

    void config(@NonNull WebViewConfig config);

    void loadUrl(@NonNull String url, IWebViewCallback callback, boolean configClient);

    void destroy(ViewGroup parent);
}
