/*
 * Listener for the half-screen landing page's load results, errors and closing.
 */
package com.youku.xadsdk.ui.webview;

public interface IHalfScreenWebViewCallback {

    void onPageFinished(String url);
    void onClose();
    void onError(int errorCode);
}
