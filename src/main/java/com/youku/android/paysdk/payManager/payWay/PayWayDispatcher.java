/*
 * Routes a DoPayData order to one of several payment flows and relays each flow's outcome to the
 * handler held by payManager.PayManager. startPay reports the INIT state and then picks a flow:
 * channel params that PayCommonUtil.isHttpUrl accepts go to startSeriesPay, and otherwise the
 * pay_channel code selects Weixin key=value parsing, Alipay, or a CMB JSON request, with unmatched
 * codes falling back to Alipay. Each flow builds a PayEntity and a VIP PayPackageRegiestEntity for
 * the current page, then calls the payWays PayManager.startPay with a mode number and a listener.
 * The listeners turn results into handler Messages whose what codes and payloads the handler
 * interprets. The single shared instance holds one flag that, when remote config enables it,
 * blocks overlapping Alipay launches.
 */
package com.youku.android.paysdk.payManager.payWay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cmbapi.e_2;

import com.alibaba.fastjson.JSON;
import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.PayUiManager;
import com.youku.android.paysdk.core.PayResult;
import com.youku.android.paysdk.core.manager.PayCoreManager;
import com.youku.android.paysdk.payManager.PayManager;
import com.youku.android.paysdk.payManager.entity.DoPayData;
import com.youku.android.paysdk.payWays.entity.AliPayEntity;
import com.youku.android.paysdk.payWays.entity.CMBPayEntity;
import com.youku.android.paysdk.payWays.entity.PayEntity;
import com.youku.android.paysdk.payWays.entity.PayMessageEntity;
import com.youku.android.paysdk.payWays.entity.PayPackageRegiestEntity;
import com.youku.android.paysdk.payWays.entity.WeiXinPayEntity;
import com.youku.android.paysdk.payWays.payManager.IPayStatusListener;
import com.youku.android.paysdk.payWays.payManager.PayPackageRegiest;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.android.paysdk.util.PayConfig;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付的调度中心
 */
public class PayWayDispatcher {

    /**
     * Set only when the aliPayIntercept config is "true"; it is cleared by the Alipay listener, by
     * an exception in startAliPay, or at the start of any call made while the config is not
     * "true".
     */
    private boolean aliPayInProgress = false;

    private PayWayDispatcher(){}

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization runs that creation once even with concurrent callers.
     */
    private static class InstanceHolder{
        private static final PayWayDispatcher instance = new PayWayDispatcher();
    }

