// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

public class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;
    protected Object paramObj;

    public void initialize(Context context, IWVWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    public void initialize(Context context, IWVWebView webView, Object paramObj) {
        this.paramObj = paramObj;
        initialize(context, webView);
    }

    public void initialize(Context context, IWVWebView webView, Object paramObj, String name) {
        initialize(context, webView, paramObj);
    }

    /** Runs a bridge action; returns false when the action is unknown. */
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
