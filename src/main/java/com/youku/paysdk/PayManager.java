/*
 * Runs one payment at a time, from creating the order to reporting the result. An order is created
 * in one of three ways: a plain HTTP URL, an MTOP order-create request with a product list, or an
 * MTOP single-show request; the response is stored in doPayData. performPay2 then hands the
 * channel parameters to the matching client: PayTask, an IWXAPI PayReq or OpenWebview, CMBApi, or
 * a VIEW intent. Success reported by PayTask or the IWXAPI callbacks is checked with an
 * order-detail query before the caller hears of it, while a zero-price (skipPay) order is reported
 * as paid at once. A doPay*, doPayMtop or requestTrade call must first store the activity and
 * handler, since the private mHandler drops every message while activity is null and forwards
 * outcomes to the caller's handler as codes 1100 to 1105.
 */
package com.youku.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cmbapi.CMBApi;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.taobao.android.nav.Nav;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youku.appalarm.AlarmHelper;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.middlewareservice.provider.vip.PayTaskRunnerProxy;
import com.youku.middlewareservice.provider.youku_resource.YoukuUIProviderProxy;
import com.youku.network.HttpIntent;
import com.youku.network.IHttpRequest;
import com.youku.paysdk.data.ResultChecker;
import com.youku.paysdk.entity.DoPayData;
import com.youku.paysdk.entity.PayHandlerMessageObjEntity;
import com.youku.android.paysdk.payManager.entity.PaySDKErrorToAccsEntity;
import com.youku.android.paysdk.payManager.entity.VipAccsDataEntity;
import com.youku.paysdk.order.PayJsonParser;
import com.youku.paysdk.order.PayUrlBuilder;
import com.youku.paysdk.trade.order.create.MtopAlidmeXtopTradeOrderCreateRequest;
import com.youku.paysdk.trade.order.create.OrderCreateRequest;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateResponse;
import com.youku.android.paysdk.payManager.trad.entity.Product;
import com.youku.paysdk.trade.order.detail.MtopAlidmeXtopTradeOrderDetailRequest;
import com.youku.paysdk.trade.order.detail.MtopOrderCloseRequest;
import com.youku.android.paysdk.payManager.trad.entity.OrderCloseRequest;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderDetailRequestReq;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderDetailResponse;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderResponse;
import com.youku.paysdk.trade.vod.order.create.MtopAlidmeXtopTradeVodOrderCreateRequest;
import com.youku.android.paysdk.payManager.trad.entity.TradeVodOrderCreateRequestReq;
import com.youku.paysdk.util.LogUtils2;
import com.youku.paysdk.util.OrangeConfig;
import com.youku.paysdk.util.PayTrackUtils;
import com.youku.paysdk.util.PayUtils;
import com.youku.paysdk.util.VipPluginFragment;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeVserveTicketExchangeResponse;
import com.youku.phone.AppFlags;
import com.youku.phone.keycenter.AppKeys;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;
import com.youku.service.launch.ILaunch;
import com.youku.service.util.NetworkUtils2;
import com.youku.vip.lib.entity.BizData;
import com.youku.vip.lib.http.HttpResponse;
import com.youku.vip.lib.http.VipHttpHelper;
import com.youku.vip.lib.utils.JsonUtils;
import com.youku.vip.lib.utils.PayMonitorUtils;
import com.youku.vip.lib.utils.VipVersionConfig;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all payment state in one object reached through getInstance(). The public static strings
 * describe the current purchase to other code and outlive any instance until clear() empties most
 * of them.
 */
public final class PayManager {
    /**
     * Guards only the lazy creation in getInstance; clear() nulls the instance without taking this
     * lock.
     */
    private static final Object lock = new Object();
    public static String payMethod = "";//支付方式
    public static String productType = "";//付费类型
    public static String vipPayTag = "";
    public static String periods = "";//购买期数
    public static String productCode = "";//商品代码
    private static PayManager instance = null;
    /**
     * Overwritten by createOrderByMtop whenever the request carries a non-empty biz. clear() does
     * not reset it, so the last value stays until another MTOP order sets one.
     */
    public static String biz = "default";
    private String vipId = "";
    /**
     * True while a URL order request is in flight, and startDianboPay refuses to start another
     * while it is set. The onComplete and onFailed(int, String) callbacks of requestDoPayUrl2 and
     * resetPayState put it back to false.
     */
    private boolean isRequestingDoPay = false;
    private IHttpRequest httpRequest = null;
    /**
     * The current order: channel parameters, trade id, pay channel and pay URL. It is null from
     * resetPayState until an order response arrives, which is why readers fall back to "" for the
     * trade id.
     */
    private DoPayData doPayData = null;
    public boolean isDoPayCancelled = false;
    public boolean isPayFinished = false;
    public String appid = "";
    public String extra = "";
    private Activity activity = null;
    /**
     * Channel code used for monitoring reports. payByMtop may store a remapped code here while the
     * order itself is created with the request's own channel.
     */
    private String payChannel = "";
    /**
     * Created and registered once by registerCmbReceiver on the application context.
     */
    PayCMBResultReceiver cmbResultReceiver = null;
    private String sourcePage = "";
    /**
     * The caller's handler, which receives the 110x outcome codes. Each doPay*, doPayMtop or
     * requestTrade call replaces it, and clear() removes it.
     */
    private Handler handler = null;
    /**
     * requestTrade skips its query while this is true; cancelQuery puts it back to false.
     */
    private boolean isQuerying = false;
    private IHttpRequest queryRequest = null;
    private ResultChecker resultChecker = null;
    /**
     * Set while a PayTask run is pending. It blocks a second performAlipay2 and also decides
     * whether the worker posts its result, so clearing it early (resetPayState, clear) makes an
     * unfinished run drop its result.
     */
    private boolean isAliPaying = false;
    /**
     * Created lazily by initWxApi with whatever activity is current at that moment, and kept until
     * releaseWxApi. performWXAppPay and the OpenWebview path in performOrderTypeSeries2 use it.
     */
    private IWXAPI wxApi = null;

