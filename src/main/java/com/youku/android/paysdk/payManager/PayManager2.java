/*
 * Static helpers that drive a payment round trip over the mtop HTTP helper: they create an order
 * (single or array form), query its pay state, redeem a ticket, close an order and fetch a
 * retention offer. createOrder validates the request and hands it to createOrderByMtop, which
 * picks createSingleOrder or createArrayOrder. Outcomes fan out three ways: numbered Handler
 * messages, OrderResult dispatches to PayCoreManager, and PayAlarmReporter/PayMonitorUtils
 * reports. Two static fields are shared by every caller. isClosingOrder is raised by closeOrder
 * and read by the create-order failure handlers, and biz is saved by createOrder and later sent by
 * queryCheckoutPay, so queryCheckoutPay sends "default" until a createOrder call has passed its
 * checks. Every network result arrives later in listener callbacks, after the calling method has
 * returned.
 */
package com.youku.android.paysdk.payManager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.core.OrderResult;
import com.youku.android.paysdk.core.manager.PayCoreManager;
import com.youku.android.paysdk.payManager.entity.CheckoutPayEntity;
import com.youku.android.paysdk.payManager.entity.DoPayData;
import com.youku.android.paysdk.payManager.trad.entity.CheckStandPayAgainRequest;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeVserveTicketExchangeRequest;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeVserveTicketExchangeResponse;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeXtopTradeOrderCreateRequest;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeXtopTradeOrderCreateRequestForArray;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeXtopTradeOrderDetailRequest;
import com.youku.android.paysdk.payManager.trad.entity.MtopOrderCloseRequest;
import com.youku.android.paysdk.payManager.trad.entity.OrderCloseRequest;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateRequest;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateRequestForArray;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateResponse;
import com.youku.android.paysdk.payManager.trad.entity.OrderResponseForArray;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderDetailRequestReq;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderResponse;
import com.youku.android.paysdk.payManager.trad.entity.VserveTicketExchangeReq;
import com.youku.android.paysdk.ui.PayDetainmentDialog;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.usercenter.passport.api.Passport;
import com.youku.vip.lib.entity.BizData;
import com.youku.vip.lib.http.HttpResponse;
import com.youku.vip.lib.http.VipHttpHelper;
import com.youku.vip.lib.utils.PayMonitorUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Every member is static, so isClosingOrder and biz are one process-wide state shared by all
 * callers, and there is no per-instance setup to perform.
 */
public class PayManager2 {
    /**
     * Tag for the debug and query-path logs, while the create-order logs use the literal
     * "PayManager" tag instead.
     */
    private static final String TAG = "com.youku.android.paysdk.payManager.c";
    /**
     * True from the moment closeOrder starts its request until either of its callbacks runs. A
     * create-order failure with code FAIL_BIZ_VMP_UNFINISH_OFFER appends "{isClosingOrder:true}"
     * to its report extra while this is set.
     */
    private static boolean isClosingOrder = false;
    /**
     * Channel sent by queryCheckoutPay. It starts as "default" and is replaced by the biz of each
     * createOrder request that gets past the guard.
     */
    private static String biz = "default";

    /**
     * Public entry for order creation. It returns with no Handler message, dispatch or report when
     * throttling refuses the call or the request or its product list is null or empty. Because of
     * that guard, later code can read getProducts().get(0) without a bounds check.
     */
    public static void createOrder(final Handler handler, final OrderCreateRequest orderCreateRequest) {
        if (!PayCommonUtil.isThrottleAllowed() || orderCreateRequest == null || orderCreateRequest.getProducts() == null || orderCreateRequest.getProducts().size() <= 0) {
            return;
        }
        // Computed once so the same channel string is carried into every report and into the
        // DoPayData built on success.
        final String reportPayChannel = payChannelOf(orderCreateRequest);
        // 开始界面
        PayAlarmReporter.reportVipPay(reportPayChannel, "init", "creatOrder", "", "");
        // 具体流程
        createOrderByMtop(handler, reportPayChannel, orderCreateRequest, orderCreateRequest.getOrderType());
        // Runs only after the request has been started, so a call that fails the guard never
        // changes biz.
        biz = orderCreateRequest.getBiz();
    }

    /**
     * Yields "" for a null request and otherwise the request's own channel as stored, which may
     * itself be null or empty.
     */
    public static String payChannelOf(OrderCreateRequest orderCreateRequest) {
        return orderCreateRequest == null ? "" : orderCreateRequest.getPayChannel();
    }

