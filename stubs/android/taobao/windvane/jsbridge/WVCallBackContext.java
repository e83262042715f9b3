// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;
import org.json.JSONObject;

/** Answers one bridge call by calling the page's WindVane callbacks through the web view. */
public class WVCallBackContext {
    private final IWVWebView webview;
    private final String token;

    public WVCallBackContext(IWVWebView webview) {
        this(webview, null);
    }

    public WVCallBackContext(IWVWebView webview, String token) {
        this.webview = webview;
        this.token = token;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public void success() {
        success(WVResult.RET_SUCCESS);
    }

    public void success(String json) {
        callJs("onSuccess", json);
    }

    public void success(WVResult result) {
        if (result != null) {
            result.setSuccess();
        }
        callJs("onSuccess", result == null ? "{}" : result.toJsonString());
    }

    public void error() {
        error(WVResult.RET_FAIL);
    }

    public void error(String json) {
        callJs("onFailure", json);
    }

    public void error(WVResult result) {
        callJs("onFailure", result == null ? "{}" : result.toJsonString());
    }

    public void fireEvent(String event, String data) {
        if (webview != null) {
            webview.fireEvent(event, data);
        }
    }

    private void callJs(String fn, String data) {
        if (webview == null) {
            return;
        }
        String arg = JSONObject.quote(data == null ? "{}" : data);
        webview.evaluateJavascript("javascript:window.WindVane&&window.WindVane." + fn + "("
                + JSONObject.quote(token == null ? "" : token) + "," + arg + ");");
    }
}
