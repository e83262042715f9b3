/*
 * The same three load callbacks as IWebViewCallback, declared as a separate type.
 */
package com.youku.xadsdk.ui.webview;

public interface IWeexCallback {

    void onPageFinished(String url, long loadTime);

    void onLoadError(String url, int errorCode);

    boolean onUrlLoading(String url);
}
