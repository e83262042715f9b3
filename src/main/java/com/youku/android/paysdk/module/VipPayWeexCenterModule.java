/*
 * Exposes payment actions to Weex JavaScript. Most methods delegate to the user module currently
 * held by VipPayModuleManager and skip the call when none is set. The navigation and order methods
 * then report the action through PayAlarmReporter whether or not a module ran. notity parses a
 * JSON action for PayRegisterManager, getLocalXmiRenderInfo answers from RequestThrottle, and
 * getPayAtionToWeex relays PayManager events to a kept-alive callback.
 */
package com.youku.android.paysdk.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.youku.android.paysdk.business.throttle.RequestThrottle;
import com.youku.android.paysdk.payManager.PayManager;
import com.youku.android.paysdk.payManager.PayManagerListener;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.PayActionEntity;
import com.youku.android.paysdk.proxy.VipPayModuleManager;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;

public class VipPayWeexCenterModule extends WXModule {

  private static final String TAG = "VipPayWeexCenterModule";

  /**
   * Splits long messages into 4000-character pieces. For example, a 9000-character log writes two
   * 4000-character pieces in the loop, then the remaining 1000 after it.
   */
  @JSMethod(uiThread = true) public void log(String log) {

    try {
      if (TextUtils.isEmpty(log)) {
        return;
      }
      if (log.length() > 4000) {
        while (log.length() > 4000) {
          String logContent = log.substring(0, 4000);
          log = log.substring(4000);
          YKPayLog.debug(TAG, "log == " + logContent);
        }
      }
      YKPayLog.debug(TAG, "log == " + log);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 页面loading消失
   */
  @JSMethod(uiThread = true) public void hide_loading_progress() {

    // Unlike the other delegating methods, this one reports no user action.
    if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
      VipPayModuleManager.getInstance().getCurrentUserModule().hide_loading();
    }
  }

  /**
   * 跳转h5
   */
  @JSMethod(uiThread = true) public void jump_h5(String url) {
    if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
      VipPayModuleManager.getInstance().getCurrentUserModule().jump_h5(url);
    }
    // The report uses a fixed label plus the url and is sent even when no module handled the jump.
    PayAlarmReporter.reportUserAction("\u8df3\u8f6c\u81f3h5", url);
  }

  /**
   * 返回上级
   */
  @JSMethod(uiThread = true) public void jump_back() {
    if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
      VipPayModuleManager.getInstance().getCurrentUserModule().jump_back();
    }
    PayAlarmReporter.reportUserAction("\u8fd4\u56de\u4e0a\u7ea7", "");
  }

  /**
   * 关闭页面
   */
  @JSMethod(uiThread = true) public void close_view() {
    if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
      VipPayModuleManager.getInstance().getCurrentUserModule().close_view();
    }
    PayAlarmReporter.reportUserAction("\u5173\u95ed\u9875\u9762", "");
  }

  /**
   * 跳转native
   */
  @JSMethod(uiThread = true) public void jump_native(String result) {

    if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
      VipPayModuleManager.getInstance().getCurrentUserModule().jump_native(result);
    }
    PayAlarmReporter.reportUserAction("\u8df3\u8f6c\u81f3native", result);
  }

  /**
   * 创建订单
   */
  @JSMethod(uiThread = false) public void creatOrder(String orderType, String parms) {
    if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
      VipPayModuleManager.getInstance().getCurrentUserModule().creatOrder(orderType, parms);
    }
    PayAlarmReporter.reportUserAction("\u521b\u5efa\u8ba2\u5355", "");
  }

  /**
   * 继续支付
   */
  @JSMethod public void continue_pay() {
    if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
      VipPayModuleManager.getInstance().getCurrentUserModule().continue_pay();
    }
    PayAlarmReporter.reportUserAction("\u7ee7\u7eed\u652f\u4ed8", "");
  }

  /**
   * 用户行为上报
   */
  @JSMethod public void notity(String result) {
    // An empty result skips parsing but is still reported below. Parse or report failures are
    // recorded as WEEX_MODULE_ERROR.
    if (!TextUtils.isEmpty(result)) {
      try {
        PayActionEntity actionEntity = JSON.parseObject(result, PayActionEntity.class);
        PayRegisterManager.getInstance().reportAction(actionEntity);
      } catch (Exception e) {

        PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.WEEX_MODULE_ERROR);
      }
    }
    PayAlarmReporter.reportUserAction("\u901a\u77e5", result);
  }

  /**
   * 注册页面的生命周期
   */
  @JSMethod public void regiestLifeCycle(JSCallback callback) {

    // Registration is passed through without an action report. Exceptions are recorded as
    // WEEX_MODULE_ERROR.
    try {
      if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
        VipPayModuleManager.getInstance().getCurrentUserModule().regiestCycle(callback);
      }
    } catch (Exception e) {

      PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.WEEX_MODULE_ERROR);
    }
  }

  /**
   * Returns RequestThrottle.guardKey only while isWithinWindow is true, and an empty string
   * otherwise. A null callback receives nothing.
   */
  @JSMethod public void getLocalXmiRenderInfo(JSCallback callback) {
    if (RequestThrottle.isWithinWindow()) {
      if (callback != null) callback.invoke(RequestThrottle.guardKey);
    } else {
      if (callback != null) callback.invoke("");
    }
  }

  @JSMethod public void getPayAtionToWeex(final JSCallback callback) {

    try {
      // Sets a listener on PayManager so later payment events reach this callback, which stays
      // alive for repeated events.
      PayManager.getInstance().setPayManagerListener(new PayManagerListener() {
        @Override public void payOption(String action, Object object) {

          // Each event becomes one JSON string. For example, the action "a" with an object o is
          // sent as {"action":"a","obj":o}.
          JSONObject data = new JSONObject();
          data.put("action", action);
          data.put("obj", object);
          callback.invokeAndKeepAlive(data.toJSONString());
        }
      });
    } catch (Exception e) {

      e.printStackTrace();
    }
  }
}
