/*
 * Supplies a blank View as the web view's error view; AdWVUCWebView.setDisableErrorPage installs
 * it.
 */
package com.youku.xadsdk.ui.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.e_2;
import android.view.View;

public class ErrorPageWebView extends e_2 {
    /**
     * Stored so the override can build its blank View from the same context.
     */
    private Context mContext;

    public ErrorPageWebView(Context mContext, WVUCWebView mWebView) {
        super(mContext, mWebView);
        this.mContext = mContext;
    }

    // 以空白视图替代错误页
    @Override
    public void al() {
        View view = new View(mContext);
        setErrorView(view);
        am();
    }
}
