// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.webview;

import android.content.Context;

public class WVWebViewClient extends android.webkit.WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        this.mContext = context;
    }
}