    public static PayWayDispatcher getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * 支付入口
     *
     * @param payData 统一数据
     */
    public void startPay(final DoPayData payData) {
        // A null payData returns before any log, report or INIT result, so the caller gets no
        // signal at all.
        if (payData == null) {
            return;
        }
        try {
            YKPayLog.debug("hwp", "支付数据===" + JSON.toJSONString(payData));
            PayAlarmReporter.reportVipPay(payData.getReportPayChannel(), "init", "sdkPay", "", payData == null ? "" : payData.getTrade_id());
            // INIT is dispatched before a flow is chosen, so PayCoreManager listeners see it even
            // when the chosen flow then throws.
            PayCoreManager.getInstance().dispatchResult(new PayResult(PayResult.State.INIT, payData));

            // The URL test runs before any channel check, so URL-shaped params take the series
            // flow; for example pay_channel "103" with a URL goes to startSeriesPay, not
            // startWeixinPay.
            if (PayCommonUtil.isHttpUrl(payData.getChannel_params())) {
                startSeriesPay(payData);
            } else if ("103".equals(payData.getPay_channel())) {
                startWeixinPay(payData.getChannel_params(), payData.getTrade_id());
            } else if ("106".equals(payData.getPay_channel())) {
                startAliPay(payData);
            } else if ("33".equals(payData.getPay_channel())){
                startCmbPay(payData);
            } else if ("804".equals(payData.getPay_channel())){
                // 该渠道不在这里拉起支付
            } else {
                // Any code not matched above, null included, falls back to the Alipay flow with
                // the raw channel params.
                startAliPay(payData);
            }

            // 支付埋点
            PayAlarmReporter.reportUserAction("开始唤起支付", "渠道=" + payData.getReportPayChannel() + "  交易id="
                    + payData.getTrade_id());
        } catch (Exception e) {
            // Any Exception from the flows, including the IllegalArgumentException from
            // startCmbPay, ends here: it is recorded as GO_PAY and not rethrown, and the start-pay
            // report above is skipped.
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.GO_PAY);
        }
    }

    /**
     * Builds a CMB request from channel params given as JSON, posts the optional waiting URL to
     * the handler, then launches with mode 6 or 5 depending on signAndPay.
     */
    private void startCmbPay(final DoPayData payData) {
        PayEntity payEntity = new PayEntity();
        String channelParams = payData.getChannel_params();
        payEntity.orderId = payData.getTrade_id();

        try{
            JSONObject js = new JSONObject(channelParams);
            // For a postParam of {"jsonRequestData":"abc"} the request string becomes
            // "jsonRequestData=abc"; a missing jsonRequestData key gives "jsonRequestData=",
            // because optString returns an empty string.
            String requestData = "jsonRequestData=" + js.optJSONObject("postParam").optString("jsonRequestData");
            payEntity.CMBPayEntity = new CMBPayEntity();
            payEntity.CMBPayEntity.cmbRequest = new e_2();
            payEntity.CMBPayEntity.cmbRequest.cW = requestData;
            payEntity.CMBPayEntity.cmbRequest.method = "pay";
            payEntity.CMBPayEntity.cmbRequest.dY = true;
            payEntity.CMBPayEntity.cmbRequest.cX = js.optString("jumpUrl");
            payEntity.CMBPayEntity.cmbRequest.cY = js.optString("url");

            PayPackageRegiestEntity payPackageRegiestEntity = new PayPackageRegiestEntity();
            payPackageRegiestEntity.setUser(PayPackageRegiest.VIP);
            payPackageRegiestEntity.setPage(PayUiManager.getInstance().getCurrentPage());
            final String signAndPay = js.optString("signAndPay");
            String cmbUrl = js.optString("waitingUrl");
            // Message 32 carrying the waiting URL is queued before the launch call, so the handler
            // receives it ahead of any message 31 from the listener.
            if (!TextUtils.isEmpty(cmbUrl)) {
                Message msg = new Message();
                msg.what = 32;
                msg.obj = cmbUrl;
                PayManager.getInstance().getHandler().sendMessage(msg);
            }
            if ("1".equals(signAndPay)) {//1.签约并支付
                // Mode 6 is used only when signAndPay is exactly "1"; any other value, including
                // the empty string that optString returns for a missing key, takes mode 5 below.
                com.youku.android.paysdk.payWays.payManager.PayManager.getInstance().startPay(PayApplication.getInstance().getCurrentActivity(), payPackageRegiestEntity,
                        6, payEntity, new IPayStatusListener() {
                            @Override
                            public void onResponse(PayMessageEntity payMessageEntity) {
                                // A non-null result is forwarded as message 31 carrying payCode
                                // unless payCode is "-110", in which case nothing is sent; the
                                // mode 5 listener below behaves the same way.
                                if (payMessageEntity != null && !"-110".equals(payMessageEntity.payCode)) {
                                    if (PayManager.getInstance().getHandler() == null) return;
                                    Message msg = Message.obtain();
                                    msg.obj = payMessageEntity.payCode;
                                    msg.what = 31;

                                    if (PayManager.getInstance().getHandler() != null) {
                                        PayManager.getInstance().getHandler().sendMessage(msg);
                                    }
                                }
                            }
                        });
            } else {//2.仅支付
                com.youku.android.paysdk.payWays.payManager.PayManager.getInstance().startPay(PayApplication.getInstance().getCurrentActivity(), payPackageRegiestEntity,
                        5, payEntity, new IPayStatusListener() {
                            @Override
                            public void onResponse(PayMessageEntity payMessageEntity) {
                                if (payMessageEntity != null && !"-110".equals(payMessageEntity.payCode)) {
                                    if (PayManager.getInstance().getHandler() == null) return;
                                    Message msg = Message.obtain();
                                    msg.obj = payMessageEntity.payCode;
                                    msg.what = 31;

                                    if (PayManager.getInstance().getHandler() != null) {
                                        PayManager.getInstance().getHandler().sendMessage(msg);
                                    }
                                }
                            }
                        });
            }

        }catch (JSONException e){
            // A parse failure is recorded as DATA_PARSE, then rethrown as IllegalArgumentException
            // carrying the raw params, which startPay's catch records again as GO_PAY.
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.DATA_PARSE);
            throw new IllegalArgumentException("getChannel_params:" + channelParams);
        }
    }

    /**
     * 渠道参数为网页地址时发起的支付
     *
     * @param payData 统一数据
     */
    private void startSeriesPay(final DoPayData payData) {
        // Runs when the channel params are a URL: after notifying the handler, channels "100",
        // "106" and "111" open payUrl in mode 2, and "103" opens the params themselves in mode 4.
        if (payData == null) {
            return;
        }
        YKPayLog.info("PayWayCenter", "performOrderTypeSeries()  " + JSON.toJSONString(payData));
        {
            // Message 21 is sent only when a handler exists; its obj is mapped from pay_channel,
            // so "100" and "111" give "105", "103" gives "107", any other non-null code gives a
            // fixed string, and a null pay_channel leaves obj null.
            if (PayManager.getInstance().getHandler() != null) {
                Message msg = Message.obtain();
                msg.what = 21;
                if (payData.getPay_channel() != null) {
                    if ("100".equals(payData.getPay_channel())) {
                        msg.obj = "105";
                    } else if ("103".equals(payData.getPay_channel())) {
                        msg.obj = "107";
                    }

                    else if ("111".equals(payData.getPay_channel())) {
                        msg.obj = "105";
                    } else if ("33".equals(payData.getPay_channel())) {
                        msg.obj = "???";
                    } else {
                        msg.obj = "";
                    }
                }

                PayManager.getInstance().getHandler().sendMessage(msg);
            }
        }
        final PayPackageRegiestEntity payPackageRegiestEntity = new PayPackageRegiestEntity();
        payPackageRegiestEntity.setUser(PayPackageRegiest.VIP);
        payPackageRegiestEntity.setPage(PayUiManager.getInstance().getCurrentPage());

        if (payData.getPay_channel() != null
                && (payData.getPay_channel().equals("100") || payData.getPay_channel().equals("106") || payData.getPay_channel().equals(
                "111"))) {// 网页支付
            PayEntity payEntity = new PayEntity();
            payEntity.setWebPayUrl(payData.getPayUrl());
            // Here payUrl is the page to open and channel_params travels along as the response
            // field, unlike the "103" branch below.
            payEntity.response = payData.getChannel_params();
            com.youku.android.paysdk.payWays.payManager.PayManager.getInstance().startPay(PayApplication.getInstance().getCurrentActivity(), payPackageRegiestEntity, 2, payEntity, new IPayStatusListener() {
                @Override
                public void onResponse(PayMessageEntity payMessageEntity) {
                    // Web flows report back only for payCode "-110", as the empty message 22; the
                    // listener drops every other result.
                    if (payMessageEntity != null && "-110".equals(payMessageEntity.payCode)
                            && PayManager.getInstance().getHandler() != null) {
                        PayManager.getInstance().getHandler().sendEmptyMessage(22);
                    }
                }
            });
        } else if (payData.getPay_channel() != null && payData.getPay_channel().equals("103")) {// 微信H5支付
            PayEntity payEntity = new PayEntity();
            payEntity.setWebPayUrl(payData.getChannel_params());
            com.youku.android.paysdk.payWays.payManager.PayManager.getInstance().startPay(PayApplication.getInstance().getCurrentActivity(), payPackageRegiestEntity, 4, payEntity, new IPayStatusListener() {
                @Override
                public void onResponse(PayMessageEntity payMessageEntity) {
                    if (payMessageEntity != null && "-110".equals(payMessageEntity.payCode)
                            && PayManager.getInstance().getHandler() != null) {
                        PayManager.getInstance().getHandler().sendEmptyMessage(22);
                    }
                }
            });
        } else if (payData.getPay_channel() != null && payData.getPay_channel().equals("xxx")) {
        }
        // Reached for every non-null payData, including channels that launched nothing, so this
        // report marks entry to the method rather than a launch.
        PayAlarmReporter.reportUserAction("开始连续包月支付", "渠道=" + payData.getReportPayChannel() + "  交易id="
                + payData.getTrade_id());
    }

    /**
     * Parses Weixin fields from an ampersand-separated key=value string and launches in mode 3,
     * reporting results as message 23 or 22; exceptions are recorded here and never reach
     * startPay's catch.
     */
    private void startWeixinPay(String channelParams, String trade_id) {
        try {
            if (!TextUtils.isEmpty(channelParams)) {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                // For "partnerid=p1&sign=a=b&junk" the map gets partnerid to p1 and sign to a=b:
                // each piece splits at its first '=', and a piece without '=' is skipped.
                String[] channelarr = channelParams.split("&");
                for (int i = 0; i < channelarr.length; i++) {
                    String keyvalue = channelarr[i];
                    int index = keyvalue.indexOf("=");
                    // index > 0 also drops pieces that start with '=', since they have no key; a
                    // repeated key keeps its last value.
                    if (index > 0) {
                        paramsMap.put(keyvalue.substring(0, index), keyvalue.substring(index + 1, keyvalue.length()));
                    }
                }
                if (paramsMap.size() > 0) {

                    WeiXinPayEntity weixinObj = new WeiXinPayEntity();
                    // A key absent from the map leaves the matching request field null; nothing
                    // here checks that all six are present.
                    weixinObj.req.partnerId = paramsMap.get("partnerid");
                    weixinObj.req.prepayId = paramsMap.get("prepayid");
                    weixinObj.req.nonceStr = paramsMap.get("noncestr");
                    weixinObj.req.timeStamp = paramsMap.get("timestamp");
                    weixinObj.req.packageValue = paramsMap.get("package");
                    weixinObj.req.sign = paramsMap.get("sign");

                    PayEntity payEntity = new PayEntity();
                    payEntity.setWeiXinPayEntity(weixinObj);
                    payEntity.orderId = trade_id;

                    PayPackageRegiestEntity payPackageRegiestEntity = new PayPackageRegiestEntity();
                    payPackageRegiestEntity.setUser(PayPackageRegiest.VIP);
                    payPackageRegiestEntity.setPage(PayUiManager.getInstance().getCurrentPage());
                    com.youku.android.paysdk.payWays.payManager.PayManager.getInstance().startPay(PayApplication.getInstance().getCurrentActivity(), payPackageRegiestEntity,
                            3, payEntity, new IPayStatusListener() {
                                @Override
                                public void onResponse(PayMessageEntity obj) {
                                    // The end report is logged for every callback, null included,
                                    // before the code decides whether to message the handler.
                                    if (obj != null) {
                                        PayAlarmReporter.reportUserAction("微信支付结束", JSON.toJSONString(obj));
                                    } else {
                                        PayAlarmReporter.reportUserAction("微信支付结束", "obj is null");
                                    }
                                    // A null result or an empty payCode sends nothing; "-110"
                                    // sends the empty message 22, and any other code goes out as
                                    // message 23 with the code as obj.
                                    if (obj != null && !TextUtils.isEmpty(obj.payCode)) {
                                        if (!"-110".equals(obj.payCode)) {
                                            if (PayManager.getInstance().getHandler() == null) {
                                                return;
                                            }
                                            Message msg = Message.obtain();
                                            msg.obj = obj.payCode;
                                            msg.what = 23;
                                            if (PayManager.getInstance().getHandler() != null) {
                                                PayManager.getInstance().getHandler().sendMessage(msg);
                                            }
                                        } else {
                                            if (PayManager.getInstance().getHandler() != null) {
                                                PayManager.getInstance().getHandler().sendEmptyMessage(22);
                                            }
                                        }
                                    }
                                }
                            });
                }
                // Logged even when no piece parsed and nothing was launched.
                PayAlarmReporter.reportUserAction("开始微信支付", channelParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Recorded as START_PAY_WEIXIN_FAILUE and swallowed, so startPay still goes on to its
            // own start-pay report.
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.START_PAY_WEIXIN_FAILUE);
        }
    }

    /**
     * Launches Alipay in mode 0 with the raw channel params; when config enables interception, an
     * overlapping call is ignored until the listener or an exception clears aliPayInProgress.
     */
    private void startAliPay(final DoPayData payData) {
        // 检验避免多次拉起支付宝
        String isNeedIntercept = PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "aliPayIntercept",
                "false");
        // 当为false的时候，将状态置为false
        if (!"true".equals(isNeedIntercept)) {
            // With interception off, the flag is forced false on every call, so a flag left set by
            // an earlier intercepting call cannot block this one.
            aliPayInProgress = false;
        }
        // A null payData returns before the flag is set, so it cannot leave the flag stuck true.
        if (aliPayInProgress || payData == null) {
            return;
        }

        if ("true".equals(isNeedIntercept)) {
            // The flag is set before launching, so a second call that arrives before the listener
            // fires returns at the check above.
            aliPayInProgress = true;
        }
        try {
            AliPayEntity AliobjEntity = new AliPayEntity();
            AliobjEntity.setChannel_params(payData.getChannel_params());

            PayEntity payEntity = new PayEntity();
            payEntity.setAliPayEntity(AliobjEntity);
            payEntity.orderId = payData.getTrade_id();

            PayPackageRegiestEntity payPackageRegiestEntity = new PayPackageRegiestEntity();
            payPackageRegiestEntity.setUser(PayPackageRegiest.VIP);
            payPackageRegiestEntity.setPage(PayUiManager.getInstance().getCurrentPage());
            com.youku.android.paysdk.payWays.payManager.PayManager.getInstance().startPay(PayApplication.getInstance().getCurrentActivity(), payPackageRegiestEntity,
                    0, payEntity, new IPayStatusListener() {
                        @Override
                        public void onResponse(PayMessageEntity obj) {
                            // Only a non-null result that has payExtr and a payCode other than
                            // "-110" is forwarded, as message 26.
                            if (obj != null && obj.payExtr != null && !"-110".equals(obj.payCode)) {
                                if (obj == null) return;
                                Message msg = Message.obtain();
                                msg.what = 26;

                                Bundle bundle = new Bundle();
                                // The handler gets payExtr's toString under "result" and the
                                // original payData under "paydata"; putSerializable requires
                                // DoPayData to implement Serializable.
                                bundle.putString("result", obj.payExtr.toString());
                                bundle.putSerializable("paydata", payData);
                                msg.setData(bundle);

                                if (PayManager.getInstance().getHandler() != null) {
                                    PayManager.getInstance().getHandler().sendMessage(msg);
                                }
                            }
                            // The flag is cleared on every callback, including "-110" and null
                            // results, so any reply allows the next Alipay launch.
                            aliPayInProgress = false;
                        }
                    });
            PayAlarmReporter.reportUserAction("开始支付宝支付", JSON.toJSONString(payData));
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag here keeps an exception during setup or launch from leaving later
            // Alipay calls blocked.
            aliPayInProgress = false;
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.START_PAY_ALI_FAILLUE);
        }

    }
}
