/*
 * Page load results; returning true from onUrlLoading makes AdWVUCWebView's client consume the
 * navigation.
 */
package com.youku.xadsdk.ui.webview;

public interface IWebViewCallback {

    void onPageFinished(String url, long loadTime);

    void onLoadError(String url, int errorCode);

    boolean onUrlLoading(String url);
}
