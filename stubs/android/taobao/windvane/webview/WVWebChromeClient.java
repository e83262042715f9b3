// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

/** The container's chrome client: a page's bridge call goes to its plugin. */
public class WVWebChromeClient extends android.webkit.WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient() {
    }

    public WVWebChromeClient(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (view instanceof IWVWebView && WVJsBridge.onJsPrompt((IWVWebView) view, message, defaultValue)) {
            result.confirm("");
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
