// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.webview;

import android.content.Context;

public class WVWebChromeClient extends android.webkit.WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient() {
    }

    public WVWebChromeClient(Context context) {
        this.mContext = context;
    }
}