    /**
     * Returns the same object until clear() nulls the reference. The next call then builds a fresh
     * PayManager whose instance fields start at their defaults, while the static fields keep
     * whatever clear() left in them.
     */
    public static PayManager getInstance() {
        synchronized (lock) {
            if (instance != null) {
                return instance;
            }
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Hands the order in doPayData to the client for its channel, and does nothing unless both
     * doPayData and activity are set. Channel parameters that form an http URL go to
     * performOrderTypeSeries2 whatever the channel. Otherwise channel "103" goes to
     * performWXAppPay, "33" to performCmbPay, and any other channel, "100" included, to
     * performAlipay2, with the parameters used as the PayTask order string.
     */
    public void performPay2() {
        LogUtils2.info("PayManager", "performPay()");
        if (doPayData != null && activity != null) {
            // The tag lookup keeps a single VipPluginFragment on the activity when performPay2
            // runs more than once. commitAllowingStateLoss lets the add go through even after the
            // activity has saved its state.
            if (activity.getFragmentManager().findFragmentByTag("VipPluginFragment") == null) {
                VipPluginFragment fragment = new VipPluginFragment();
                activity.getFragmentManager().beginTransaction().add(fragment, "VipPluginFragment").commitAllowingStateLoss();
            }
            // The sdkPay "init" stage is reported before routing, so each handed-off order gets
            // one init record whichever client is chosen.
            PayMonitorUtils.commitPaySuccessRate(payChannel, "init", "sdkPay", "", doPayData == null ? "" : doPayData.getTrade_id(), "");
            BizData data = new BizData(payChannel, "init", "sdkPay", "", doPayData == null ? "" : doPayData.getTrade_id(), "");
            PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
            if (PayUtils.isHttpUrl(doPayData.getChannel_params())) {
                performOrderTypeSeries2(doPayData.getPay_channel());
            } else {
                if ("103".equals(doPayData.getPay_channel())) {
                    performWXAppPay(doPayData.getChannel_params());
                } else if ("33".equals(doPayData.getPay_channel())){
                    performCmbPay(doPayData.getChannel_params());
                } else {
                    performAlipay2();
                }
            }
        }
    }

    /**
     * Reads a JSON object carrying postParam.jsonRequestData, jumpUrl, url, signAndPay and
     * waitingUrl, fills a CMBApi request from it, and either sends that request through CMBApi or
     * opens jumpUrl directly. A malformed JSON string is swallowed and nothing is launched. The
     * outcome is not read here; the order is queried later by onResumePayCheck when
     * needReturnToPage or pendingQuery is set.
     */
    public void performCmbPay(String params) {
        // 1.获取接入参数
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONObject postParam = jsonObject.optJSONObject("postParam");
            // The form body is the literal prefix jsonRequestData= followed by the raw nested
            // value, with no URL encoding applied here.
            String postData = "jsonRequestData=" + postParam.optString("jsonRequestData");

            // 2.构造请求参数类
            cmbapi.e_2 request = new cmbapi.e_2();
            request.cW = postData;
            request.method = "pay";
            request.dY = true;

            request.cX = jsonObject.optString("jumpUrl");
            request.cY = jsonObject.optString("url");

            String appPay = jsonObject.optString("signAndPay");
            String waitingUrlStr = jsonObject.optString("waitingUrl");
            // A non-empty waitingUrl arms showWaitingPage. The next failed or unconfirmed order
            // query then opens this page once instead of closing the order (see
            // handleQueryFailure).
            if (!TextUtils.isEmpty(waitingUrlStr)) {
                waitingUrl = waitingUrlStr;
                showWaitingPage = true;
            }
            boolean apppay = "1".equals(appPay);
            // Without an activity nothing is sent, though a waitingUrl read above stays stored.
            if (activity != null) {
                this.registerCmbReceiver(activity);
                CMBApi api = cmbapi.a_2.a(activity, "");
                // Decides whether the order is queried on the next onResumePayCheck. A non-empty
                // url gives true when jumpUrl is empty or CMBApi reports its app as not installed;
                // every other case copies signAndPay. Example: url "u" and an empty jumpUrl give
                // true, while an empty url with signAndPay "0" gives false.
                if (!TextUtils.isEmpty(request.cY) && (TextUtils.isEmpty(request.cX) || !api.isCMBAppInstalled())) {
                    needReturnToPage = true;
                } else {
                    needReturnToPage = apppay;
                }
                if (apppay) {
                    boolean isAbleJump = isPackageInstalled(activity);
                    if (isAbleJump && !TextUtils.isEmpty(request.cX)) {
                        String targetUri = request.cX + "&"+ request.cW;
                        Log.i("", "targetUri"+targetUri);
                        try {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(targetUri));
                            intent.setAction("android.intent.action.VIEW");
                            activity.startActivity(intent);//这里是调用招行app界面
                        } catch (Exception e) {
                            Log.d("PayManager", "Exception", e);
                        }
                    } else {
                        api.sendReq(request);
                    }
                } else {
                    api.sendReq(request);
                }

                // Attached only when the order will be re-queried on resume, as in performPay2.
                if (needReturnToPage) {
                    if (activity.getFragmentManager().findFragmentByTag("VipPluginFragment") == null) {
                        VipPluginFragment fragment = new VipPluginFragment();
                        activity.getFragmentManager().beginTransaction().add(fragment, "VipPluginFragment").commitAllowingStateLoss();
                    }
                }
                // Marks the hand-off so the next onPausePayCheck records one pull event.
                payInProgress = true;
                cmbapi.a_2.aX();
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Used when the channel parameters are an http URL. It first tells the caller, with code 1103
     * and the trade id, that an external page is about to open. For channels "100" and "106" it
     * opens payUrl with a VIEW intent when PayUtils.isAlipayInstalled is true and payUrl is
     * non-empty, and otherwise opens the channel parameters in a web view through ILaunch. Channel
     * "103" sends them as an OpenWebview request, and other channels get only the 1103 notice.
     */
    private void performOrderTypeSeries2(String pay_channel) {
        LogUtils2.info("PayManager", "performOrderTypeSeries()");
        String trade_id = doPayData == null ? "" : doPayData.getTrade_id();
        if (handler != null) {
            handler.obtainMessage(1103, trade_id).sendToTarget();
        }
        // The && terms bind before ||, so this reads as channel equals "100" or channel equals
        // "106".
        if (pay_channel != null && (pay_channel.equals("100"))
                || pay_channel != null && (pay_channel.equals("106"))) {//支付宝
            if (PayUtils.isAlipayInstalled(activity) && !TextUtils.isEmpty(doPayData.getPayUrl())) {
                try {
                    // Set before the launch; a throwing startActivity is only logged, leaving the
                    // flag set.
                    payInProgress = true;
                    Uri uri = Uri.parse(doPayData.getPayUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(it);
                } catch (Throwable e) {
                    LogUtils2.info("PayManager", "error e = " + e.getMessage());
                }
            } else {
                // ILaunch is looked up from ServiceLocator on each call. The web view gets the raw
                // channel parameters, not payUrl.
                ILaunch mILaunch = (ILaunch) ServiceLocator.getService(ILaunch.class);
                mILaunch.goWebView(activity, doPayData.getChannel_params());
            }
        } else if (pay_channel != null && (pay_channel.equals("103"))) {
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = doPayData.getChannel_params();
            // wxApi was created by initWxApi when the "103" flow started; startVodPay, payByMtop
            // and startDianboPay all prepare it before ordering on that channel.
            wxApi.sendReq(req);
        }
    }

    /**
     * Entry point for an error code passed in from outside. It is posted as what 7, so
     * handleWxPayResultWithAlarm runs on mHandler's thread, and it is dropped when no activity is
     * attached.
     */
    public void onWxAppPayErrCode(String errCode) {
        LogUtils2.info("PayManager", "performWXAppPayErrCode().errCode:" + errCode + ",activity:" + activity);
        if (activity != null) {
            mHandler.obtainMessage(7, errCode).sendToTarget();
        }
    }

    /**
     * Turns a BaseResp into an error code string and posts it as what 6 for handleWxPayResult. A
     * PayResp whose non-empty prepayId differs from the prepayid in the current doPayData is
     * ignored, so a callback for another order cannot settle this one. Example: current parameters
     * prepayid=p1 and a response prepayId of p2 post nothing. An empty response prepayId skips the
     * comparison, and exceptions are printed, not rethrown.
     */
    public void onPayResponse(BaseResp resp) {
        try {
            if (activity != null && resp != null) {
                String errCode = "";
                if (resp instanceof PayResp) {
                    PayResp payResp = (PayResp) resp;
                    if (payResp != null) {
                        errCode = String.valueOf(payResp.errCode);
                        if (!TextUtils.isEmpty(payResp.prepayId) && !payResp.prepayId.equals(getPrepayId(doPayData))) {
                            Log.d("PayManager", "wx prepayid common");
                            return;
                        }
                    }
                } else {
                    errCode = String.valueOf(resp.errCode);
                }
                if (mHandler != null) {
                    mHandler.obtainMessage(6, errCode).sendToTarget();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the channel parameters into key=value pairs joined by '&', cutting each pair at its
     * first '='. Example: "prepayid=p1&sign=a=b&flag" maps prepayid to "p1" and sign to "a=b" and
     * drops "flag"; a pair without '=' or with an empty key is skipped. Missing keys leave the
     * matching PayReq field null, and the app id comes from AppKeys, not from the parameters. The
     * request is sent only when at least one pair parsed and wxApi exists.
     */
    private void performWXAppPay(String params) {
        LogUtils2.info("PayManager", "performWXApp().params:" + params);
        if (!TextUtils.isEmpty(params)) {
            HashMap paramsMap = new HashMap();
            String[] paramsList = params.split("&");
            String[] arr$ = paramsList;
            int index$ = 0;
            for (int length$ = paramsList.length; index$ < length$; ++index$) {
                String p = arr$[index$];
                int pos = p.indexOf("=");
                if (pos > 0) {
                    String key = p.substring(0, pos);
                    String value = p.substring(pos + 1, p.length());
                    paramsMap.put(key, value);
                }
            }
            if (paramsMap.size() > 0 && wxApi != null) {
                PayReq req = new PayReq();
                req.appId = AppKeys.getWeixinAppId();
                req.partnerId = (String) paramsMap.get("partnerid");
                req.prepayId = (String) paramsMap.get("prepayid");
                req.nonceStr = (String) paramsMap.get("noncestr");
                req.timeStamp = (String) paramsMap.get("timestamp");
                req.packageValue = (String) paramsMap.get("package");
                req.sign = (String) paramsMap.get("sign");
                // Set just before sending, so the pause caused by the client opening is recorded.
                payInProgress = true;
                wxApi.sendReq(req);
                LogUtils2.info("PayManager", "performWXApp().paramsMap:" + paramsMap);
            }
        }
    }

    /**
     * Runs PayTask.pay with the channel parameters on the PayConstants.payName task group through
     * PayTaskRunnerProxy, because pay blocks until the payment UI returns. A call while
     * isAliPaying is already true is ignored. The worker posts what 1 with the raw result, null
     * after an exception, to mHandler, which runs handleAlipayResult.
     */
    private void performAlipay2() {
        LogUtils2.info("PayManager", "performAlipay().isAliPaying:" + isAliPaying);
        if (!isAliPaying) {
            isAliPaying = true;
            payInProgress = true;
            Runnable alipayRegister = new Runnable() {
                @Override
                public void run() {
                    Message message;
                    String result = null;
                    try {
                        LogUtils2.info("PayManager", "Thread.run.start:isAliPaying:" + isAliPaying);
                        // Rechecked inside the task: if resetPayState or clear has already cleared
                        // the flag, PayTask is never created.
                        if (isAliPaying) {
                            PayTask alipay = new PayTask(activity);
                            result = alipay.pay(doPayData.getChannel_params(), true);
                        }
                        LogUtils2.info("PayManager", "Thread.run.end:isAliPaying:" + isAliPaying);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils2.info("PayManager", "Thread.isAliPaying:" + isAliPaying + ",Exception:" + e);
                    } finally {
                        LogUtils2.info("PayManager", "Thread.finally:isAliPaying:" + isAliPaying + ",result:" + result);
                        // Only a run that is still current posts its result. The flag is then
                        // cleared in every case, which reopens performAlipay2.
                        if (isAliPaying) {
                            message = new Message();
                            message.what = 1;
                            message.obj = result;
                            mHandler.sendMessage(message);
                        }

                        isAliPaying = false;
                    }

                }
            };
            PayTaskRunnerProxy.initTaskGroup(PayConstants.payName, 1);
            PayTaskRunnerProxy.runTask(PayConstants.payName, "YKPay-paySdk", TaskType.NORMAL, Priority.IMMEDIATE, alipayRegister);
        }
    }

    /**
     * Decides the outcome of a PayTask result string; an empty string is a failure with report
     * code 6012. Otherwise ResultChecker parses it. A positive isPayOk sets isPaySuccess and asks
     * the server through checkOrderStateByMtop instead of reporting success directly. Any other
     * status is reported, sent to ACCS through sendPayErrorToAccs and posted as what 291.
     */
    private void handleAlipayResult(String result) {
        LogUtils2.info("PayManager", "handlePayResult...result:" + result);
        String trade_id;
        if (TextUtils.isEmpty(result)) {
            // The failure is posted on mHandler only when a caller handler is attached; with none,
            // the flow stops here.
            if (handler != null) {
                trade_id = doPayData == null ? "" : doPayData.getTrade_id();
                mHandler.obtainMessage(291, trade_id).sendToTarget();
                LogUtils2.info("PayManager", "handlePayResult...sendMessage:ALIPAY_PAY_FAIL,trade_id:" + trade_id);
                PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "sdkPay", "6012", trade_id, "");
                BizData data = new BizData(payChannel, "failed", "sdkPay", "6012", trade_id, "");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
            }
        } else {
            resultChecker = new ResultChecker(result);
            isPaySuccess = resultChecker.isPayOk();
            if (isPaySuccess) {
                trade_id = doPayData == null ? "" : doPayData.getTrade_id();
                LogUtils2.info("PayManager", "handlePayResult.SUCCESS.payProduct:" + productType + ",trade_id:" + trade_id);
                PayMonitorUtils.commitPaySuccessRate(payChannel, "success", "sdkPay", "", trade_id, "");
                BizData data = new BizData(payChannel, "success", "sdkPay", "", trade_id, "");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                checkOrderStateByMtop(trade_id);
            } else {
                // From here trade_id holds the PayTask result status, not an order id; the order
                // id used in reports and messages is orderId.
                trade_id = resultChecker.getResultStatus();
                LogUtils2.info("PayManager", "handlePayResult...resultStatus:" + trade_id);
                String orderId = doPayData == null ? "" : doPayData.getTrade_id();
                PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "sdkPay", trade_id, orderId, "");
                BizData data = new BizData(payChannel, "failed", "sdkPay", trade_id, orderId, "");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                sendPayErrorToAccs(payChannel, trade_id, orderId);
                LogUtils2.info("PayManager", "handlePayResult...memo:" + resultChecker.getMemo());
                if (handler != null) {
                    mHandler.obtainMessage(291, orderId).sendToTarget();
                }

                LogUtils2.info("PayManager", "handlePayResult...sendMessage:ALIPAY_PAY_FAIL,trade_id:" + orderId);
                if (resultChecker.getResultStatus() != null && resultChecker.getResultStatus() != "9000" && resultChecker.getResultStatus() != "6001") {
                    String msg = "";
                    if (resultChecker.getResultStatus() == "8000") {
                        msg = "支付宝SDK正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
                    } else if (resultChecker.getResultStatus() == "4000") {
                        msg = "";
                    } else if (resultChecker.getResultStatus() == "6002") {
                        msg = "";
                    } else if (resultChecker.getResultStatus() == "6004") {
                        msg = "支付宝SDK支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
                    }

                    AlarmHelper.alarm("vip-pay-alipaysdkerror", resultChecker.getResultStatus(), msg);
                }
            }
        }
    }

    /**
     * Pulls prepayid out of the channel parameters with the same key=value parsing as
     * performWXAppPay. It returns "" when there is no data or no parameters. It returns null when
     * pairs parse but none is named prepayid, and onPayResponse then treats any non-empty response
     * id as a mismatch.
     */
    private String getPrepayId(DoPayData data) {
        String prepayId = "";
        try {
            if (data != null && !TextUtils.isEmpty(data.getChannel_params())) {
                HashMap paramsMap = new HashMap();
                String[] paramsList = data.getChannel_params().split("&");
                String[] arr$ = paramsList;
                int index$ = 0;
                for (int length$ = paramsList.length; index$ < length$; ++index$) {
                    String p = arr$[index$];
                    int pos = p.indexOf("=");
                    if (pos > 0) {
                        String key = p.substring(0, pos);
                        String value = p.substring(pos + 1, p.length());
                        paramsMap.put(key, value);
                    }
                }
                if (paramsMap.size() > 0) {
                    prepayId = (String) paramsMap.get("prepayid");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prepayId;
    }

    /**
     * Settles an error code from onPayResponse. "0" sets isPaySuccess and confirms through
     * checkOrderStateByMtop. Any other code is reported as failed with that code, sent to ACCS,
     * and posted as what 291 when a caller handler exists. Code "-1" also raises an alarm with
     * code "1007".
     */
    private void handleWxPayResult(String errCode) {
        LogUtils2.info("PayManager", "handleWXAppPayResult...errCode:" + errCode);

        try {
            String trade_id;
            if ("0".equals(errCode)) {
                isPaySuccess = true;
                trade_id = doPayData == null ? "" : doPayData.getTrade_id();
                LogUtils2.info("PayManager", "handleWXAppPayResult.SUCCESS.payProduct:" + productType + ",trade_id:" + trade_id);
                PayMonitorUtils.commitPaySuccessRate(payChannel, "success", "sdkPay", errCode, trade_id, "");
                BizData data = new BizData(payChannel, "success", "sdkPay", errCode, trade_id, "");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                checkOrderStateByMtop(trade_id);
            } else {
                trade_id = doPayData == null ? "" : doPayData.getTrade_id();
                PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "sdkPay", errCode, trade_id, "");
                BizData data = new BizData(payChannel, "failed", "sdkPay", errCode, trade_id, "");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                sendPayErrorToAccs(payChannel, errCode, trade_id);
                if (handler != null) {
                    mHandler.obtainMessage(291, trade_id).sendToTarget();
                }

                LogUtils2.info("PayManager", "handleWXAppPayResult...sendMessage:ALIPAY_PAY_FAIL,trade_id:" + trade_id);
                if ("-1".equals(errCode)) {
                    AlarmHelper.alarm("vip-pay-alipaysdkerror", "1007", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same success and failure flow as handleWxPayResult, for codes arriving through
     * onWxAppPayErrCode; only the alarm step differs.
     */
    private void handleWxPayResultWithAlarm(String errCode) {
        LogUtils2.info("PayManager", "handleWXAppPayResult...errCode:" + errCode);

        try {
            String trade_id;
            if ("0".equals(errCode)) {
                isPaySuccess = true;
                trade_id = doPayData == null ? "" : doPayData.getTrade_id();
                LogUtils2.info("PayManager", "handleWXAppPayResult.SUCCESS.payProduct:" + productType + ",trade_id:" + trade_id);
                PayMonitorUtils.commitPaySuccessRate(payChannel, "success", "sdkPay", errCode, trade_id, "");
                BizData data = new BizData(payChannel, "success", "sdkPay", errCode, trade_id, "");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                checkOrderStateByMtop(trade_id);
            } else {
                trade_id = doPayData == null ? "" : doPayData.getTrade_id();
                PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "sdkPay", errCode, trade_id, "");
                BizData data = new BizData(payChannel, "failed", "sdkPay", errCode, trade_id, "");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                sendPayErrorToAccs(payChannel, errCode, trade_id);
                if (handler != null) {
                    mHandler.obtainMessage(291, trade_id).sendToTarget();
                }

                LogUtils2.info("PayManager", "handleWXAppPayResult...sendMessage:ALIPAY_PAY_FAIL,trade_id:" + trade_id);
                if (errCode == "2") {
                    AlarmHelper.alarm("vip-pay-alipaysdkerror", "1007", "" + errCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a show order by requesting a prebuilt URL. resetPayState runs first, so an earlier
     * request is cancelled and stale mHandler messages are dropped before isRequestingDoPay is
     * raised. The loading indicator is shown only when the network is connected, and onComplete or
     * onFailed(int, String) dismisses it. A parsed DoPayData gets the chosen channel and is posted
     * as what 100 (performPay2); a null parse posts 101.
     */
    private void requestDoPayUrl2(final String url, final String pay_channel) {
        LogUtils2.info("PayManager", "requestDoPayUrl().pay_channel:" + pay_channel + ",url:" + url);
        PayMonitorUtils.commitPaySuccessRate(payChannel, "success", "slectPay", "", "", "dianbo");
        BizData data = new BizData(payChannel, "success", "slectPay", "", "", "dianbo");
        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
        PayMonitorUtils.commitPaySuccessRate(payChannel, "init", "creatOrder", "", "", "dianbo");
        BizData data2 = new BizData(payChannel, "init", "creatOrder", "", "", "dianbo");
        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
        resetPayState();
        final boolean isNetWorkConnected = NetworkUtils2.isNetworkConnected(activity);
        if (isNetWorkConnected) {
            YoukuUIProviderProxy.loadingShow(activity);
        }
        isRequestingDoPay = true;
        httpRequest = (IHttpRequest) ServiceLocator.getService(IHttpRequest.class, true);
        HttpIntent httpIntent = new HttpIntent(url, true);
        httpIntent.setCacheData(false);
        httpRequest.request(httpIntent, new IHttpRequest.RequestCallback() {
            @Override
            public void onComplete(IHttpRequest request) {
                String dataString = request.getDataString();
                LogUtils2.info("PayManager", "requestDoPayUrl...onSuccess...isCancel():" + request.isCancel() + ",dataString:" + dataString);
                YoukuUIProviderProxy.loadingDismiss();
                // A cancelled request is not parsed, but the flags below are still cleared.
                if (!request.isCancel()) {
                    PayJsonParser jsonParser = new PayJsonParser(dataString);
                    doPayData = jsonParser.parseDoPayData2();
                    LogUtils2.info("PayManager", "requestDoPayUrl...mDoPayData=" + String.valueOf(doPayData));
                    if (doPayData != null) {
                        doPayData.setPay_channel(pay_channel);
                        PayMonitorUtils.commitPaySuccessRate(payChannel, "success", "creatOrder", "", doPayData.getTrade_id(), "dianbo");
                        BizData data2 = new BizData(payChannel, "success", "creatOrder", "", doPayData.getTrade_id(), "dianbo");
                        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
                        mHandler.sendEmptyMessage(100);
                    } else {
                        PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "creatOrder", "2201", "", "dianbo");
                        BizData data3 = new BizData(payChannel, "failed", "creatOrder", "2201", "", "dianbo");
                        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data3));
                        mHandler.sendEmptyMessage(101);
                    }
                }

                isRequestingDoPay = false;
                httpRequest = null;
            }

            @Override
            public void onFailed(String opt) {
                LogUtils2.info("PayManager", "requestDoPayUrl...onFailed:" + opt);
                PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "creatOrder", "2202", "", "dianbo");
                BizData data = new BizData(payChannel, "failed", "creatOrder", "2202", "", "dianbo");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
            }

            @Override
            public void onFailed(int state, String failReason) {
                LogUtils2.info("PayManager", "requestDoPayUrl...onFailed.state:" + state + ",failReason:" + failReason);
                PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "creatOrder", "2203", "", "dianbo");
                BizData data = new BizData(payChannel, "failed", "creatOrder", "2203", "", "dianbo");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                // State 6 carries failReason as the message object, so case 101 shows it as the
                // tip text; other states show the default error tip.
                if (state == 6) {
                    mHandler.obtainMessage(101, failReason).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(101);
                }

                YoukuUIProviderProxy.loadingDismiss();
                isRequestingDoPay = false;
                httpRequest = null;
            }
        });
    }

    /**
     * Creates a subscription order through MTOP from the caller's OrderCreateRequest; payByMtop
     * has already checked that the product list is non-empty, which get(0) below depends on. A
     * success without a body posts 101 with report code 1205. Otherwise doPayData is filled from
     * the response (channel parameters, order id, pay URL) and from the request (channel, first
     * product's cycleBuyType). A failure posts 101 carrying the server's message.
     */
    private void createOrderByMtop(final String order_type, final String pay_channel, String vip_id, String periods, String pre_r_object_id, final OrderCreateRequest orderCreateRequest) {
        orderCreateRequest.setVipVersion(VipVersionConfig.vipVersion);
        LogUtils2.info("PayManager", "creatOrderByMtop pay_channel =" + pay_channel + " | order_type = " + order_type + " | orderCreateRequest = " + JSON.toJSONString(orderCreateRequest));
        PayMonitorUtils.commitPaySuccessRate(payChannel, "success", "slectPay", "", "", "vip");
        BizData data = new BizData(payChannel, "success", "slectPay", "", "", "vip");
        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
        PayMonitorUtils.commitPaySuccessRate(payChannel, "init", "creatOrder", "", "", "vip");
        BizData data2 = new BizData(payChannel, "init", "creatOrder", "", "", "vip");
        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
        // Event tracking uses the request's own channel argument, while monitoring uses
        // payChannel, which payByMtop may have remapped.
        PayTrackUtils.trackPayEvent(pay_channel, "init", "creatOrder", "", "");
        resetPayState();
        final boolean isNetWorkConnected = NetworkUtils2.isNetworkConnected(activity);
        if (isNetWorkConnected) {
            YoukuUIProviderProxy.loadingShow(activity);
        }
        // biz is only replaced by a non-empty value; an empty one keeps the previous biz.
        if (orderCreateRequest != null && !TextUtils.isEmpty(orderCreateRequest.getBiz())) {
            biz = orderCreateRequest.getBiz();
        }
        LogUtils2.info("PayManager", "creatOrderByMtop MtopAlidmeXtopTradeOrderCreateRequest");
        MtopAlidmeXtopTradeOrderCreateRequest request = new MtopAlidmeXtopTradeOrderCreateRequest();
        request.setReq(orderCreateRequest);
        VipHttpHelper.getInstance().requestWithoutUmid(request, MethodEnum.POST, OrderCreateResponse.class, new VipHttpHelper.HttpListener<OrderCreateResponse>() {
            @Override
            public void onSuccess(HttpResponse<OrderCreateResponse> httpResponse) {
                YoukuUIProviderProxy.loadingDismiss();
                OrderCreateResponse orderCreateResponse = null;
                if (httpResponse == null || httpResponse.body == null) {
                    mHandler.sendEmptyMessage(101);
                    PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "creatOrder", "1205", "", "vip");
                    BizData data2 = new BizData(payChannel, "failed", "creatOrder", "1205", "", "vip");
                    PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
                    PayTrackUtils.trackBizData(data2);
                    return;
                }
                orderCreateResponse = httpResponse.body;
                LogUtils2.info("PayManager", "orderCreateResponse = " + JSON.toJSONString(orderCreateResponse));
                if (doPayData == null) {
                    doPayData = new DoPayData();
                }
                doPayData.setChannel_params(orderCreateResponse.getPayChannelResponse());
                doPayData.setTrade_id(orderCreateResponse.getOrderId());
                doPayData.setPay_channel(orderCreateRequest.getPayChannel());
                doPayData.setOrder_type(order_type);
                doPayData.setCycleBuyType(((Product) orderCreateRequest.getProducts().get(0)).getCycleBuyType());
                doPayData.setPayUrl(orderCreateResponse.getPayUrl());
                PayMonitorUtils.commitPaySuccessRate(payChannel, "success", "creatOrder", "", doPayData.getTrade_id(), "vip");
                BizData data2 = new BizData(payChannel, "success", "creatOrder", "", doPayData.getTrade_id(), "vip");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
                PayTrackUtils.trackPayEvent(pay_channel, "success", "creatOrder", "", doPayData.getTrade_id());
                if (httpResponse != null && httpResponse.body != null) {
                    PayMonitorUtils.commitBizState("vippay", "", "", "", JSON.toJSONString(orderCreateRequest), JSON.toJSONString(httpResponse.body), "", "", "", "", "false", "");
                }
                // Example: skipPay "true" sends 1100 with the new order id straight to the caller,
                // skipping any client. Null, "" or "false" go to performPay2 through what 100.
                if (!TextUtils.isEmpty(orderCreateResponse.getSkipPay()) && orderCreateResponse.getSkipPay().endsWith("true")) {
                    LogUtils2.info("PayManager", "0 yuan order");
                    if (handler != null) {
                        handler.obtainMessage(1100, orderCreateResponse.getOrderId()).sendToTarget();
                    }
                } else {
                    LogUtils2.info("PayManager", "go third sdk pay");
                    mHandler.sendEmptyMessage(100);
                }

            }

            @Override
            public void onFailed(HttpResponse<OrderCreateResponse> httpResponse) {
                YoukuUIProviderProxy.loadingDismiss();
                PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "creatOrder", "1204", "", "vip");
                BizData data2 = new BizData(payChannel, "failed", "creatOrder", "1204", "", "vip");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
                PayTrackUtils.trackBizData(data2);
                if (httpResponse != null && httpResponse.body != null) {
                    PayMonitorUtils.commitBizState("vippay", "", "", "", JSON.toJSONString(orderCreateRequest), JSON.toJSONString(httpResponse.body), "", "", "", "", "false", "");
                }
                PayHandlerMessageObjEntity payHandlerMessageObjEntity = new PayHandlerMessageObjEntity();
                if (httpResponse != null) {
                    // An empty server message is replaced by a fixed fallback text. When
                    // httpResponse itself is null the entity's message is never set, and case 101
                    // shows the default error tip.
                    if (TextUtils.isEmpty(httpResponse.errorMessage)) {
                        httpResponse.errorMessage = "服务器开小差了，请您稍后再试。";
                    }
                    payHandlerMessageObjEntity.message = httpResponse.errorMessage;
                }
                Message message = Message.obtain();
                message.obj = payHandlerMessageObjEntity;
                message.what = 101;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Cancels an in-flight URL request, forgets the current order and drops every pending mHandler
     * message, queued PayTask results included. Every order-creating method calls it before
     * starting, and clear() calls it too.
     */
    private void resetPayState() {
        if (httpRequest != null) {
            httpRequest.cancel();
            httpRequest = null;
        }
        doPayData = null;
        isRequestingDoPay = false;
        isAliPaying = false;
        mHandler.removeMessages(1);
        mHandler.removeMessages(100);
        mHandler.removeMessages(101);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Single-show purchase entry point, which initialises the monitor on each call. An empty
     * vip_id posts 101, which shows the error tip and tells the caller 1104. Otherwise productType
     * becomes "tvod" and startVodPay takes over.
     */
    public void doPay(Activity activity, Handler handler, String vip_id, String pay_channel) {
        PayMonitorUtils.initMonitor("YouKuPaySDK", "");
        AppFlags.sessionFlag = 0;
        LogUtils2.info("PayManager", "doPay:showid=" + vip_id + ",pay_channel:" + pay_channel);
        this.activity = activity;
        this.handler = handler;
        isDoPayCancelled = false;
        if (TextUtils.isEmpty(vip_id)) {
            mHandler.sendEmptyMessage(101);
        } else {
            productType = "tvod";
            startVodPay(vip_id, pay_channel);
        }

    }

    /**
     * Proceeds only when PayUtils.shouldThrottle() returns true. Without internet it shows a tip
     * and returns without notifying the caller. For channel "103" the IWXAPI is prepared and
     * checked, and a failed check also returns without a message; other channels set payMethod to
     * "alipaynew".
     */
    private void startVodPay(String vip_id, String pay_channel) {
        if (PayUtils.shouldThrottle()) {
            this.payChannel = pay_channel;
            boolean hasInternet = NetworkUtils2.hasInternet();
            if (!hasInternet) {
                NetworkUtils2.showTips(R.string.tips_no_network);
            } else {
                PayMonitorUtils.commitPaySuccessRate(payChannel, "init", "slectPay", "", "", "dianbo");
                BizData data = new BizData(payChannel, "init", "slectPay", "", "", "dianbo");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                if ("103".equals(pay_channel)) {
                    initWxApi();
                    boolean flag = PayUtils.checkWxAvailable(activity, wxApi);
                    if (!flag) {
                        return;
                    }

                    payMethod = "";
                } else {
                    payMethod = "alipaynew";
                }

                vipPayTag = !((IYoukuDataSource) ServiceLocator.getService(IYoukuDataSource.class)).isVIP() ? "" : "";
                requestVodOrder(vip_id, pay_channel);
            }
        }
    }

    /**
     * Creates a single-show order through MTOP with just the show id and channel. Like
     * createOrderByMtop, it resets state first and fills doPayData from the response, but without
     * cycleBuyType or order type. It reports a zero-price skipPay order to the caller as 1100 at
     * once and posts what 100 for the rest; a success without a body posts 101.
     */
    private void requestVodOrder(final String showId, final String pay_channel) {
        LogUtils2.info("PayManager", "requestDoPayUrl().payChannel:" + pay_channel + ",showId:" + showId);
        PayMonitorUtils.commitPaySuccessRate(payChannel, "success", "slectPay", "", "", "dianbo");
        BizData data = new BizData(payChannel, "success", "slectPay", "", "", "dianbo");
        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
        PayMonitorUtils.commitPaySuccessRate(payChannel, "init", "creatOrder", "", "", "dianbo");
        BizData data2 = new BizData(payChannel, "init", "creatOrder", "", "", "dianbo");
        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
        resetPayState();
        boolean isNetWorkConnected = NetworkUtils2.isNetworkConnected(activity);
        if (isNetWorkConnected) {
            YoukuUIProviderProxy.loadingShow(activity);
        }

        LogUtils2.info("PayManager", "creatOrderByMtop MtopAlidmeXtopTradeVodOrderCreateRequest");
        com.youku.paysdk.trade.vod.order.create.MtopAlidmeXtopTradeVodOrderCreateRequest request = new MtopAlidmeXtopTradeVodOrderCreateRequest();
        TradeVodOrderCreateRequestReq req = new TradeVodOrderCreateRequestReq();
        req.setShowId(showId);
        req.setPayChannel(pay_channel);
        request.setReq(req);
        VipHttpHelper.getInstance().requestWithoutUmid(request, MethodEnum.POST, OrderCreateResponse.class, new VipHttpHelper.HttpListener<OrderCreateResponse>() {
            @Override
            public void onSuccess(HttpResponse<OrderCreateResponse> httpResponse) {
                LogUtils2.info("", "onSuccess");
                LogUtils2.info("PayManager", "MtopAlidmeXtopTradeOrderCreateRequest onSuccess");
                YoukuUIProviderProxy.loadingDismiss();
                OrderCreateResponse orderCreateResponse = null;
                if (httpResponse == null || httpResponse.body == null) {
                    mHandler.sendEmptyMessage(101);
                    PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "creatOrder", "1205", "", "vip");
                    BizData data2 = new BizData(payChannel, "failed", "creatOrder", "1205", "", "vip");
                    PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
                    return;
                }
                orderCreateResponse = httpResponse.body;
                LogUtils2.info("PayManager", "orderCreateResponse = " + JSON.toJSONString(orderCreateResponse));
                if (doPayData == null) {
                    doPayData = new DoPayData();
                }
                doPayData.setChannel_params(orderCreateResponse.getPayChannelResponse());
                doPayData.setTrade_id(orderCreateResponse.getOrderId());
                doPayData.setPay_channel(pay_channel);
                doPayData.setPayUrl(orderCreateResponse.getPayUrl());
                PayMonitorUtils.commitPaySuccessRate(payChannel, "success", "creatOrder", "", doPayData.getTrade_id(), "vip");
                BizData data2 = new BizData(payChannel, "success", "creatOrder", "", doPayData.getTrade_id(), "vip");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
                if (!TextUtils.isEmpty(orderCreateResponse.getSkipPay()) && orderCreateResponse.getSkipPay().endsWith("true")) {
                    LogUtils2.info("PayManager", "0 yuan order");
                    if (handler != null) {
                        handler.obtainMessage(1100, orderCreateResponse.getOrderId()).sendToTarget();
                    }
                } else {
                    LogUtils2.info("PayManager", "go third sdk pay");
                    mHandler.sendEmptyMessage(100);
                }

            }

            @Override
            public void onFailed(HttpResponse<OrderCreateResponse> httpResponse) {
            }
        });
    }

    /**
     * Stores periods and the formatted product code in the static fields, then continues with the
     * six-argument overload.
     */
    public void doPaySvod(Activity activity, Handler handler, String order_type, String vip_id, int periods, String pay_channel, String product_code) {
        AppFlags.sessionFlag = 0;
        PayManager.periods = String.valueOf(periods);
        PayManager.productCode = PayUtils.formatProductCode(product_code);
        isDoPayCancelled = false;
        doPaySvod(activity, handler, order_type, vip_id, periods, pay_channel);
    }

    /**
     * Subscription purchase through a URL order. It needs a non-empty vip_id and periods above
     * zero; for example, periods 0 posts 101 and the caller gets 1104. Otherwise the URL from
     * PayUrlBuilder goes to startDianboPay.
     */
    public void doPaySvod(Activity activity, Handler handler, String order_type, String vip_id, int periods, String pay_channel) {
        AppFlags.sessionFlag = 0;
        LogUtils2.info("PayManager", "doPay:order_type=" + order_type + ",vip_id=" + vip_id + ",periods:" + periods + ",pay_channel:" + pay_channel);
        this.activity = activity;
        this.handler = handler;
        isDoPayCancelled = false;
        if (!TextUtils.isEmpty(vip_id) && periods > 0) {
            productType = "svod";
            this.vipId = vip_id;
            startDianboPay(PayUrlBuilder.buildDoPayUrl(order_type, vip_id, periods, pay_channel), pay_channel);
        } else {
            mHandler.sendEmptyMessage(101);
        }
    }

    /**
     * MTOP subscription purchase entry point. sourcePage comes from the first extra argument, or
     * "" when none is given. It is stored after payByMtop has started the order, and
     * handleQueryFailure reads it to decide whether to keep the order open.
     */
    public void doPayMtop(Activity activity, Handler handler, String order_type, String vip_id, String periods, String pre_r_object_id, OrderCreateRequest orderCreateRequest, String... params) {
        AppFlags.sessionFlag = 0;
        LogUtils2.info("PayManager", "doPayMtop:order_type=" + order_type + "" + vip_id + "" + periods + ",pre_r_object_id:" + pre_r_object_id + ",orderCreateRequest: " + com.alibaba.fastjson.JSONObject.toJSONString(orderCreateRequest));
        this.activity = activity;
        this.handler = handler;
        isDoPayCancelled = false;
        productType = "svod";
        LogUtils2.info("PayManager", "doPayMtop");
        payByMtop(order_type, vip_id, periods, pre_r_object_id, orderCreateRequest);
        try {
            if (params != null && params.length > 0) {
                this.sourcePage = params[0];
            } else {
                this.sourcePage = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.sourcePage = "";
        }
    }

    /**
     * Validates and starts an MTOP order once shouldThrottle() allows it; an empty product list
     * returns with nothing sent to the caller. When the first product's cycleBuyType is "1", the
     * monitoring channel is remapped: "100" and "106" become "105", and "103" becomes "107".
     * Example: channel "103" is reported as "107" while the order is still created with "103".
     * Without internet the call shows a tip and posts 101, and a failed IWXAPI check is reported
     * with code 104 and stops.
     */
    private void payByMtop(String order_type, String vip_id, String periods, String pre_r_object_id, OrderCreateRequest orderCreateRequest) {
        LogUtils2.info("PayManager", "doPayByMtop order_type = " + order_type + "" + vip_id + "" + periods + " | pre_r_object_id = " + pre_r_object_id + " | orderCreateRequest = " + JSON.toJSONString(orderCreateRequest));
        if (PayUtils.shouldThrottle()) {
            // The order is cleared before validation, so even a rejected call leaves no previous
            // order behind.
            doPayData = null;
            if (orderCreateRequest == null || orderCreateRequest.getProducts() == null || orderCreateRequest.getProducts().size() <= 0) {
                return;
            }

            if (!TextUtils.isEmpty(((Product) orderCreateRequest.getProducts().get(0)).getCycleBuyType()) && "1".equals(((Product) orderCreateRequest.getProducts().get(0)).getCycleBuyType())) {
                if ("100".equals(orderCreateRequest.getPayChannel()) || "106".equals(orderCreateRequest.getPayChannel())) {
                    payChannel = "105";
                } else if ("103".equals(orderCreateRequest.getPayChannel())) {
                    payChannel = "107";
                }
            } else {
                payChannel = orderCreateRequest.getPayChannel();
            }
            boolean hasInternet = NetworkUtils2.hasInternet();
            if (!hasInternet) {
                NetworkUtils2.showTips(R.string.tips_no_network);
                mHandler.sendEmptyMessage(101);
            } else {
                PayMonitorUtils.commitPaySuccessRate(payChannel, "init", "slectPay", "", "", "");
                BizData data = new BizData(payChannel, "init", "slectPay", "", "", "");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                if ("103".equals(orderCreateRequest.getPayChannel())) {
                    initWxApi();
                    boolean flag = PayUtils.checkWxAvailable(activity, wxApi);
                    if (!flag) {
                        LogUtils2.info("PayManager", "AlipayUtils.checkWXAppPayValid(activity, mIWXAPI) == false");
                        PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "slectPay", "104", "", "vip");
                        BizData data3 = new BizData(payChannel, "failed", "slectPay", "104", "", "vip");
                        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data3));
                        return;
                    }

                    payMethod = "";
                } else {
                    payMethod = "alipaynew";
                }

                vipPayTag = !((IYoukuDataSource) ServiceLocator.getService(IYoukuDataSource.class)).isVIP() ? "" : "";
                createOrderByMtop(order_type, orderCreateRequest.getPayChannel(), vip_id, periods, pre_r_object_id, orderCreateRequest);
            }
        }
    }

    /**
     * URL-order start, refused while shouldThrottle() is false or a URL request is already
     * running. Offline, it shows a tip; a failed IWXAPI check returns without one; neither
     * notifies the caller.
     */
    private void startDianboPay(String url, String pay_channel) {
        if (PayUtils.shouldThrottle() && !this.isRequestingDoPay) {
            this.payChannel = pay_channel;
            boolean hasInternet = NetworkUtils2.hasInternet();
            if (!hasInternet) {
                NetworkUtils2.showTips(R.string.tips_no_network);
            } else {
                PayMonitorUtils.commitPaySuccessRate(payChannel, "init", "slectPay", "", "", "dianbo");
                BizData data = new BizData(payChannel, "init", "slectPay", "", "", "dianbo");
                PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                if ("103".equals(pay_channel)) {
                    initWxApi();
                    boolean flag = PayUtils.checkWxAvailable(activity, wxApi);
                    if (!flag) {
                        return;
                    }

                    payMethod = "";
                } else {
                    payMethod = "alipaynew";
                }

                vipPayTag = !((IYoukuDataSource) ServiceLocator.getService(IYoukuDataSource.class)).isVIP() ? "" : "";
                requestDoPayUrl2(url, pay_channel);
            }
        }
    }

    /**
     * Lets a caller re-check a known order. A null activity keeps the stored one, while the
     * handler is always replaced, even with null. The query runs only online, when
     * shouldThrottle() allows it and no query is marked as running.
     */
    public void requestTrade(Activity activity, Handler handler, String trade_id) {
        LogUtils2.info("PayManager", "doRequestTrade:trade_id=" + trade_id);
        if (activity != null) {
            this.activity = activity;
        }

        this.handler = handler;
        boolean hasInternet = NetworkUtils2.hasInternet();
        if (!hasInternet) {
            NetworkUtils2.showTips(R.string.tips_no_network);
        } else if (PayUtils.shouldThrottle() && !this.isQuerying) {
            checkOrderStateByMtop(trade_id);
        }

    }

    /**
     * Asks the server about one order and settles the outcome. A payState of "3" on the first
     * result's payOrder counts as paid and sends 1100 to the caller. Anything else, including an
     * empty body, posts 292 when isPaySuccess is set and 291 otherwise; both are skipped when no
     * caller handler is attached. The failure callback makes the same split, but takes the order
     * id from doPayData rather than from trade_id.
     */
    public void checkOrderStateByMtop(final String trade_id) {
        LogUtils2.info("PayManager", "checkOrderStateByMtop:trade_id=" + trade_id);
        cancelQuery();
        PayMonitorUtils.commitPaySuccessRate(payChannel, "init", "payResult", "", trade_id, "");
        BizData data = new BizData(payChannel, "init", "payResult", "", trade_id, "");
        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
        LogUtils2.info("PayManager", "checkOrderStateByMtop MtopAlidmeXtopTradeOrderDetailRequest");
        MtopAlidmeXtopTradeOrderDetailRequest request = new MtopAlidmeXtopTradeOrderDetailRequest();
        final TradeOrderDetailRequestReq detailRequest = new TradeOrderDetailRequestReq();
        List<String> orderIds = new ArrayList<>();
        orderIds.add(trade_id);
        detailRequest.setOrderIds(orderIds);
        request.setReq(detailRequest);
        VipHttpHelper.getInstance().requestWithoutUmid(request, MethodEnum.POST, TradeOrderResponse.class, new VipHttpHelper.HttpListener<TradeOrderResponse>() {
            @Override
            public void onSuccess(HttpResponse<TradeOrderResponse> httpResponse) {
                LogUtils2.info("PayManager", "MtopAlidmeXtopTradeOrderDetailRequest onSuccess");
                TradeOrderResponse tradeOrderResponse = null;
                if (httpResponse == null || httpResponse.body == null) {
                    tradeOrderResponse = null;
                } else {
                    tradeOrderResponse = httpResponse.body;
                    PayMonitorUtils.commitBizState("vippay", "", "", "", JSON.toJSONString(detailRequest), JSON.toJSONString(httpResponse.body), "", "", "", "", "false", "");
                }
                // Each link in this chain is null-checked, so a missing result list, first entry,
                // payOrder or payState falls to the unpaid branch. Example: payState "3" gives
                // 1100, while payState "1" after a PayTask success gives 292 and then 1102 to the
                // caller.
                if (tradeOrderResponse != null && tradeOrderResponse.getResult() != null && !tradeOrderResponse.getResult().isEmpty() &&
                        tradeOrderResponse.getResult().get(0) != null && ((TradeOrderDetailResponse) tradeOrderResponse.getResult().get(0)).getPayOrder() != null &&
                        ((TradeOrderDetailResponse) tradeOrderResponse.getResult().get(0)).getPayOrder().getPayState() != null &&
                        "3".equals(((TradeOrderDetailResponse) tradeOrderResponse.getResult().get(0)).getPayOrder().getPayState())
                ) {
                    PayMonitorUtils.commitPaySuccessRate(payChannel, "success", "payResult", "0", trade_id, "");
                    BizData data = new BizData(payChannel, "success", "payResult", "0", trade_id, "");
                    PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                    if (handler != null) {
                        handler.obtainMessage(1100, trade_id).sendToTarget();
                    }
                    LogUtils2.info("PayManager", "checkOrderStateByMtop...sendMessage:ALIPAY_PAY_SUCCESS tradeOrderResponse = " + JSON.toJSONString(tradeOrderResponse));
                } else {
                    if (handler != null) {
                        // isPaySuccess separates a client-reported success that the server has not
                        // confirmed (292) from a plain failure (291). Both end in
                        // handleQueryFailure through mHandler.
                        if (isPaySuccess) {
                            PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "payResult", "1102", trade_id, "");
                            BizData data = new BizData(payChannel, "failed", "payResult", "1102", trade_id, "");
                            PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                            mHandler.obtainMessage(292, trade_id).sendToTarget();
                            LogUtils2.info("PayManager", "checkOrderStateByMtop...0sendMessage:ALIPAY_PAY_QUERY_FAIL,trade_id:" + trade_id);
                        } else {
                            PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "payResult", "1101", trade_id, "");
                            BizData data2 = new BizData(payChannel, "failed", "payResult", "1101", trade_id, "");
                            PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
                            mHandler.obtainMessage(291, trade_id).sendToTarget();
                            LogUtils2.info("PayManager", "checkOrderStateByMtop...0sendMessage:ALIPAY_PAY_FAIL,trade_id:" + trade_id);
                        }

                    }
                }

            }

            @Override
            public void onFailed(HttpResponse<TradeOrderResponse> httpResponse) {
                if (httpResponse.body != null) {
                    PayMonitorUtils.commitBizState("vippay", "", "", "", JSON.toJSONString(detailRequest), JSON.toJSONString(httpResponse.body), "", "", "", "", "false", "");
                }
                if (handler != null) {
                    if (isPaySuccess) {
                        String orderId = doPayData == null ? "" : doPayData.getTrade_id();
                        mHandler.obtainMessage(292, orderId).sendToTarget();
                        PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "payResult", "1104", orderId, "");
                        BizData data = new BizData(payChannel, "failed", "payResult", "1104", orderId, "");
                        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data));
                    } else {
                        String orderId = doPayData == null ? "" : doPayData.getTrade_id();
                        mHandler.obtainMessage(291, orderId).sendToTarget();
                        PayMonitorUtils.commitPaySuccessRate(payChannel, "failed", "payResult", "1103", orderId, "");
                        BizData data2 = new BizData(payChannel, "failed", "payResult", "1103", orderId, "");
                        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(data2));
                    }

                }

            }
        });
    }

    /**
     * Cancels any stored query request and clears isQuerying. checkOrderStateByMtop calls it
     * first, and clear() does too.
     */
    private void cancelQuery() {
        if (queryRequest != null) {
            queryRequest.cancel();
            queryRequest = null;
        }

        isQuerying = false;
    }

    /**
     * Creates and registers the IWXAPI only once. Later calls reuse it even if activity has
     * changed, until releaseWxApi drops it.
     */
    private void initWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, AppKeys.getWeixinAppId());
            wxApi.registerApp(AppKeys.getWeixinAppId());
        }

    }

    /**
     * Detaches and forgets the IWXAPI, so the next initWxApi builds a new one.
     */
    private void releaseWxApi() {
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }

    }

    /**
     * Ends a payment session: it empties the shared static strings except biz, cancels queries and
     * requests, forgets the order and flags, and releases the IWXAPI. It also detaches the
     * activity, removes outcome codes still queued on the caller's handler and nulls the
     * singleton. With activity null, mHandler ignores any message that still arrives, and a later
     * getInstance() builds a new object.
     */
    public void clear() {
        LogUtils2.info("PayManager", "clear()");
        AppFlags.sessionFlag = 0;
        YoukuUIProviderProxy.loadingDismiss();
        payMethod = "";
        productType = "";
        periods = "";
        productCode = "";
        vipPayTag = "";
        vipId = "";
        isDoPayCancelled = false;
        isPayFinished = false;
        appid = "";
        extra = "";
        // resetPayState empties mHandler's queue, so results posted before this point never reach
        // handleMessage.
        cancelQuery();
        resetPayState();
        isAliPaying = false;
        resultChecker = null;
        isPaySuccess = false;
        releaseWxApi();
        activity = null;
        if (handler != null) {
            handler.removeMessages(1100);
            handler.removeMessages(1101);
            handler.removeMessages(1102);
            handler.removeMessages(291);
            handler.removeMessages(292);
            handler = null;
        }

        instance = null;
    }

    /**
     * Set by performCmbPay when the order should be queried after the user comes back;
     * onResumePayCheck consumes it once.
     */
    private boolean needReturnToPage = false;

    /**
     * Asks the server to close one order. Both callbacks only log, and an exception while building
     * the request is printed. handleQueryFailure calls it through getInstance(), so it runs on
     * whichever instance is current.
     */
    public void closeOrder(String id) {
        try {
            LogUtils2.debug("PayManager", "=====success close order  orderid========" + id);
            MtopOrderCloseRequest orderCloseRequest = new MtopOrderCloseRequest();
            OrderCloseRequest closeRequest = new OrderCloseRequest();
            List<String> orderIds = new ArrayList<>();
            orderIds.add(id);
            closeRequest.setOrderIds(orderIds);
            orderCloseRequest.setReq(closeRequest);

            VipHttpHelper.getInstance().requestWithoutUmid(orderCloseRequest, MethodEnum.POST, MtopAlidmeVserveTicketExchangeResponse.class, new VipHttpHelper.HttpListener<MtopAlidmeVserveTicketExchangeResponse>() {
                @Override
                public void onSuccess(HttpResponse<MtopAlidmeVserveTicketExchangeResponse> httpResponse) {
                    LogUtils2.debug("PayManager", "=====success close order========" + httpResponse);

                }

                @Override
                public void onFailed(HttpResponse<MtopAlidmeVserveTicketExchangeResponse> httpResponse) {
                    LogUtils2.debug("PayManager", "=====failed close order  " + JsonUtils.toJsonString(httpResponse));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the PayManager, and all result handling runs there. Messages are ignored
     * while no activity is attached. Codes: 1 is a PayTask result, 6 and 7 are IWXAPI error codes,
     * 100 means the order is ready, 101 that the order failed, 291 that payment failed, 292 that
     * payment is unconfirmed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1://***走三方支付sdk***
                    String resultInfo = String.valueOf(msg.obj);
                    handleAlipayResult(resultInfo);
                    break;
                // After the order goes to its client, the caller gets 1105 with the trade id, even
                // when performPay2 did nothing because doPayData was null.
                case 100:
                    performPay2();
                    if (handler != null) {
                        String trade_id = doPayData == null ? "" : doPayData.getTrade_id();
                        handler.obtainMessage(1105, trade_id).sendToTarget();
                    }
                    break;
                // Chooses the tip text: a PayHandlerMessageObjEntity's non-empty message, a String
                // object as it is, or otherwise the default error tip; a Boolean true suppresses
                // the tip. The object is then passed to the caller as 1104, whatever the tip step
                // did.
                case 101:
                    try {
                        if (msg.obj != null && msg.obj instanceof PayHandlerMessageObjEntity) {
                            LogUtils2.info("PayManager", "msg.obj != null");
                            if (!TextUtils.isEmpty(((PayHandlerMessageObjEntity) msg.obj).message)) {
                                NetworkUtils2.showTips(((PayHandlerMessageObjEntity) msg.obj).message);
                            } else {
                                NetworkUtils2.showTips(R.string.alipay_request_error);
                            }
                        } else if (msg.obj != null && msg.obj instanceof String) {
                            LogUtils2.info("PayManager", "msg.obj != null");
                            NetworkUtils2.showTips(String.valueOf(msg.obj));
                        } else {
                            boolean isTips = (msg.obj != null && msg.obj instanceof Boolean) ? (Boolean) msg.obj : false;
                            LogUtils2.info("PayManager", "YoukuUtil.showTips(R.string.alipay_request_error)");
                            if (!isTips) {
                                NetworkUtils2.showTips(R.string.alipay_request_error);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils2.info("PayManager", "REQUEST_DOPAYURL_FAIL error ");
                    }
                    if (handler != null) {
                        handler.obtainMessage(1104, msg.obj).sendToTarget();
                    }
                    break;
                // 292 becomes 1102 and 291 becomes 1101 for the caller; both then run
                // handleQueryFailure with the trade id as text.
                case 292:
                    if (handler != null) {
                        handler.obtainMessage(1102, msg.obj).sendToTarget();
                    }
                    handleQueryFailure(msg != null && msg.obj != null ? msg.obj.toString() : "");

                    break;
                case 291:
                    if (handler != null) {
                        handler.obtainMessage(1101, msg.obj).sendToTarget();
                    }
                    handleQueryFailure(msg != null && msg.obj != null ? msg.obj.toString() : "");
                    break;
                case 6:
                    String errCode = String.valueOf(msg.obj);
                    handleWxPayResult(errCode);
                    break;

                case 7:
                    String errCodeMsg = String.valueOf(msg.obj);
                    handleWxPayResultWithAlarm(errCodeMsg);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Decides what happens to an order that was not confirmed as paid. An armed waiting page wins:
     * it is disarmed and opened, and the order stays open. Otherwise, with the pay-detail switch
     * on, the order is left open, the videoPage case included; with it off, closeOrder is called,
     * and any exception also closes the order. Example: switch off and no waiting page gives
     * closeOrder(id).
     */
    private void handleQueryFailure(String tradeOrderId) {
        try {
            if (showWaitingPage) {
                showWaitingPage = false;
                openWaitingUrl();
                return;
            }
            if (OrangeConfig.getInstance().isPayDetailShown()) {
                if (!TextUtils.isEmpty(sourcePage) && "videoPage".equals(sourcePage) && !OrangeConfig.getInstance().isVideoPayDetailShown()) {
                    return;
                }
            } else {
                PayManager.getInstance().closeOrder(tradeOrderId);

            }
        } catch (Exception e) {
            e.printStackTrace();
            PayManager.getInstance().closeOrder(tradeOrderId);
        }
    }

    /**
     * Pushes a payment-client error to VIPDynamicPushService through ACCS. The channel, error code
     * and order id are wrapped in a pay/sdkPayError envelope, serialised with fastjson and sent as
     * bytes. The response and elapsed milliseconds are logged; an AccsException is printed and the
     * payment flow continues.
     */
    private void sendPayErrorToAccs(String payType, String errorCode, String orderId) {
        VipAccsDataEntity entity = new VipAccsDataEntity();
        entity.setBizType("pay");
        entity.setDataType("sdkPayError");
        PaySDKErrorToAccsEntity entity1 = new PaySDKErrorToAccsEntity();
        entity1.setPayChannel(payType);
        entity1.setErrorCode(errorCode);
        entity1.setOrderId(orderId);
        entity.setData(entity1);
        Object json = com.alibaba.fastjson.JSONObject.toJSON(entity);
        byte[] btyes = json.toString().getBytes();
        long startTime = System.currentTimeMillis();
        LogUtils2.info("PayManager", "sendData " + startTime);
        try {
            ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(
                    null, "VIPDynamicPushService", btyes, "1");
            accsRequest.setIsUnitBusiness(true);
            ACCSClient accsClient = ACCSClient.getAccsClient("");
            String respo = accsClient.sendData(accsRequest);
            LogUtils2.info("PayManager", "sendData respo = " + respo);
        } catch (AccsException e) {
            e.printStackTrace();
        }
        LogUtils2.info("PayManager", "sendData time" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Makes registerCmbReceiver register at most once per instance.
     */
    boolean isCmbReceiverRegistered = false;

    /**
     * Registers the receiver on the application context rather than on the activity, so it does
     * not depend on the activity staying alive. The flag is set before registering, so a null
     * application context still counts as registered.
     */
    public void registerCmbReceiver(@NonNull Activity context) {
        if (isCmbReceiverRegistered) {
            return;
        }
        isCmbReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("");
        intentFilter.addAction("");
        cmbResultReceiver = new PayCMBResultReceiver();
        if (context.getApplicationContext() != null) {
            context.getApplicationContext().registerReceiver(cmbResultReceiver, intentFilter);
        }
    }

    /**
     * Set from PayTask and IWXAPI results and read by checkOrderStateByMtop to tell an unconfirmed
     * success from a failure. Each PayTask result overwrites it, and clear() resets it.
     */
    private boolean isPaySuccess = false;

    /**
     * Called when the page resumes. needReturnToPage is checked first, and pendingQuery, set by
     * openWaitingUrl, only when it is false. Each flag is cleared before querying, so several
     * resumes lead to one query; the order id comes from doPayData and is "" when the order is
     * gone.
     */
    public void onResumePayCheck() {
        if (needReturnToPage) {
            needReturnToPage = false;
            String orderId = doPayData == null ? "" : doPayData.getTrade_id();
            checkOrderStateByMtop(orderId);
        } else if (pendingQuery) {
            pendingQuery = false;
            String orderId = doPayData == null ? "" : doPayData.getTrade_id();
            checkOrderStateByMtop(orderId);
        }

    }

    /**
     * volatile so a write on one thread is seen by a read from a lifecycle callback on another.
     */
    protected volatile boolean payInProgress = false;

    /**
     * 埋支付回退埋点
     */
    public void onPausePayCheck() {
        // Records one pull event per launch and clears the flag, so later pauses are not counted.
        if (payInProgress) {
            PayTrackUtils.trackPayEvent(payChannel, "Pull-Success-OnPause", "sdkPay", "", "");
            payInProgress = false;
        }
    }

    /**
     * Returns true only when the package manager finds the package; NameNotFoundException means
     * false.
     */
    private static boolean isPackageInstalled(Context context) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo("", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 表示给的包名没有安装
        }

        return packageInfo != null;
    }

    /**
     * Filled from a non-empty waitingUrl in performCmbPay. handleQueryFailure consumes
     * showWaitingPage, so the page opens at most once per arming.
     */
    String waitingUrl = null;
    boolean showWaitingPage = false;

    /**
     * Needs both a waitingUrl and an activity. When the Nav call returns true, pendingQuery is
     * raised so the next onResumePayCheck queries the order.
     */
    public void openWaitingUrl() {
        if (!TextUtils.isEmpty(waitingUrl) && activity != null) {
            if (Nav.a(activity).d(Uri.parse(waitingUrl))) {
                pendingQuery = true;
            }

        }
    }

    /**
     * Consumed by onResumePayCheck, which uses it only when needReturnToPage is not set.
     */
    boolean pendingQuery = false;
}