    /**
     * Shared preamble for both order shapes. It tags the request, sends message 13 and dispatches
     * REQUESTING synchronously before any network work, then delegates by order shape and logs the
     * user action. The only caller is createOrder, so the non-empty product list is already
     * guaranteed here.
     */
    private static void createOrderByMtop(final Handler handler, final String reportPayChannel, final OrderCreateRequest orderCreateRequest, final String orderType) {
        // Mutates the caller's own request object; the vip version is then serialized with it in
        // the single-order path and is present when OrderCreateRequestForArray.parse reads it in
        // the array path.
        orderCreateRequest.setVipVersion(PayCommonUtil.getVipVersion());

        if (handler != null) {
            handler.sendEmptyMessage(13);
        }
        YKPayLog.i("PayManager", "creatOrderByMtop MtopAlidmeXtopTradeOrderCreateRequest");
        PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.REQUESTING));
        // The request's content decides between the array endpoint and the single endpoint; both
        // produce the same Handler messages and dispatch states.
        if(OrderCreateRequestForArray.isArrayOrder(orderCreateRequest)) {
            createArrayOrder(handler, reportPayChannel, orderCreateRequest, orderType);
        }
        else {
            final OrderCreateRequest regularOrderCreateRequest = orderCreateRequest;
            createSingleOrder(handler, reportPayChannel, regularOrderCreateRequest, orderType);
        }
        // Reported right after the request is started, before any response, so it records an
        // attempt rather than an outcome.
        PayAlarmReporter.reportUserAction("创建订单中", "渠道=" + reportPayChannel);
    }

    /**
     * Sends the caller's request unchanged inside the mtop wrapper. onSuccess further splits on
     * whether a body came back, and a success callback with no body is handled as a failure.
     */
    private static void createSingleOrder(final Handler handler, final String reportPayChannel, final OrderCreateRequest orderCreateRequest, final String orderType) {
        MtopAlidmeXtopTradeOrderCreateRequest request = new MtopAlidmeXtopTradeOrderCreateRequest();
        request.setReq(orderCreateRequest);

        // The response is mapped into OrderCreateResponse; onSuccess and onFailed below run later
        // and capture handler, channel, request and orderType from this call.
        VipHttpHelper.getInstance().requestWithoutUmid(request, MethodEnum.POST, OrderCreateResponse.class, new VipHttpHelper.HttpListener<OrderCreateResponse>() {
            @Override
            public void onSuccess(HttpResponse<OrderCreateResponse> response) {
                YKPayLog.i("PayManager", "MtopAlidmeXtopTradeOrderCreateRequest onSuccess");
                YKPayLog.d(TAG, "order suceess  " + JSON.toJSONString(orderCreateRequest));
                String exception = "";
                // A missing response or body falls to the else branch, which sends message 25
                // rather than 11 or 27.
                if (response != null && response.body != null) {
                    // Message 14 is sent before 27 or 11 here, so the handler always receives 14
                    // first on this path when it is non-null.
                    if (handler != null) handler.sendEmptyMessage(14);
                    YKPayLog.i("PayManager", "orderCreateResponse = " + JSON.toJSONString(response.body));
                    // Collects what the pay step needs, taking the channel params, trade id and
                    // pay URL from the server reply and the channel, order type and cycle-buy type
                    // from the request.
                    DoPayData orderData = new DoPayData();
                    orderData.setChannel_params(response.body.getPayChannelResponse());
                    orderData.setTrade_id(response.body.getOrderId());
                    orderData.setPay_channel(orderCreateRequest.getPayChannel());
                    orderData.setReportPayChannel(reportPayChannel);
                    orderData.setOrder_type(orderType);
                    // Only the first product's cycle-buy type is kept; the list is non-empty
                    // because createOrder rejects empty lists.
                    orderData.setCycleBuyType(orderCreateRequest.getProducts().get(0).getCycleBuyType());
                    orderData.setPayUrl(response.body.getPayUrl());

                    PayAlarmReporter.reportVipPay(reportPayChannel, "success", "creatOrder", "", orderData.getTrade_id());
                    // REQUEST_SUCCESS is dispatched before the handler learns whether payment can
                    // be skipped, so PayCoreManager listeners see it in both cases.
                    PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.REQUEST_SUCCESS, response));

                    // The match is case-sensitive, so a skipPay of "true" takes the 27 branch
                    // while "TRUE" or "" sends message 11 with the DoPayData. Message 27 carries
                    // only the order id.
                    if (!TextUtils.isEmpty(response.body.getSkipPay()) && response.body.getSkipPay().endsWith("true")) {
                        YKPayLog.i("PayManager", "0 yuan order");

                        if (handler != null) handler.obtainMessage(27, response.body.getOrderId()).sendToTarget();
                    } else {
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.obj = orderData;
                            msg.what = 11;
                            // The raw response text rides along in the message Bundle under "body"
                            // so the handler can read fields not mapped into DoPayData.
                            if (response != null && response.content != null) {
                                msg.getData().putString("body", response.content);
                            }
                            handler.sendMessage(msg);
                        }
                    }
                    // The monitor state is committed only when the current activity is alive and
                    // its simple class name appears in PayUrlConfig.payPageActivityNames. This
                    // check runs for both the skip-pay and normal outcomes.
                    if (PayCommonUtil.isActivityAlive(PayApplication.getInstance().getCurrentActivity()) && PayUrlConfig.payPageActivityNames.contains(PayApplication.getInstance().getCurrentActivity().getClass().getSimpleName())) {
                        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(new BizData(reportPayChannel, "sdkinit", "sdkPay", "", orderData.getTrade_id(), "vipweex")));
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(25);
                    }

                    // "1206" is the fallback used when the server gave no code; the chosen value
                    // goes both into the report and into the REQUEST_FAILED result.
                    String code = "1206";
                    if (response != null && response.code != null) {
                        code = response.code;
                    }
                    YKPayLog.d(TAG, "create order faile");

                    BizData bizData = new BizData(reportPayChannel, "failed", "creatOrder", code, "", PayRegisterManager.getInstance().getCurrentType().name());
                    try {
                        // Serializing request and response may throw, so it sits inside try. On
                        // failure exception stays "", yet the dispatch and report below still
                        // happen.
                        exception = "创建订单失败req" + JSON.toJSONString(orderCreateRequest) + "创建订单失败resp" + JSON.toJSONString(response);
                        bizData.setExtr(exception);
                        // The closing tag is added only when this specific server code coincides
                        // with a close request still in flight from closeOrder.
                        if ("FAIL_BIZ_VMP_UNFINISH_OFFER".equals(code) && isClosingOrder) {
                            if (TextUtils.isEmpty(bizData.getExtr())) {
                                bizData.setExtr("{isClosingOrder:true}");
                            } else {
                                // Extra was just set to text starting with the fixed failure
                                // prefix, so the tag is appended after the serialized request and
                                // response.
                                bizData.setExtr(bizData.getExtr() + "{isClosingOrder:true}");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The failure result carries the code, the combined request/response text and
                    // the raw response for listeners to inspect.
                    PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.REQUEST_FAILED, code, exception, response));
                    PayAlarmReporter.reportBizData(bizData);
                }
            }

            @Override
            public void onFailed(HttpResponse<OrderCreateResponse> response) {
                // Transport-level failure path: sends message 14 then message 12 and reports with
                // the same code rules as the null-body branch above.
                YKPayLog.i("VIPTest", "onFailed");
                YKPayLog.i("PayManager", "MtopAlidmeXtopTradeOrderCreateRequest onFailed");
                if (handler != null) handler.sendEmptyMessage(14);

                Message msg = Message.obtain();
                String result = "服务器开小差了，稍后再试";
                // When a response exists its errorMessage replaces the default text even if it is
                // null, so a non-null response with no errorMessage yields msg.obj == null.
                if (response != null) result = response.errorMessage;
                msg.obj = result;
                msg.what = 12;

                // Body and code are copied into the Bundle only when raw content exists; with a
                // null response the message still goes out with only obj set.
                if (handler != null) {
                    if (response != null && response.content != null) {
                        msg.getData().putString("body", response.content);
                        msg.getData().putString("code", response.code);
                    }

                    handler.sendMessage(msg);
                }
                // Same "1206" fallback as the success-callback failure branch.
                String code = "1206";
                if (response != null && response.code != null) {
                    code = response.code;
                }
                YKPayLog.d(TAG, "create order faile");
                BizData bizData = new BizData(reportPayChannel, "failed", "creatOrder", code, "", PayRegisterManager.getInstance().getCurrentType().name());
                String exception = "";
                try {
                    exception = "创建订单失败req" + JSON.toJSONString(orderCreateRequest) + "创建订单失败resp" + JSON.toJSONString(response);
                    bizData.setExtr(exception);
                    // Same tagging rule as in onSuccess: the code must match exactly and a close
                    // must be in flight.
                    if ("FAIL_BIZ_VMP_UNFINISH_OFFER".equals(code) && isClosingOrder) {
                        if (TextUtils.isEmpty(bizData.getExtr())) {
                            bizData.setExtr("{isClosingOrder:true}");
                        } else {
                            bizData.setExtr(bizData.getExtr() + "{isClosingOrder:true}");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dispatch and report run even when handler is null, so PayCoreManager listeners
                // learn of the failure without a Handler.
                PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.REQUEST_FAILED, code, exception, response));
                PayAlarmReporter.reportBizData(bizData);
            }
        });
    }

    /**
     * Array-order variant: converts the request with OrderCreateRequestForArray.parse and reads
     * OrderResponseForArray. The Handler messages, dispatch states and reports match
     * createSingleOrder.
     */
    private static void createArrayOrder(final Handler handler, final String reportPayChannel, final OrderCreateRequest orderCreateRequest, final String orderType) {
        MtopAlidmeXtopTradeOrderCreateRequestForArray request = new MtopAlidmeXtopTradeOrderCreateRequestForArray();
        // The converted object, not the caller's request, is what goes to the server, while the
        // callbacks below still read channel and products from the original request.
        request.setReq(OrderCreateRequestForArray.parse(orderCreateRequest));

        VipHttpHelper.getInstance().requestWithoutUmid(request, MethodEnum.POST, OrderResponseForArray.class, new VipHttpHelper.HttpListener<OrderResponseForArray>() {
            @Override
            public void onSuccess(HttpResponse<OrderResponseForArray> response) {
                YKPayLog.i("PayManager", "MtopAlidmeXtopTradeOrderCreateRequest onSuccess");
                YKPayLog.d(TAG, "order suceess  " + JSON.toJSONString(orderCreateRequest));
                String exception = "";
                // A null response or body is handled as failure with message 25, as in the
                // single-order path.
                if (response != null && response.body != null) {
                    if (handler != null) handler.sendEmptyMessage(14);
                    YKPayLog.i("PayManager", "orderCreateResponse = " + JSON.toJSONString(response.body));
                    DoPayData orderData = new DoPayData();
                    orderData.setChannel_params(response.body.getPayChannelResponse());
                    orderData.setTrade_id(response.body.getOrderId());
                    orderData.setPay_channel(orderCreateRequest.getPayChannel());
                    orderData.setReportPayChannel(reportPayChannel);
                    orderData.setOrder_type(orderType);
                    // The first product of the original request supplies the cycle-buy type; the
                    // guard in createOrder keeps the list non-empty.
                    orderData.setCycleBuyType(orderCreateRequest.getProducts().get(0).getCycleBuyType());
                    orderData.setPayUrl(response.body.getPayUrl());

                    PayAlarmReporter.reportVipPay(reportPayChannel, "success", "creatOrder", "", orderData.getTrade_id());
                    PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.REQUEST_SUCCESS, response));

                    // Same case-sensitive "true" suffix test deciding between message 27 with the
                    // order id and message 11 with DoPayData.
                    if (!TextUtils.isEmpty(response.body.getSkipPay()) && response.body.getSkipPay().endsWith("true")) {
                        YKPayLog.i("PayManager", "0 yuan order");

                        if (handler != null) handler.obtainMessage(27, response.body.getOrderId()).sendToTarget();
                    } else {
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.obj = orderData;
                            msg.what = 11;
                            if (response != null && response.content != null) {
                                msg.getData().putString("body", response.content);
                            }
                            handler.sendMessage(msg);
                        }
                    }
                    // Monitor commit follows the same alive-activity and page-name test as the
                    // single-order path.
                    if (PayCommonUtil.isActivityAlive(PayApplication.getInstance().getCurrentActivity()) && PayUrlConfig.payPageActivityNames.contains(PayApplication.getInstance().getCurrentActivity().getClass().getSimpleName())) {
                        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(new BizData(reportPayChannel, "sdkinit", "sdkPay", "", orderData.getTrade_id(), "vipweex")));
                    }
                } else {
                    if (handler != null) handler.sendEmptyMessage(25);
                    // Falls back to "1206" when no server code is present.
                    String code = "1206";
                    if (response != null && response.code != null) {
                        code = response.code;
                    }
                    YKPayLog.d(TAG, "create order faile");

                    BizData bizData = new BizData(reportPayChannel, "failed", "creatOrder", code, "", PayRegisterManager.getInstance().getCurrentType().name());
                    try {
                        exception = "创建订单失败req" + JSON.toJSONString(orderCreateRequest) + "创建订单失败resp" + JSON.toJSONString(response);
                        bizData.setExtr(exception);
                        // Appends the closing tag under the same code and in-flight conditions as
                        // elsewhere.
                        if ("FAIL_BIZ_VMP_UNFINISH_OFFER".equals(code) && isClosingOrder) {
                            if (TextUtils.isEmpty(bizData.getExtr())) {
                                bizData.setExtr("{isClosingOrder:true}");
                            } else {
                                bizData.setExtr(bizData.getExtr() + "{isClosingOrder:true}");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.REQUEST_FAILED, code, exception, response));
                    PayAlarmReporter.reportBizData(bizData);
                }
            }

            @Override
            public void onFailed(HttpResponse<OrderResponseForArray> response) {
                YKPayLog.i("VIPTest", "onFailed");
                YKPayLog.i("PayManager", "MtopAlidmeXtopTradeOrderCreateRequest onFailed");
                // Message 14 is sent before message 12, matching the single-order failure order.
                if (handler != null) handler.sendEmptyMessage(14);

                Message msg = Message.obtain();
                String result = "服务器开小差了，稍后再试";
                if (response != null) result = response.errorMessage;
                msg.obj = result;
                msg.what = 12;

                // Here only "body" is copied into the Bundle; the code still reaches listeners
                // through the REQUEST_FAILED dispatch below.
                if (handler != null){
                    if (response != null && response.content != null) {
                        msg.getData().putString("body", response.content);
                    }
                    handler.sendMessage(msg);
                }
                String code = "1206";
                if (response != null && response.code != null) {
                    code = response.code;
                }
                YKPayLog.d(TAG, "create order faile");
                BizData bizData = new BizData(reportPayChannel, "failed", "creatOrder", code, "", PayRegisterManager.getInstance().getCurrentType().name());
                String exception = "";
                try {
                    exception = "创建订单失败req" + JSON.toJSONString(orderCreateRequest) + "创建订单失败resp" + JSON.toJSONString(response);
                    bizData.setExtr(exception);
                    // Same closing-tag rule as the other failure handlers.
                    if ("FAIL_BIZ_VMP_UNFINISH_OFFER".equals(code) && isClosingOrder) {
                        if (TextUtils.isEmpty(bizData.getExtr())) {
                            bizData.setExtr("{isClosingOrder:true}");
                        } else {
                            bizData.setExtr(bizData.getExtr() + "{isClosingOrder:true}");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.REQUEST_FAILED, code, exception, response));
                PayAlarmReporter.reportBizData(bizData);
            }
        });
    }

    /**
     * 查询订单状态
     */
    public static void checkOrderState(final Handler handler, final boolean isClosingCheck, final String trade_id, final String checkPayChannel, final boolean isUserOrderApi) {
        // Queries the pay state of one trade id. An empty or null id sends message 18 and returns
        // with no request, dispatch or report. Otherwise it dispatches CHECKING and sends message
        // 17 or 18 later from the callbacks. isClosingCheck only changes the reported code:
        // 1102/1104 when true, 1101/1103 when false.
        String reportTradeChannel = checkPayChannel;
        YKPayLog.i(TAG, "checkOrderStateByMtop:trade_id=" + trade_id);
        Log.i("paytrace","checkOrderStateByMtop:trade_id=" + trade_id);
        YKPayLog.i(TAG, "checkOrderStateByMtop MtopAlidmeXtopTradeOrderDetailRequest");
        if (TextUtils.isEmpty(trade_id)) {
            if (handler != null) {
                // The empty id itself is placed in the message, so the handler receives "" or null
                // as obj.
                handler.obtainMessage(18, trade_id).sendToTarget();
                YKPayLog.i(TAG, "query PAY_QUERY_FAIL,trade_id:" + trade_id);
            }
            return;
        }
        // The init report and CHECKING dispatch happen only after the empty-id check has passed.
        PayAlarmReporter.reportVipPay(reportTradeChannel, "init", "payResult", "", trade_id);
        PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.CHECKING));
        MtopAlidmeXtopTradeOrderDetailRequest request = new MtopAlidmeXtopTradeOrderDetailRequest();
        TradeOrderDetailRequestReq req = new TradeOrderDetailRequestReq();
        // The detail request takes a list, and this method always sends a one-element list holding
        // trade_id.
        List<String> orderIds = new ArrayList<>();
        orderIds.add(trade_id);
        req.setOrderIds(orderIds);
        // The user-scoped API name is used only when the caller asks for it and Passport reports a
        // login; otherwise the request keeps its built-in API name.
        if (isUserOrderApi && Passport.isLogin()) {
            request.setAPI_NAME("mtop.alidme.xtop.trade.user.order.detail");
        }
        request.setReq(req);

        // Copy of the channel read by both callbacks for their reports.
        String finalCheckPayChannel = checkPayChannel;
        VipHttpHelper.getInstance().requestWithoutUmid(request, MethodEnum.POST, TradeOrderResponse.class, new VipHttpHelper.HttpListener<TradeOrderResponse>() {
            @Override
            public void onSuccess(HttpResponse<TradeOrderResponse> response) {
                YKPayLog.i(TAG, "MtopAlidmeXtopTradeOrderDetailRequest onSuccess " + JSON.toJSONString(response.body));
                // Payment counts as done only when the first result's payOrder has payState
                // exactly "3". Each link is null-checked first, so a missing body, an empty result
                // list or a payState of "2" all take the else branch.
                if (response.body != null && response.body.getResult() != null && !response.body.getResult().isEmpty() && response.body.getResult().get(0) != null && response.body.getResult().get(0).getPayOrder() != null && response.body.getResult().get(0).getPayOrder().getPayState() != null && "3".equals(response.body.getResult().get(0).getPayOrder().getPayState())) {
                    // 支付成功

                    PayAlarmReporter.reportVipPay(finalCheckPayChannel, "success", "payResult", "0", trade_id);
                    PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.SUCCESS, response));
                    if (handler != null) {
                        // Message 17 carries trade_id as obj and the first result object under the
                        // "content" Bundle key for the handler to read.
                        Message msg = handler.obtainMessage(17, trade_id);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("content", response.body.getResult().get(0));
                        msg.setData(bundle);
                        msg.sendToTarget();
                    }
                    YKPayLog.i(TAG, "checkOrderStateByMtop...sendMessage:ALIPAY_PAY_SUCCESS tradeOrderResponse = " + JSON.toJSONString(response.body));
                } else {
                    if (handler != null) {
                        // Both sub-branches send message 18 and dispatch FAILED. They differ only
                        // in the code, 1102 for a closing check and 1101 otherwise. The dispatch
                        // and report happen only when handler is non-null.
                        if (isClosingCheck) {
                            handler.obtainMessage(18, trade_id).sendToTarget();
                            YKPayLog.i(TAG, "checkOrderStateByMtop...0sendMessage:ALIPAY_PAY_QUERY_FAIL,trade_id:" + trade_id);
                            BizData bizData = new BizData(finalCheckPayChannel, "failed", "payResult", "1102", trade_id, PayRegisterManager.getInstance().getCurrentType().name());

                            String exception = "";
                            try {
                                // Built inside try so a serialization error still leaves the
                                // dispatch and report to run with exception possibly "".
                                exception = "查询订单失败req=" + trade_id.toString() + " 1102查询订单失败resp=" + JSON.toJSONString(response.body);
                                bizData.setExtr(exception);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.FAILED, "1102", exception, response));
                            PayAlarmReporter.reportBizData(bizData);
                        } else {
                            handler.obtainMessage(18, trade_id).sendToTarget();
                            YKPayLog.i(TAG, "checkOrderStateByMtop...0sendMessage:ALIPAY_PAY_FAIL,trade_id:" + trade_id);
                            BizData bizData = new BizData(finalCheckPayChannel, "failed", "payResult", "1101", trade_id, PayRegisterManager.getInstance().getCurrentType().name());
                            String exception = "";

                            try {
                                exception = "查询订单失败req=" + trade_id.toString() + " 1101查询订单失败resp=" + JSON.toJSONString(response.body);
                                bizData.setExtr(exception);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            PayCoreManager.getInstance().dispatchOrderResult(new OrderResult(OrderResult.OrderState.FAILED, "1101", exception, response));
                            PayAlarmReporter.reportBizData(bizData);
                        }
                    }
                }
            }

            @Override
            public void onFailed(HttpResponse<TradeOrderResponse> response) {
                // Transport failure: both sub-branches send message 18, report code 1104 for a
                // closing check or 1103 otherwise, and record the text in PayException under
                // QUERY_ORDER_FAILUE. No OrderResult is dispatched on this path.
                YKPayLog.i(TAG, "MtopAlidmeXtopTradeOrderDetailRequest onFailed");
                if (handler != null) {
                    if (isClosingCheck) {
                        handler.obtainMessage(18, trade_id).sendToTarget();
                        BizData bizData = new BizData(finalCheckPayChannel, "failed", "payResult", "1104", trade_id, PayRegisterManager.getInstance().getCurrentType().name());

                        try {
                            bizData.setExtr("查询订单失败req=" + trade_id.toString() + " 1104查询订单失败resp=" + JSON.toJSONString(response.body));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PayAlarmReporter.reportBizData(bizData);
                        // The PayException text repeats the request and response and also appends
                        // response.toString(), giving more detail than the report extra.
                        PayException.getInstance().setExceptionMsg("查询订单失败req=" + trade_id.toString() + "查询订单失败resp=" + JSON.toJSONString(response.body) + " " + response.toString(), PayException.PayExceptionCode.QUERY_ORDER_FAILUE);
                    } else {
                        handler.obtainMessage(18, trade_id).sendToTarget();
                        BizData bizData = new BizData(finalCheckPayChannel, "failed", "payResult", "1103", trade_id, PayRegisterManager.getInstance().getCurrentType().name());
                        try {
                            bizData.setExtr("查询订单失败req=" + trade_id.toString() + " 1103查询订单失败resp=" + JSON.toJSONString(response.body));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PayAlarmReporter.reportBizData(bizData);
                        PayException.getInstance().setExceptionMsg("查询订单失败req=" + trade_id.toString() + "查询订单失败resp=" + JSON.toJSONString(response.body) + " " + response.toString(), PayException.PayExceptionCode.QUERY_ORDER_FAILUE);
                    }
                }
            }
        });
        // Logged as soon as the query is started, carrying the closing flag, id and channel in one
        // string.
        PayAlarmReporter.reportUserAction("查询订单中", "订单号 " + isClosingCheck + " " + trade_id + " " + checkPayChannel);
    }

    /**
     * 观影券核销
     *
     * @param code      观影券ID
     * @param showId    片ID
     * @param listener  回调
     */
    public static void exchangeTicket(final String code,final String showId,final String subShowId, final TicketExchangeListener listener){
        // Redeems a ticket code for a show and sub-show with the channel fixed to "android@yk".
        // The listener is told only success or failure; no response data is passed on, and a null
        // listener is ignored.
        YKPayLog.d(TAG, "ticketExchange   " + code + "  " +showId);
        MtopAlidmeVserveTicketExchangeRequest request = new MtopAlidmeVserveTicketExchangeRequest();
        VserveTicketExchangeReq req = new VserveTicketExchangeReq();
        req.setChannel("android@yk");
        req.setCode(code);
        req.setShowId(showId);
        req.setSubShowId(subShowId);
        request.setReq(req);

        VipHttpHelper.getInstance().requestWithoutUmid(request, MethodEnum.POST, MtopAlidmeVserveTicketExchangeResponse.class, new VipHttpHelper.HttpListener<MtopAlidmeVserveTicketExchangeResponse>() {
            @Override
            public void onSuccess(HttpResponse<MtopAlidmeVserveTicketExchangeResponse> response) {
                // Any success callback counts as redeemed; the response body is not inspected.
                if(listener != null) listener.OnSuccess();
            }

            @Override
            public void onFailed(HttpResponse<MtopAlidmeVserveTicketExchangeResponse> response) {
                // The failure response is serialized only for the debug log before the listener is
                // told.
                YKPayLog.d(TAG,"观影券失败  "+ JSON.toJSONString(response));
                if(listener != null) listener.OnFailed();
            }
        });
        // Logged when the request starts, independent of its outcome.
        PayAlarmReporter.reportUserAction("开始观影卷核销", "观影卷 " + code + " " + showId);
    }

    /**
     * 关闭订单
     */
    public static void closeOrder(final String orderId) {
        // Asks the server to close one order id. Construction and dispatch sit in a try, so a
        // thrown exception is printed and the method returns normally.
        try {
            MtopOrderCloseRequest request = new MtopOrderCloseRequest();
            OrderCloseRequest orderCloseRequest = new OrderCloseRequest();
            List<String> orderIds = new ArrayList<>();
            orderIds.add(orderId);
            orderCloseRequest.setOrderIds(orderIds);
            request.setReq(orderCloseRequest);
            // Raised just before dispatch so create-order failures arriving meanwhile can be
            // tagged; both callbacks lower it again.
            isClosingOrder = true;
            // The reply is mapped into MtopAlidmeVserveTicketExchangeResponse and only success
            // versus failure is used; no field of it is read.
            VipHttpHelper.getInstance().requestWithoutUmid(request, MethodEnum.POST, MtopAlidmeVserveTicketExchangeResponse.class, new VipHttpHelper.HttpListener<MtopAlidmeVserveTicketExchangeResponse>() {
                @Override
                public void onSuccess(HttpResponse<MtopAlidmeVserveTicketExchangeResponse> response) {
                    isClosingOrder = false;
                    // Reported with an empty channel since closeOrder is not given one; the order
                    // id is the only identifier recorded.
                    PayAlarmReporter.reportVipPay("", "closeOrder_success", "payResult", "0", orderId);
                }

                @Override
                public void onFailed(HttpResponse<MtopAlidmeVserveTicketExchangeResponse> response) {
                    isClosingOrder = false;
                    PayAlarmReporter.reportVipPay("", "closeOrder_fail", "payResult", "0", orderId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 挽留功能：查询挽留信息
     */
    public static void queryCheckoutPay(final PayDetainmentDialog.ICheckInfo checkInfo){

        // Fetches retention-dialog content and passes it to checkInfo only when a complete entry
        // exists. Every other outcome, including failure, returns without calling checkInfo.
        try {
            CheckStandPayAgainRequest request = new CheckStandPayAgainRequest();
            // Uses the biz saved by the last accepted createOrder, or "default" if none has run.
            request.setChannel(biz);
            // The body is requested as a raw String and walked by hand with fastjson along result,
            // then content_list, then the first element, then data_ext.
            VipHttpHelper.getInstance().requestWithoutUmid(request, MethodEnum.POST, String.class, new VipHttpHelper.HttpListener<String>() {
                @Override
                public void onSuccess(HttpResponse<String> response) {
                    // A null response or empty body ends silently, as does each missing step
                    // below.
                    if(response == null || TextUtils.isEmpty(response.body)){
                        return;
                    }
                    JSONObject object = JSONObject.parseObject(response.body);
                    if(object == null || !object.containsKey("result")){
                        return;
                    }

                    YKPayLog.e("","success getCheckstandPayAgain  "+ response.body);

                    // "result" is read as a string and parsed again, so this works whether the
                    // server nests it as an object or as a JSON-encoded string.
                    object = JSONObject.parseObject(object.getString("result"));
                    if(object == null || !object.containsKey("content_list")){
                        return;
                    }

                    // content_list gets the same string re-parse; an empty array stops here.
                    JSONArray array = JSONArray.parseArray(object.getString("content_list"));
                    if(array == null || array.size() <= 0){
                        return;
                    }

                    CheckoutPayEntity payEntity = new CheckoutPayEntity();

                    // Only the first list entry is ever used; later entries are ignored.
                    object = JSONObject.parseObject(array.get(0).toString());
                    if (object != null && object.containsKey("data_ext")) {
                        // A present but null data_ext key stops here, before the nested parse.
                        if (object.get("data_ext") == null) return;
                        object = JSONObject.parseObject(object.getString("data_ext"));
                        // Each field is copied only if its key exists, so absent keys leave the
                        // entity's values unset.
                        if(object.containsKey("button_text")){
                            payEntity.setButton_text(object.getString("button_text"));
                        }
                        if(object.containsKey("caption")){
                            payEntity.setCaption(object.getString("caption"));
                        }
                        if(object.containsKey("image")){
                            payEntity.setImage(object.getString("image"));
                        }
                        if(object.containsKey("link")){
                            payEntity.setLink(object.getString("link"));
                        }
                        // Caption is optional, but link, button text and image are all required.
                        // For example, an entry with caption and link but no image never reaches
                        // checkInfo.
                        if(TextUtils.isEmpty(payEntity.getLink()) || TextUtils.isEmpty(payEntity.getButton_text()) || TextUtils.isEmpty(payEntity.getImage())){
                            return;
                        }
                        checkInfo.result(payEntity);
                    }
                }

                @Override
                public void onFailed(HttpResponse<String> response) {
                    // Failure is only logged; checkInfo is never called on this path.
                    YKPayLog.e("","fialue getCheckstandPayAgain  "+ response.body);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or dispatching the request are caught here;
            // exceptions thrown later inside the callbacks are outside this try.
            e.printStackTrace();
        }

    }
}
