// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.extra.uc;

import android.content.Context;

/** The container's chrome client for the UC web view. */
public class m extends com.uc.webview.export.WebChromeClient {
    protected Context mContext;

    public m() {
    }

    public m(Context context) {
        this.mContext = context;
    }
}
