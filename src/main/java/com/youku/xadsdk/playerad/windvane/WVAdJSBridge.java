/*
 * Receives calls from page JavaScript and turns them into event bus posts. execute matches the
 * action name against fixed strings, runs the matching handler and returns true, or returns false
 * for any other action. Handlers post an Event2 with a code specific to their action. openUrl and
 * init also read the deeplink and webview strings from the JSON params and post them together as a
 * two-item list.
 */
package com.youku.xadsdk.playerad.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.eventbus.EventBus;
import com.youku.xadsdk.base.eventbus.Event2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WVAdJSBridge extends WVApiPlugin {


  public static final String PLUGIN_NAME = "WVAdJSBridge";
  private static final String TAG = "WVAdJSBridge";

  private static final String SKIP_AD = "skipAd";
  private static final String CLICK_ON_BLANK = "clickOnBlankArea";//点击空白区域
  private static final String STOP_INTERACTIVE = "stopInteractive";    //暂时没用
  private static final String START_INTERACTIVE = "startInteractive";
  private static final String OPEN_URL = "openUrl";
  private static final String INIT = "init";
  private static final String DEEPLINK = "deeplink";
  private static final String WEBVIEW = "webview";

  @Override
  public boolean execute(String action, String params, WVCallBackContext callback) {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "execute: action = " + action + ", params = " + params);
    }
    // Matching is exact and case-sensitive; a null action matches nothing and returns false.
    if (SKIP_AD.equals(action)) {
      skipAd();
      return true;
    } else if (CLICK_ON_BLANK.equals(action)) {
      clickOnBlankArea();
      return true;
    } else if (OPEN_URL.equals(action)) {
      openUrl(params);
      return true;
    } else if (START_INTERACTIVE.equals(action)) {
      startInteractive();
      return true;
    } else if (STOP_INTERACTIVE.equals(action)) {
      stopInteractive();
      return true;
    } else if (INIT.equals(action)) {
      init(params);
      return true;
    }
    return false;
  }

  private void skipAd() {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "skipAd");
    }
    // Posts an Event2 with no payload; skipAd, clickOnBlankArea and startInteractive each use
    // their own code (1, 3 and 4).
    EventBus.getInstance().post(new Event2(1));
  }

  private void clickOnBlankArea() {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "clickOnBlankArea");
    }
    EventBus.getInstance().post(new Event2(3));
  }

  private void startInteractive() {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "startInteractive");
    }
    EventBus.getInstance().post(new Event2(4));
  }

  private void stopInteractive() {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "stopInteractive");
    }

  }

  private void openUrl(String params) {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "openUrl");
    }
    // Each key is parsed separately from the same string, so a missing key yields an empty string
    // for that entry only.
    String deeplink = parseArg(params, DEEPLINK);
    String webview = parseArg(params, WEBVIEW);
    List<String> strings = new ArrayList<>();
    // The order is fixed: index 0 holds the deeplink and index 1 the webview value.
    strings.add(deeplink);
    strings.add(webview);
    EventBus.getInstance().post(new Event2(8, strings));
  }

  /**
   * Builds the same two-item payload as openUrl, but posts it under code 7 instead of 8.
   */
  private void init(String params) {
    if (DebugConfig.DEBUG) {
      LogUtils.d(TAG, "init");
    }
    String deeplink = parseArg(params, DEEPLINK);
    String webview = parseArg(params, WEBVIEW);
    List<String> strings = new ArrayList<>();
    strings.add(deeplink);
    strings.add(webview);
    EventBus.getInstance().post(new Event2(7, strings));
  }

  private String parseArg(String params, String arg) {
    // Null or empty params give an empty string without any parsing.
    if (TextUtils.isEmpty(params)) {
      return "";
    } else {
      try {
        JSONObject jsonObject = new JSONObject(params);
        // getString throws JSONException when the key is missing or the text is not a JSON object,
        // which falls through to the empty-string return; non-string values are returned as text.
        return jsonObject.getString(arg);
      } catch (JSONException e) {
        e.printStackTrace();
        if (DebugConfig.DEBUG) {
          LogUtils.d(TAG, "parseArg failed, " + params);
        }
      }
    }
    return "";
  }

}
