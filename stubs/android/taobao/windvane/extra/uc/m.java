// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebView;

/** The container's chrome client for the UC web view: a page's bridge call goes to its plugin. */
public class m extends com.uc.webview.export.WebChromeClient {
    protected Context mContext;

    public m() {
    }

    public m(Context context) {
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
