// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;

public class WVEventContext {
    public IWVWebView webView;
    public String url;

    public WVEventContext() {
    }

    public WVEventContext(IWVWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
