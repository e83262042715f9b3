// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.webview.IWVWebView;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Sends named notifications to the pages of the web views that registered here. */
public class WVStandardEventCenter {
    private static final Set<IWVWebView> WEB_VIEWS = new CopyOnWriteArraySet<>();

    public static void register(IWVWebView webView) {
        WEB_VIEWS.add(webView);
    }

    public static void unregister(IWVWebView webView) {
        WEB_VIEWS.remove(webView);
    }

    public static void postNotificationToJS(String event, String data) {
        for (IWVWebView webView : WEB_VIEWS) {
            webView.fireEvent(event, data);
        }
    }

    public static void postNotificationToJS(IWVWebView webView, String event, String data) {
        if (webView != null) {
            webView.fireEvent(event, data);
        }
    }
}
