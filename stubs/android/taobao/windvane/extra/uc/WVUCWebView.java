// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.taobao.windvane.webview.IWVWebView;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/** The container's web view on the UC web view (itself on Android's WebView). */
public class WVUCWebView extends com.uc.webview.export.WebView implements IWVWebView {
    private static boolean useSystemWebView = true;
    private final Map<String, Object> jsObjects = new HashMap<>();
    private String dataOnActive;
    private android.taobao.windvane.webview.e_2 uiModel;

    public WVUCWebView(Context context) {
        super(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWvUIModel(android.taobao.windvane.webview.e_2 model) {
        this.uiModel = model;
    }

    public android.taobao.windvane.webview.e_2 getWvUIModel() {
        return uiModel;
    }

    public static void setUseSystemWebView(boolean use) {
        useSystemWebView = use;
    }

    public static boolean getUseSystemWebView() {
        return useSystemWebView;
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void addJsObject(String name, Object obj) {
        jsObjects.put(name, obj);
    }

    @Override
    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public boolean _post(Runnable runnable) {
        return post(runnable);
    }

    @Override
    public void fireEvent(String event, String data) {
        evaluateJavascript("javascript:document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + ",{detail:" + (data == null ? "{}" : data) + "}));");
    }

    @Override
    public String getDataOnActive() {
        return dataOnActive;
    }

    @Override
    public void setDataOnActive(String data) {
        dataOnActive = data;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void clearCache() {
        clearCache(true);
    }

    @Override
    public void setUserAgentString(String ua) {
        getSettings().setUserAgentString(ua);
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
