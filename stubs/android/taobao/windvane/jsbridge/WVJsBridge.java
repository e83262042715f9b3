// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

/**
 * The container's one entry for a page's bridge call: the page prompts with the call
 * "hybrid://PLUGIN:TOKEN/ACTION?PARAMS" and the default value "wv_hybrid:". The call goes to the
 * plugin registered under PLUGIN (one instance per web view, kept as its JS object), and the
 * plugin's answer goes back to the page under TOKEN through WVCallBackContext.
 */
public class WVJsBridge {
    public static final String PROMPT_TAG = "wv_hybrid:";
    private static final String SCHEME = "hybrid://";

    /** Whether a prompt is a bridge call; if so it has been dispatched. */
    public static boolean onJsPrompt(IWVWebView webView, String message, String defaultValue) {
        if (!PROMPT_TAG.equals(defaultValue) || message == null || !message.startsWith(SCHEME)) {
            return false;
        }
        String call = message.substring(SCHEME.length());
        int colon = call.indexOf(':');
        int slash = call.indexOf('/', colon + 1);
        if (colon <= 0 || slash < 0) {
            return false;
        }
        int query = call.indexOf('?', slash);
        String name = call.substring(0, colon);
        String token = call.substring(colon + 1, slash);
        String action = query < 0 ? call.substring(slash + 1) : call.substring(slash + 1, query);
        String params = query < 0 ? "{}" : call.substring(query + 1);
        callMethod(webView, name, action, params, new WVCallBackContext(webView, token));
        return true;
    }

    private static void callMethod(IWVWebView webView, String name, String action, String params,
            WVCallBackContext callback) {
        Object plugin = webView.getJsObject(name);
        if (!(plugin instanceof WVApiPlugin)) {
            plugin = WVPluginManager.createPlugin(name, webView.getContext(), webView);
            if (plugin != null) {
                webView.addJsObject(name, plugin);
            }
        }
        if (plugin == null || !((WVApiPlugin) plugin).execute(action, params, callback)) {
            callback.error(WVResult.RET_NO_METHOD);
        }
    }
}
