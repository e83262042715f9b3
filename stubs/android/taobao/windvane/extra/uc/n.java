// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.extra.uc;

import android.content.Context;

/** The container's web view client for the UC web view. */
public class n extends com.uc.webview.export.WebViewClient {
    protected Context mContext;

    public n(Context context) {
        this.mContext = context;
    }

    @Override
    public void onReceivedError(com.uc.webview.export.WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof WVUCWebView && ((WVUCWebView) view).getWvUIModel() != null) {
            ((WVUCWebView) view).getWvUIModel().al();
        }
    }
}
