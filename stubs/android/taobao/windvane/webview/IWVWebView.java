// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public interface IWVWebView {
    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void addJsObject(String name, Object obj);

    Object getJsObject(String name);

    void refresh();

    boolean _post(Runnable runnable);

    void fireEvent(String event, String data);

    String getDataOnActive();

    void setDataOnActive(String data);

    View getView();

    boolean back();

    void clearCache();

    void setUserAgentString(String ua);

    String getUserAgentString();

    void showLoadingView();

    void hideLoadingView();

    Context getContext();
}
