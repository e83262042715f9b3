package com.alimm.xadsdk.click.view;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.webkit.WebView;

/**
 * Hosts an ad landing page in the WindVane web view.
 */
public class AdWVWebViewContainer extends AdSystemWebViewContainer {

    public AdWVWebViewContainer(Context context, boolean halfScreen) {
        super(context, halfScreen);
    }

    @Override
    protected WebView createWebView(Context context) {
        return new WVWebView(context);
    }
}
