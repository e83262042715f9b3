/*
 * Adapts a Weex SDK instance to WindVane's web-view interface, so WindVane-side code can work with
 * a Weex page without a real web view. Most navigation, script and loading methods are empty
 * no-ops. The working parts forward events to the instance as global event callbacks, report its
 * bundle URL, context and user agent, and keep a string for setDataOnActive.
 */
package com.alibaba.aliweex.adapter.module;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.http.WXHttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WeexWindVaneWebView implements IWVWebView {
  private WXSDKInstance mWXSDKInstance;
  /**
   * Starts null; getDataOnActive returns whatever setDataOnActive last stored.
   */
  private String dataOnActive = null;

  public WeexWindVaneWebView(WXSDKInstance instance) {
    mWXSDKInstance = instance;
  }

  @Override
  public String getUrl() {
    // Returns the fixed label when no instance is held, for example after destroy.
    return mWXSDKInstance != null ? mWXSDKInstance.getBundleUrl() : "WXWindVaneWebView";
  }

  @Override
  public void loadUrl(String s) {

  }

  @Override
  public void evaluateJavascript(String s) {

  }

  @Override
  public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {

  }

  @Override
  public void addJsObject(String s, Object o) {

  }

  @Override
  public Object getJsObject(String s) {
    return null;
  }

  @Override
  public void refresh() {

  }

  @Override
  public boolean _post(Runnable runnable) {
    return false;
  }

  @Override
  public void fireEvent(String s, String s1) {
    Map<String, Object> params = new HashMap<>();
    // s1 must parse to a JSON object. Each value is stored as its string form, so {"n":1} yields
    // params n -> "1".
    JSONObject jsonObject = (JSONObject) JSONObject.parse(s1);
    Set<String> keySet = jsonObject.keySet();
    for (String k : keySet) {
      params.put(k, jsonObject.getString(k));
    }
    mWXSDKInstance.fireGlobalEventCallback(s, params);
  }

  @Override
  public String getDataOnActive() {
    return dataOnActive;
  }

  @Override
  public void setDataOnActive(String s) {
    dataOnActive = s;
  }

  @Override
  public View getView() {
    return mWXSDKInstance.i();
  }

  @Override
  public boolean back() {
    return false;
  }

  @Override
  public void clearCache() {
  }

  @Override
  public void setUserAgentString(String s) {
  }

  @Override
  public String getUserAgentString() {
    // Rebuilt on each call from the instance context and the global Weex config, so
    // setUserAgentString has no effect on it.
    return WXHttpUtil.assembleUserAgent(mWXSDKInstance.getContext(), WXEnvironment.getConfig());
  }

  @Override
  public void showLoadingView() {

  }

  @Override
  public void hideLoadingView() {

  }

  @Override
  public Context getContext() {
    return mWXSDKInstance == null ? WXEnvironment.getApplication() : mWXSDKInstance.getContext();
  }

  public void destroy() {
    // Drops the instance reference, after which getUrl and getContext use their fallbacks.
    mWXSDKInstance = null;
  }
}
