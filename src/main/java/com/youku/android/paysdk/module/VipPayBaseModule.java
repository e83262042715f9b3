/*
 * Carries out payment-page actions against the current Weex instance, which each call fetches
 * again from WeexInstanceManager instead of keeping it. Some actions use the instance's context as
 * an Activity, for example to finish it or hide its progress bar. Others forward to PayManager or
 * PayRegisterManager, or route a URL: strings starting with http go straight to the subclass's
 * openH5, and any other string is parsed as JSON by dispatchUrl and routed by a config switch and
 * the url's biz parameter. Subclasses supply openH5 and openNative. Many failures are caught and
 * either printed or recorded through PayException.
 */
package com.youku.android.paysdk.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.PayRouter;
import com.youku.android.paysdk.WeexInstanceManager;
import com.youku.android.paysdk.payManager.IPayViewLifecycleListener;
import com.youku.android.paysdk.payManager.PayManager;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.PayActionEntity;
import com.youku.android.paysdk.payManager.entity.PayOrderEntity;
import com.youku.android.paysdk.payManager.entity.PayParams;
import com.youku.android.paysdk.proxy.VipPayModuleInterface;
import com.youku.android.paysdk.ui.VipPayCenterActivity;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.android.paysdk.util.PayConfig;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;
import com.dalroria.android.R;

public abstract class VipPayBaseModule implements VipPayModuleInterface {

  private Object tag;

  /**
   * The constructor discards the returned instance and keeps no reference to it.
   */
  public VipPayBaseModule() {
    getWXSDKInstance();
  }

  public WXSDKInstance getWXSDKInstance() {
    return WeexInstanceManager.getInstance().getWXSDKInstance();
  }

  /**
   * The bar is hidden only when i() is non-null, the context is a VipPayCenterActivity, and the
   * root view contains pay_progressbar. Any exception is printed and swallowed.
   */
  @Override public void hide_loading() {
    try {
      if (getWXSDKInstance() != null) {
        if (getWXSDKInstance().i() != null
            && getWXSDKInstance().getContext() instanceof VipPayCenterActivity) {
          if ((getWXSDKInstance().i()).getRootView() != null
              && ((getWXSDKInstance().i()).getRootView().findViewById(R.id.pay_progressbar) != null)) {
            (getWXSDKInstance().i()).getRootView()
                .findViewById(R.id.pay_progressbar)
                .setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A context that is not an Activity throws ClassCastException, which is caught and printed.
   */
  @Override public void jump_back() {
    try {
      Activity activity = (Activity) getWXSDKInstance().getContext();
      if (activity != null) {
        activity.finish();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void close_view() {
    PayActionEntity actionEntity = new PayActionEntity();
    actionEntity.setActionType("close_pay_view");
    PayRegisterManager.getInstance().reportAction(actionEntity);
  }

  /**
   * The JSON is parsed into a PayOrderEntity, orderType is stamped onto its create request, and
   * payment starts with the instance's context. A missing instance, empty JSON or a missing
   * request returns without action. Parse and payment exceptions are recorded with the
   * CREATE_ORDER_FAILUE code.
   */
  @Override public void creatOrder(String orderType, String orderJson) {
    try {
      if (getWXSDKInstance() == null || TextUtils.isEmpty(orderJson)) {
        return;
      }
      YKPayLog.debug("VipPayBaseModule",
          "====creat order   wxsdkinstance  " + orderType + "   " + orderJson);
      PayOrderEntity orderEntity = JSON.parseObject(orderJson, PayOrderEntity.class);
      if (orderEntity == null || orderEntity.getOrderCreateRequest() == null) {
        return;
      }
      orderEntity.getOrderCreateRequest().setOrderType(orderType);
      PayManager.getInstance()
          .startPay(getWXSDKInstance().getContext(), orderEntity.getOrderCreateRequest());
    } catch (Exception e) {
      PayException.getInstance()
          .setExceptionMsg("create order " + e.getMessage(),
              PayException.PayExceptionCode.CREATE_ORDER_FAILUE);
    }
  }

  @Override public void jump_h5(String url) {
    YKPayLog.debug("VipPayBaseModule", "jump to h5  " + url);
    // Every string starting with "http", https included, opens directly. Anything else, null
    // included, goes to dispatchUrl as JSON.
    if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
      try {
        openH5(getWXSDKInstance().getContext(), url);
      } catch (Exception e) {
        PayException.getInstance().setExceptionMsg(e);
      }
    } else {
      dispatchUrl(url);
    }
  }

  @Override public void jump_native(String result) {
    // An empty or null result is ignored, so openNative never sees one.
    if (!TextUtils.isEmpty(result)) {
      try {
        openNative(getWXSDKInstance().getContext(), result);
      } catch (Exception e) {

        PayException.getInstance().setExceptionMsg(e);
      }
    }
  }

  /**
   * Does nothing when no instance exists. Otherwise it finishes the current page before PayManager
   * continues the payment.
   */
  @Override public void continue_pay() {
    if (getWXSDKInstance() != null) {
      Activity activity = (Activity) getWXSDKInstance().getContext();
      if (activity != null) {
        activity.finish();
      }
      PayManager.getInstance().continuePay();
    }
  }

  /**
   * Expects JSON such as {"url": ..., "kill_self": "1"}. When the ToWeexCashier config is "true",
   * a url with biz=cibn routes to the cibn Weex page, and a url containing the VIP H5 address
   * without its query routes to the default page. Any other url falls back to openH5. When the
   * config is not "true", biz=cibn opens ktPayH5 and every other url opens as given.
   */
  private void dispatchUrl(String result) {
    //如果不是http类型地址，按JSON解析出url与kill_self
    try {
      JSONObject object = JSON.parseObject(result);
      String url = object.getString("url");
      String killself = object.getString("kill_self");
      //配置中心是否去weex收银台的开关
      String goWeexPayCourseToggle = PayConfig.getInstance()
          .getConfig("yk_pay_sdk_common_config", "ToWeexCashier", "false");
      String ktPayH5 = PayUrlConfig.getKmPayPageH5Url();
      String qpPayH5 = PayUrlConfig.getQpPayPageH5Url();
      YKPayLog.debug("VipPayBaseModule", "="
          + "是否去weex收银台"
          + "="
          + goWeexPayCourseToggle
          + "\n="
          + "酷喵收银台h5页面"
          + "="
          + ktPayH5
          + "\n="
          + "vip收银台h5页面"
          + "="
          + qpPayH5);
      if (!TextUtils.isEmpty(url)) {
        if (goWeexPayCourseToggle.equals("true")) {
          //跳转weex收银台
          PayParams params = new PayParams();
          // This is a substring test, so "biz" anywhere in the url enters this branch, even when
          // the biz parameter is absent.
          if (url.contains("biz")) {
            //把h5地址的biz参数取出来
            String h5BizParams = PayCommonUtil.getUrlParam(url, "biz");
            if ("cibn".equals(h5BizParams)) {
              //酷喵界面
              params.setPageKey("vip.trade.order.render.cibn");
              params.setVipType("cibn");
            } else {
              openH5(getWXSDKInstance().getContext(), url);
              return;
            }
          } else {
            //走vip收银台
            String keyPage;
            // This strips the query before matching. For example, qpPayH5 "host/pay?x=1" gives
            // keyPage "host/pay", so the url "host/pay?from=a" matches.
            if (!TextUtils.isEmpty(qpPayH5) && qpPayH5.contains("?")) {
              keyPage = qpPayH5.split("\\?")[0];
            } else {
              keyPage = qpPayH5;
            }
            // An empty qpPayH5 gives an empty keyPage, and every url contains that, so the default
            // page is chosen.
            if (url.contains(keyPage)) {
              params.setPageKey("vip.trade.order.render.default");
              params.setVipType("default");
            } else {
              //兜底方案
              openH5(getWXSDKInstance().getContext(), url);
              return;
            }
          }
          // The Weex page is chosen by params and by the type PayRegisterManager currently holds.
          PayRouter.routeLegacyPay(getWXSDKInstance().getContext(), params,
              PayRegisterManager.getInstance().getCurrentType());
        } else {
          if (url.contains("biz")) {
            //把h5地址的biz参数取出来
            String h5BizParams = PayCommonUtil.getUrlParam(url, "biz");
            if ("cibn".equals(h5BizParams)) {
              //酷喵界面
              if (!TextUtils.isEmpty(ktPayH5)) {
                openH5(getWXSDKInstance().getContext(), ktPayH5);
              }
            } else {
              //其他全部走vip收银台
              openH5(getWXSDKInstance().getContext(), url);
            }
          } else {
            //其他全部走vip收银台
            openH5(getWXSDKInstance().getContext(), url);
          }
          // kill_self "1" finishes the page only in this non-Weex branch, after the H5 page was
          // opened.
          if (!TextUtils.isEmpty(killself) && ("1".equals(killself))) {
            Activity activity = (Activity) getWXSDKInstance().getContext();
            activity.finish();
          }
        }
      } else {
        new PayException("url address error " + result);
        return;
      }
    } catch (Exception e) {
      PayException.getInstance().setExceptionMsg(e);
    }
  }

  /**
   * Sets a lifecycle listener on PayApplication that forwards events only for the activity that is
   * the current instance's context. invokeAndKeepAlive keeps the JS callback usable for repeated
   * events.
   */
  @Override public void regiestCycle(final JSCallback callback) {
    try {
      PayApplication.getInstance().setPayViewLifecycleListener(new IPayViewLifecycleListener() {
        @Override public void onLifeCycle(Activity currentActivity, String lifecycle) {
          try {
            if (currentActivity != null
                && getWXSDKInstance() != null
                && getWXSDKInstance().getContext() == currentActivity) {
              if (callback != null) {
                YKPayLog.debug("VipPayBaseModule", "life  " + lifecycle);
                callback.invokeAndKeepAlive(lifecycle);
              }
            }
          } catch (Exception e) {
            PayException.getInstance().setExceptionMsg(e);
          }
        }
      });
    } catch (Exception e) {

      e.printStackTrace();
    }
  }

  @Override public void setTag(Object tag) {
    this.tag = tag;
  }

  public Object getTag() {
    return tag;
  }

  /**
   * Subclasses decide how an H5 url or a native route string is opened. The base class calls these
   * with the instance's context.
   */
  protected abstract void openH5(Context context, String param);

  protected abstract void openNative(Context context, String param);
}
