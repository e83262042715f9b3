/*
 * Runs one payment session at a time. startPay or startPayWithMode stores the caller's context and
 * request flags, then hands the main-thread handler to PayManager2.createOrder. After that, each
 * step is handled as a numbered Message in the handler's switch: order creation (11, 12), loading
 * UI (13, 14, 28, 29), Alipay, WeChat and CMB results (26, 23, 31), failure and success outcomes
 * (15 to 19, 27, 33) and redirect URLs (32). After each case the shared PayActionEntity is
 * reported. A lifecycle listener registered in the constructor watches resume, pause and destroy
 * on pay pages. It checks the order when the user comes back, reports launches and clears the
 * stored context. The listener and the handler share the flags targetAppReady, orderCreating and
 * navJumped, which together form isPaying.
 */
package com.youku.android.paysdk.payManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.taobao.android.nav.Nav;
import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.PayRouter;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.annotation.YoukuPayPage;
import com.youku.android.paysdk.core.PayResult;
import com.youku.android.paysdk.core.manager.PayCoreManager;
import com.youku.android.paysdk.payManager.entity.DoPayData;
import com.youku.android.paysdk.payManager.entity.PayActionEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEnum;
import com.youku.android.paysdk.payManager.entity.PaySDKErrorToAccsEntity;
import com.youku.android.paysdk.payManager.entity.VipAccsDataEntity;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateRequest;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderDetailResponse;
import com.youku.paysdk.util.PayUtils;
import com.youku.paysdk.data.ResultChecker;
import com.youku.android.paysdk.ui.PayDetainmentDialog;
import com.youku.android.paysdk.ui.PayLoadingHelper;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.android.paysdk.util.PayToastUtil;
import com.youku.middlewareservice.provider.youku_resource.YoukuUIProviderProxy;
import com.youku.vip.lib.entity.BizData;
import com.youku.vip.lib.utils.PayMonitorUtils;
import com.youku.vip.lib.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Singleton whose mutable fields are shared by the lifecycle listener, the handler and the public
 * entry points, so starting a new payment through startPay overwrites the state of any unfinished
 * one.
 */
public class PayManager {

    private PayActionEntity actionEntity = new PayActionEntity();    //数据上报
    /**
     * Weak handle to the report entity, checked at the start of every handled message to decide
     * between reusing the entity and building a new one.
     */
    private WeakReference<PayActionEntity> actionEntityRef = new WeakReference<PayActionEntity>(actionEntity);
    /**
     * Order data from the last successful creation (message 11); continuePay and the WeChat and
     * CMB result handlers read the trade id from here.
     */
    public DoPayData payData = new DoPayData();
    /**
     * Set when message 11 arrives; the next pause of a pay page while mContext is alive clears it
     * and reports TecSuccess once.
     */
    private boolean payLaunched = false;
    /**
     * Page that started the current payment; used for toasts, broadcasts, dialogs and success
     * routing, and dropped when that cashier page is destroyed.
     */
    private Context mContext;
    /**
     * Create-order response body taken from message 11's bundle and attached to later report
     * entries; it is reset to null at each start.
     */
    public String orderBody = null;
    /**
     * Key for the PayAlarmReporter calls and reportPayError, recomputed from the request by
     * PayManager2.payChannelOf at each start.
     */
    private String sessionId = "";
    /**
     * True only for payments begun through startPayWithMode; the Weex-side loading indicator is
     * shown only when it is false.
     */
    private boolean directPay = false;
    /**
     * Result of parseCashierAttributes for the current request; it selects the detainment dialog
     * variant, the failure toast and the in-place success dialog path.
     */
    private boolean cashierDialogEnabled = false;
    private boolean unusedFlag = false;
    public boolean targetAppReady = false;//是否需要调用第三方支付工具的标志
    public boolean orderCreating = false;//是否创单的标志
    /**
     * Tracking values copied from the request attributes when the cashier dialog is requested;
     * this class only puts entries, overwriting them key by key.
     */
    public HashMap<String, String> trackParams = new HashMap();
    /**
     * Key for the cost-time and pull-success reports made on pause while pullSuccessPending is
     * set; this class only reads it.
     */
    public String costTrackId = "";
    /**
     * When true, the next pay-page pause reports the time elapsed since startTime and notifies
     * PayCoreManager of a WAITING result; this class only clears it.
     */
    public boolean pullSuccessPending = false;
    /**
     * Receives payOption for failure messages 15 and 18, with the message code as a string and the
     * trade id.
     */
    private PayManagerListener listener;
    /**
     * Taken from message 21's object when one is present; resetPayState does not clear it.
     */
    private String targetAppPackage = "";

    /**
     * Parser for the latest Alipay result string, replaced on each non-empty result.
     */
    private ResultChecker resultChecker;
    public static final String TAG = "com.youku.android.paysdk.payManager.a";
    /**
     * Chooses between Weex-side loading and result handling and the native loading helper, dialogs
     * and success pages. It is derived from the request by parseCashierAttributes and
     * parseWeexAttributes, or passed directly to startPayWithMode.
     */
    private boolean weexMode = false;

    /**
     * The holder class is loaded on the first call, so the constructor and its listener
     * registration run at that moment and only once.
     */
    public static PayManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final PayManager instance = new PayManager();
    }

    /**
     * Registers the lifecycle listener with PayApplication, so PayApplication.getInstance must
     * already be usable when getInstance is first called.
     */
    private PayManager() {
        PayApplication.getInstance().setPayViewLifecycleListener(new IPayViewLifecycleListener() {

            @Override
            public void onLifeCycle(final Activity activity, final String action) {
                // Any exception raised in the callback is recorded with PayException instead of
                // propagating into the activity lifecycle.
                try {
                    // Resuming a PayUrlConfig pay page while isPaying holds means the user is back
                    // on the page that started the payment. The pending state is cleared,
                    // PayManager2 checks the order with payOk false, and a not-confirmed event is
                    // posted.
                    if (activity != null && PayUrlConfig.payPageActivityNames.contains(activity.getClass().getSimpleName())) {
                        if ("ACTIVITY_RESUME".equals(action)) {
                            if (isPaying()) {
                                // Resetting first makes isPaying false, so the branches below do
                                // not handle the same resume a second time. It also lets
                                // backFromNav keep the fact that a nav jump happened.
                                resetPayState();
                                PayManager2.checkOrderState(getHandler(), false, payData.getTrade_id(), sessionId, cashierDialogEnabled);
                                notifyNotConfirm(payData.getTrade_id());
                                PayAlarmReporter.reportVipPay(sessionId, "over", "sdkPay", "", payData.getTrade_id());
                            }
                        } else if ("ACTIVITY_DESTORY".equals(action)) {
                            PayAlarmReporter.reportUserAction("销毁收银台 =", "当前mcontext  " + mContext);
                            // Only the page that started the payment drops mContext and the queued
                            // messages; destroying any other pay page leaves them in place.
                            if (mContext == activity) {
                                mContext = null;
                                removePendingMessages();
                            }
                        }
                    }

                    //收银台
                    if (activity != null && "WXPageActivity|WXPageActivity2".contains(activity.getClass().getSimpleName())) {
                        if ("ACTIVITY_RESUME".equals(action)) {
                            if (isPaying()) {
                                resetPayState();
                                PayManager2.checkOrderState(getHandler(), false, payData.getTrade_id(), sessionId, cashierDialogEnabled);
                                notifyNotConfirm(payData.getTrade_id());
                                PayAlarmReporter.reportVipPay(sessionId, "over", "sdkPay", "", payData.getTrade_id());
                            }
                        } else if ("ACTIVITY_DESTORY".equals(action)) {
                            PayAlarmReporter.reportUserAction("销毁收银台 =", "当前mcontext  " + mContext);
                            if (mContext == activity) {
                                mContext = null;
                                removePendingMessages();
                            }
                        }
                    } else if (activity != null && "VipPayViewActivity".equals(activity.getClass().getSimpleName())) {
                        if ("ACTIVITY_RESUME".equals(action)) {
                            if (isPaying()) {
                                resetPayState();
                                notifyNotConfirm(payData.getTrade_id());
                                PayManager2.checkOrderState(getHandler(), false, payData.getTrade_id(), sessionId, cashierDialogEnabled);
                                PayAlarmReporter.reportVipPay(sessionId, "over", "sdkPay", "", payData.getTrade_id());
                            }
                        } else if ("ACTIVITY_DESTORY".equals(action)) {
                            if (mContext == activity) {
                                removePendingMessages();
                            }
                        }
                    } else if (isPaying()) {
                        // Any other activity triggers the resume check only when the registered
                        // page type is VIDEOPAGE.
                        if ((PayRegiestConstant.VIDEOPAGE == PayRegisterManager.getInstance().getCurrentType())) {
                            if ("ACTIVITY_RESUME".equals(action)) {
                                resetPayState();
                                PayManager2.checkOrderState(getHandler(), false, payData.getTrade_id(), sessionId, cashierDialogEnabled);
                                notifyNotConfirm(payData.getTrade_id());
                                PayAlarmReporter.reportVipPay(sessionId, "over", "sdkPay", "", payData.getTrade_id());
                            }
                        }
                    }

                    // The first pay-page pause after message 11 is reported once as TecSuccess,
                    // using the order id from payData.
                    if (payLaunched) {
                        if ("ACTIVITY_PAUSE".equals(action)) {
                            if (PayCommonUtil.isContextAlive(mContext)) {
                                if (isPayPage(activity)) {
                                    payLaunched = false;

                                    String payChannel = "";
                                    if (payData != null) {
                                        payChannel = payData.getPay_channel();
                                    }
                                    String orderId = "";
                                    if (payData != null) {
                                        orderId = payData.getTrade_id();
                                    }

                                    if (targetAppReady) {
                                        payChannel = sessionId;
                                    }

                                    // The BizData monitor record is committed only when the paused
                                    // activity is itself a live PayUrlConfig pay page; Weex and
                                    // detail pages get only the alarm report.
                                    if (PayCommonUtil.isActivityAlive(activity)
                                            && PayUrlConfig.payPageActivityNames.contains(activity.getClass().getSimpleName())) {

                                        PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false",
                                                JSON.toJSONString(new BizData(sessionId, "sdksuccess", "sdkPay", "", orderId, "vipweex")));
                                    }

                                    PayAlarmReporter.reportVipPay(sessionId, "TecSuccess", "sdkPay", "", orderId);
                                }
                            }
                        }
                    }

                    if (pullSuccessPending) {
                        if ("ACTIVITY_PAUSE".equals(action)) {
                            if (PayCommonUtil.isContextAlive(mContext)) {
                                if (isPayPage(activity)) {
                                    pullSuccessPending = false;

                                    // startTime is zeroed after use, so the cost is reported at
                                    // most once per start. For example, a start at 10000 ms and a
                                    // pause at 12500 ms give a cost of 2500.
                                    if (startTime != 0) {
                                        long cost = System.currentTimeMillis() - startTime;
                                        PayAlarmReporter.reportVipPayWithTime(costTrackId, "costtime", "sdkPay", "", "", cost);
                                        startTime = 0;
                                    }

                                    PayAlarmReporter.reportVipPay(costTrackId, "Pull-Success-OnPause", "sdkPay", "", "");
                                    // Tells PayCoreManager that the payment is waiting for its
                                    // final result.
                                    PayCoreManager.getInstance().notifyPayResult(new PayResult(PayResult.State.WAITING));
                                }
                            }
                        }
                    }

                    // When an activity outside the listed callback and welcome screens is
                    // destroyed, an open detainment dialog is dismissed. It is kept if
                    // payAgainShown is set or the user is returning from a nav redirect.
                    if ("ACTIVITY_DESTORY".equals(action)
                            && !"WXPayEntryActivity".equals(activity.getClass().getSimpleName())
                            && !"CMBApiEntryActivity".equals(activity.getClass().getSimpleName())
                            && !"ActivityWelcome".equals(activity.getClass().getSimpleName())
                            && !"H5PayActivity".equals(activity.getClass().getSimpleName())
                            && PayDetainmentDialog.getDialog() != null
                            && !PayDetainmentDialog.payAgainShown
                            && !backFromNav) {
                        PayDetainmentDialog.dismissCurrent();
                    }
                } catch (Exception e) {
                    PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.PAY_MANAGE_ERROR);
                }
            }
        });

    }

    /**
     * Clears the three flags behind isPaying. A nav jump is first copied into backFromNav, so the
     * destroy check in the listener still sees it after navJumped is reset.
     */
    private void resetPayState() {
        if (navJumped) {
            backFromNav = true;
        }

        targetAppReady = false;
        orderCreating = false;
        navJumped = false;
    }

    /**
     * The created order becomes the current payData and is passed to PayWayDispatcher to open the
     * chosen channel. orderCreating is cleared because creation has finished.
     */
    private void handleCreateOrderSuccess(Message msg) {
        payData = (DoPayData) msg.obj;
        orderCreating = false;
        orderBody = msg.getData().getString("body");
        com.youku.android.paysdk.payManager.payWay.PayWayDispatcher.getInstance().startPay((DoPayData) msg.obj);

        actionEntity.setActionType("PAY_CREATE_ORDER_SUCCESS");
    }

    /**
     * A String object is the error text: it is shown as a toast and stored with the response body.
     * Any other object type only records the action type.
     */
    private void handleCreateOrderFailure(Message msg) {
        if (msg.obj instanceof String) {
            actionEntity.message = (String) msg.obj;
            actionEntity.response = msg.getData().getString("body");
            PayToastUtil.show((String) msg.obj);
        }
        actionEntity.setActionType("PAY_CREATE_ORDER_FAILUE");
    }

    /**
     * Drops queued messages with codes 11 to 29, so a destroyed cashier page gets no late order,
     * loading or result handling. Codes 31, 32 and 33 stay queued.
     */
    private void removePendingMessages() {
        try {
            if (handler != null) {
                for (int i = 11; i < 30; i++) {
                    handler.removeMessages(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main looper, so events posted from any thread are handled one at a time in queue
     * order.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }


            // Each message gets a new entity when the weak referent is gone; otherwise it works on
            // the entity that clean() returns from the old one.
            if (actionEntityRef == null || actionEntityRef.get() == null) {
                actionEntity = new PayActionEntity();
                actionEntityRef = new WeakReference<PayActionEntity>(actionEntity);
            } else {
                PayActionEntity entity = actionEntityRef.get();
                actionEntity = entity.clean();
            }

            try {
                String input = "";
                switch (msg.what) {
                    case 11:
                        // Set even when obj is not a DoPayData, so the next pay-page pause still
                        // reports a launch.
                        payLaunched = true;
                        if (msg.obj instanceof DoPayData) {
                            handleCreateOrderSuccess(msg);
                        } else {
                            PayException.getInstance().setExceptionMsg("唤起支付异常", PayException.PayExceptionCode.PAY_MANAGE_ERROR);
                        }

                        break;
                    case 12:
                        handleCreateOrderFailure(msg);
                        break;
                    case 13:
                    case 28:
                        // Weex cashier flow started through startPay: the Weex-side loading view
                        // is shown on the current activity if that activity is alive.
                        if (weexMode && !directPay && cashierDialogEnabled) {
                            if (PayApplication.getInstance().getCurrentActivity() != null &&
                                    PayCommonUtil.isActivityAlive(PayApplication.getInstance().getCurrentActivity())) {
                                YoukuUIProviderProxy.loadingShow(PayApplication.getInstance().getCurrentActivity());
                            }
                        }
                        // Native flows use PayLoadingHelper. A Weex flow that has no cashier
                        // dialog, or was started directly, shows no loader here.
                        if (!weexMode) {
                            PayLoadingHelper.show(false);
                        }
                        break;
                    case 14:
                    case 29:
                        if (weexMode && !directPay && cashierDialogEnabled) {
                            if (PayApplication.getInstance().getCurrentActivity() != null &&
                                    PayCommonUtil.isActivityAlive(PayApplication.getInstance().getCurrentActivity())) {
                                YoukuUIProviderProxy.loadingDismiss();
                            }
                        }
                        if (!weexMode) {
                            PayLoadingHelper.dismiss();
                        }
                        break;
                    // 15 is a channel failure whose object is the JSON built by the result
                    // handlers (trade_id, status, channel). 18 is a failed order query carrying
                    // only the trade id string.
                    case 15:
                    case 18:
                        JSONObject obj = null;
                        if (msg.what == 15) {
                            obj = (JSONObject) msg.obj;
                            if (obj != null) {
                                input = obj.getString("trade_id");
                                String status = obj.getString("status");
                                actionEntity.resultCode = status;
                                actionEntity.response = orderBody;
                            } else {
                                input = null;
                            }
                        } else {
                            input = (String) msg.obj;
                        }
                        // For a native query failure with a redirect URL received through message
                        // 32, the URL is opened instead of the detainment dialog. The flag and URL
                        // are cleared so the redirect is used once.
                        if (!weexMode && msg.what == 18) {

                            if (isRedirectReady()) {
                                redirectUrlReady = false;
                                tryNavRedirect();
                                jumpUrl = null;
                                actionEntity.setTridId(input);
                                actionEntity.setActionType(msg.what == 15 ? "PAY_ACTION_FAILUE" : "PAY_QUERY_FAILUE");
                                break;
                            }
                        }

                        actionEntity.setTridId(input);
                        actionEntity.setActionType(msg.what == 15 ? "PAY_ACTION_FAILUE" : "PAY_QUERY_FAILUE");

                        // Query failures and non-cashier flows get no toast here.
                        if (15 == msg.what && cashierDialogEnabled) {
                            ToastUtils.showToast(mContext, "支付失败,请重试！");
                        }
                        // Captured so the dialog callbacks use this trade id even if the fields
                        // change before the user answers.
                        final String tridId = input;
                        PayAlarmReporter.reportUserAction("查询订单 =", "当前mcontext  " + mContext);
                        // Native flows ask the user to give up or retry. Giving up, or an
                        // exception in the dialog, closes the order through PayManager2; retrying
                        // calls continuePay with the stored payData. The cashier variant also
                        // passes the flag to the dialog.
                        if (!weexMode) {
                            if (cashierDialogEnabled) {
                                PayDetainmentDialog.show(mContext, new PayDetainmentDialog.IPayDetainmentListener() {
                                    @Override
                                    public void doAction(String type, Object params) {
                                        switch (type) {
                                            case "giveup_pay":
                                                //放弃支付
                                                PayManager2.closeOrder(tridId);
                                                break;
                                            case "go_pay":
                                                //继续支付
                                                continuePay();
                                                break;
                                            case "exception":
                                                PayManager2.closeOrder(tridId);
                                                break;
                                        }
                                    }
                                }, cashierDialogEnabled);
                            } else {
                                PayDetainmentDialog.show(mContext, new PayDetainmentDialog.IPayDetainmentListener() {
                                    @Override
                                    public void doAction(String type, Object params) {
                                        switch (type) {
                                            case "giveup_pay":
                                                //放弃支付
                                                PayManager2.closeOrder(tridId);
                                                break;
                                            case "go_pay":
                                                //继续支付
                                                continuePay();
                                                break;
                                            case "exception":
                                                PayManager2.closeOrder(tridId);
                                                break;
                                        }
                                    }
                                });
                            }
                        }

                        // The redirect path above breaks out before reaching this, so the listener
                        // is not told about redirected query failures.
                        if (listener != null) {
                            listener.payOption("" + msg.what, input);
                        }

                        break;
                    // Records PAY_ACTION_SUCCESS with the trade id and order body; nothing visible
                    // happens for this code.
                    case 16:
                        input = (String) msg.obj;
                        actionEntity.setTridId(input);
                        actionEntity.response = orderBody;
                        actionEntity.setActionType("PAY_ACTION_SUCCESS");
                        break;
                    // 17 is recorded as a query success and 19 as a pay success. Only 17 finishes
                    // the Weex cashier activity and sends the VOD broadcast, or in native mode the
                    // H5_PAY broadcast.
                    case 17:
                    case 19:
                        input = (String) msg.obj;
                        actionEntity.setTridId(input);
                        actionEntity.setActionType(msg.what == 19 ? "PAY_SUCCESS" : "PAY_QUERY_SUCCESS");
                        if (cashierDialogEnabled && weexMode) {
                            if (msg.what == 17) {
                                if (PayApplication.getInstance().getCurrentActivity() != null) {
                                    PayApplication.getInstance().getCurrentActivity().finish();
                                }
                                Intent intent = new Intent("com.youku.action.VOD_PAY_SUCCESS");
                                intent.putExtra("vip_type", 1);
                                mContext.sendBroadcast(intent);
                            }
                        }
                        if (!weexMode && msg.what == 17) {
                            Intent intent = new Intent("com.youku.action.H5_PAY");
                            intent.putExtra("vip_type", 1);
                            mContext.sendBroadcast(intent);
                        }


                        if (!weexMode) {
                            // Any one of these conditions sends the flow to the success-page
                            // routing below. The in-place success dialog is used only when
                            // mContext is a live Weex page, the cashier dialog is on and the
                            // message carries a serialised order detail under content.
                            if (!PayCommonUtil.isContextAlive(mContext) || !cashierDialogEnabled || weexMode ||
                                    !"WXPageActivity|WXPageActivity2".contains(mContext.getClass().getSimpleName())
                                    || msg.getData() == null || msg.getData().getSerializable("content") == null) {

                                // From a video page, the pay centre opens with the
                                // getPaySuccessHsPageUrl page, an H5 fallback and the VIDEOPAGE
                                // marker, and the current activity stays open.
                                if (PayRegisterManager.getInstance().getCurrentType() == PayRegiestConstant.VIDEOPAGE) {
                                    PayParamsEntity entity = new PayParamsEntity();
                                    HashMap<PayParamsEnum, Object> enumStringHashMap = new HashMap<>();
                                    enumStringHashMap.put(PayParamsEnum.WEEX_URL, PayUrlConfig.getPaySuccessHsPageUrl() + "&origin_tradeid=" + input);
                                    enumStringHashMap.put(PayParamsEnum.DEGRADE_H5_URL, PayUrlConfig.getPayResultPageH5Url() + "?orderids=" + input + "&spm=a2h07.11382425.youkupaysdk.weextoh5");
                                    enumStringHashMap.put(PayParamsEnum.EXTR, PayRegiestConstant.VIDEOPAGE);
                                    enumStringHashMap.put(PayParamsEnum.FROM_PAGE, PayCommonUtil.getCurrentPageName());
                                    entity.setParamsEnum(enumStringHashMap);
                                    PayRouter.startPayCenterActivity(mContext, entity, PayRegiestConstant.VIDEOPAGE);
                                    break;
                                } else if (PayCommonUtil.isContextAlive(mContext) && PayUrlConfig.payPageActivityNames.contains(mContext.getClass().getSimpleName())) {
                                    PayParamsEntity entity = new PayParamsEntity();
                                    HashMap<PayParamsEnum, String> enumStringHashMap = new HashMap<>();
                                    enumStringHashMap.put(PayParamsEnum.WEEX_URL, PayUrlConfig.getPaySuccessPageUrl() + "&origin_tradeid=" + input);
                                    enumStringHashMap.put(PayParamsEnum.DEGRADE_H5_URL, PayUrlConfig.getPayResultPageH5Url() + "?orderids=" + input + "&spm=a2h07.11382425.youkupaysdk.weextoh5");
                                    enumStringHashMap.put(PayParamsEnum.EXTR, "YoukuPaySucessToH5");
                                    enumStringHashMap.put(PayParamsEnum.FROM_PAGE, PayCommonUtil.getCurrentPageName());
                                    entity.setParamsEnum(enumStringHashMap);
                                    PayRouter.startPayCenterActivity(mContext, entity, PayRegisterManager.getInstance().getCurrentType());
                                    if (PayApplication.getInstance().getCurrentActivity() != null) {
                                        PayApplication.getInstance().getCurrentActivity().finish();
                                    }
                                    break;
                                } else {
                                    break;
                                }
                            }

                            Bundle data = msg.getData();

                            TradeOrderDetailResponse response = (TradeOrderDetailResponse) data.getSerializable("content");

                            // Tapping the dialog's button finishes the current activity.
                            com.youku.android.paysdk.ui.PaySuccessDialog dialog = new com.youku.android.paysdk.ui.PaySuccessDialog(mContext);
                            dialog.setOrderInfo(response, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PayApplication.getInstance().getCurrentActivity() != null) {
                                        PayApplication.getInstance().getCurrentActivity().finish();
                                    }
                                }
                            });
                            dialog.show();
                            break;
                        } else {
                            break;
                        }

                    // Marks that the payment app is being called; this keeps isPaying true until
                    // the next pay-page resume.
                    case 21:
                        targetAppReady = true;
                        if (msg.obj != null) {
                            targetAppPackage = (String) msg.obj;
                        }
                        break;
                    // The payment app is missing, so the flag is cleared and a later resume no
                    // longer checks the order.
                    case 22:
                        actionEntity.setActionType("PAY_TARGET_APP_NOT_EXITS");
                        targetAppReady = false;
                        break;
                    case 23:
                        //微信
                        if (msg.obj != null) {
                            String data = msg.obj.toString();
                            handleWeChatResult(data);
                        }
                        break;
                    case 31:
                        //招行
                        if (msg.obj != null) {
                            String data = msg.obj.toString();
                            handleCmbResult(data);
                        }
                        break;
                    case 24:
                        actionEntity.setActionType("PAY_WX_FAILUE");
                        break;
                    case 25:
                        PayToastUtil.show("当前网络不可用");
                        sendEmptyMessage(14);
                        break;
                    // After the toast, a 14 is posted so the loader is dismissed through the
                    // normal case.
                    case 26:
                        Bundle bundle = msg.getData();
                        handleAliPayResult(bundle);
                        break;
                    // Relayed as 19 through the queue, so it is handled and reported in a later
                    // pass, after this one.
                    case 27:
                        obtainMessage(19, msg.obj).sendToTarget();
                        break;
                    // Stores the redirect URL for the next native query failure. The flag is set
                    // even when obj is not a String, but isRedirectReady also requires a non-empty
                    // URL.
                    case 32:
                        if (msg.obj instanceof String) {
                            jumpUrl = (String) msg.obj;
                        }
                        redirectUrlReady = true;
                        break;
                    // Posted by notifyNotConfirm when the user returns to a pay page while a
                    // payment is pending.
                    case 33:
                        input = (String) msg.obj;
                        actionEntity.setTridId(input);
                        actionEntity.response = orderBody;
                        actionEntity.setActionType("PAY_NOT_CONFIRM");
                        break;
                }
                // Reached after every case, including loading and relay messages, so each handled
                // message produces one report unless a case throws.
                PayRegisterManager.getInstance().reportAction(actionEntity);
            } catch (Exception e) {
                PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.PAY_MANAGE_ERROR);
            }
        }
    };

    /**
     * 开始创单
     */
    public void startPay(Context context, OrderCreateRequest info) {
        // The order matters. prepareRequest resets weexMode and may set it from pageKey;
        // parseWeexAttributes then reads dealWithWeex only if weexMode is still false. Swapping
        // the two calls would let the reset undo dealWithWeex. For example, {"dealWithWeex":true}
        // without cashierDialog gives cashierDialogEnabled false and weexMode true.
        prepareRequest(info);
        parseWeexAttributes(info);
        // startTime feeds the cost report on pause. backFromNav is cleared so destroy events
        // during the new payment can dismiss the detainment dialog again.
        startTime = System.currentTimeMillis();
        backFromNav = false;

        mContext = context;
        sessionId = PayManager2.payChannelOf(info);
        PayCoreManager.getInstance().setOrderRequest(info);

        orderBody = null;//clear order body
        // Passes the main handler, whose cases 11 and 12 handle order creation success and
        // failure.
        PayManager2.createOrder(handler, info);

        PayAlarmReporter.reportUserAction("创建收银台订单 =", "当前mcontext  " + mContext);
    }


    /**
     * @Description 开始创单
     */
    public void startPayWithMode(Context context, OrderCreateRequest info, boolean weexMode) {
        // weexMode is assigned after parseCashierAttributes, so the argument overrides any pageKey
        // result; dealWithWeex is not read on this path.
        this.directPay = true;
        this.cashierDialogEnabled = parseCashierAttributes(info);
        this.weexMode = weexMode;
        startTime = System.currentTimeMillis();
        backFromNav = false;

        mContext = context;
        sessionId = PayManager2.payChannelOf(info);
        PayCoreManager.getInstance().setOrderRequest(info);
        orderBody = null;//clear order body
        PayManager2.createOrder(handler, info);

        PayAlarmReporter.reportUserAction("创建收银台订单 =", "当前mcontext  " + mContext);
    }


    /**
     * Marks the request as a startPay one and reads the cashier flag; as a side effect, weexMode
     * is reset.
     */
    private void prepareRequest(OrderCreateRequest info) {
        this.directPay = false;
        this.cashierDialogEnabled = parseCashierAttributes(info);
    }

    /**
     * Returns true when the raw attribute string contains both cashierDialog and true, after
     * copying the tracking keys and setting weexMode for the vod render pageKey. A JSON parse
     * failure is recorded and still returns true; null info returns false. For example,
     * {"cashierDialog":true,"pageKey":"vip.trade.order.render.vod"} returns true with weexMode
     * true.
     */
    private boolean parseCashierAttributes(OrderCreateRequest info) {
        weexMode = false;
        if (info == null) return false;
        if (info.getAttributes().contains("cashierDialog") && info.getAttributes().contains("true")) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(info.getAttributes());
                trackParams.put("en_spm", jsonObject.optString("en_spm"));
                trackParams.put("en_scm", jsonObject.optString("en_scm"));
                trackParams.put("actv_spm", jsonObject.optString("actv_spm"));
                trackParams.put("actv_scm", jsonObject.optString("actv_scm"));
                trackParams.put("en_id", jsonObject.optString("en_id"));
                trackParams.put("trace_id", jsonObject.optString("trace_id"));
                // Fixed platform marker, not read from the request.
                trackParams.put("android", "android");
                trackParams.put("from", jsonObject.optString("from"));
                trackParams.put("en_sid", jsonObject.optString("en_sid"));
                trackParams.put("en_vid", jsonObject.optString("en_vid"));
                trackParams.put("en_component_id", jsonObject.optString("en_component_id"));
                trackParams.put("refer", jsonObject.optString("refer"));
                trackParams.put("en_info", jsonObject.optString("en_info"));
                String pageKey = jsonObject.optString("pageKey");
                if (!TextUtils.isEmpty(pageKey) && pageKey.equalsIgnoreCase("vip.trade.order.render.vod")) {
                    weexMode = true;
                }
            } catch (Exception e) {
                PayException.getInstance().setExceptionMsg(info.getAttributes(), PayException.PayExceptionCode.DATA_PARSE);
            }

            return true;
        }

        return false;
    }

    private void parseWeexAttributes(OrderCreateRequest info) {
        // Consulted only when cashier parsing has not already chosen Weex; invalid JSON leaves
        // weexMode false and records a DATA_PARSE error.
        if (!weexMode) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(info.getAttributes());
                weexMode = jsonObject.optBoolean("dealWithWeex", false);
            } catch (Exception e) {
                PayException.getInstance().setExceptionMsg(info.getAttributes(), PayException.PayExceptionCode.DATA_PARSE);
            }
        }
    }

    /**
     * @Description 失败后继续支付
     */
    public void continuePay() {
        // Clears the redirect and nav state so the retry starts with no pending redirect. The
        // channel is then reopened with the stored payData, without creating a new order.
        jumpUrl = null;
        backFromNav = false;
        navJumped = false;
        com.youku.android.paysdk.payManager.payWay.PayWayDispatcher.getInstance().startPay(payData);
    }

    /**
     * An empty result string is treated as AliPay failure status 6012 and posted as 15; otherwise
     * ResultChecker decides success. Trade ids come from the DoPayData in the bundle, which
     * shadows the field inside this method.
     */
    private void handleAliPayResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String data = bundle.getString("result");
        DoPayData payData = (DoPayData) bundle.getSerializable("paydata");

        if (TextUtils.isEmpty(data)) {
            String tradeId = "";
            if (payData != null) tradeId = payData.getTrade_id();
            JSONObject result = new JSONObject();
            result.put("trade_id", tradeId);
            result.put("status", "6012");
            result.put("channel", "AliPay");
            handler.obtainMessage(15, result).sendToTarget();
            PayAlarmReporter.reportVipPay(sessionId, "failed", "sdkPay", "6012", tradeId);
            return;
        }

        resultChecker = new ResultChecker(data);
        final boolean payOk = resultChecker.isPayOk();

        if (payOk) {
            String tradId = "";
            if (payData == null) {
                tradId = "";
            } else {
                tradId = payData.getTrade_id();
            }
            // On success, an order check starts and 16 is posted through notifyPaySuccess before
            // the success alarm.
            PayManager2.checkOrderState(getHandler(), payOk, tradId, sessionId, cashierDialogEnabled);
            final String tridId = tradId;
            notifyPaySuccess(tridId);
            PayAlarmReporter.reportVipPay(sessionId, "success", "sdkPay", "", tridId);
        } else {

            // On failure, PayUtils turns the status and memo into a user message when the context
            // is alive. The failure is then posted as 15 for the shared failure handling.
            String status = resultChecker.getResultStatus();
            final String tradId = payData == null ? "" : payData.getTrade_id();

            PayAlarmReporter.reportVipPay(sessionId, "failed", "sdkPay", status, tradId);
            reportPayError(sessionId, status, tradId);

            final String memo = resultChecker.getMemo();
            if (PayCommonUtil.isContextAlive(mContext)) {
                String msg = PayUtils.getAliPayErrorMsg(mContext, status, memo);
                if (!TextUtils.isEmpty(msg)) {
                    PayToastUtil.show(msg);
                }
            }

            if (getHandler() != null) {
                JSONObject result = new JSONObject();
                result.put("trade_id", tradId);
                result.put("status", status);
                result.put("channel", "AliPay");
                Message message = new Message();
                message.what = 15;
                message.obj = result;
                getHandler().sendMessage(message);
            }
        }
    }


    private void handleWeChatResult(String data) {
        // Code 0 is success, and -1 and -2 have their own toasts. Any other code is still handled
        // as a failure, without a toast. For example, -2 shows the cancel toast, reports failed
        // with status -2 and posts 15 with channel WXPay.
        if ("0".equals(data)) {
            String tradId = "";
            if (payData == null) {
                tradId = "";
            } else {
                tradId = payData.getTrade_id();
            }
            PayManager2.checkOrderState(getHandler(), true, tradId, sessionId, cashierDialogEnabled);
            notifyPaySuccess(tradId);
            PayAlarmReporter.reportVipPay(sessionId, "success", "sdkPay", "", payData.getTrade_id());
        } else {
            if ("-1".equals(data)) {
                PayToastUtil.show("微信支付失败,请用其他支付方式");
            } else if ("-2".equals(data)) {
                PayToastUtil.show("微信支付取消");
            }

            final String tradId = payData == null ? "" : payData.getTrade_id();
            PayAlarmReporter.reportVipPay(sessionId, "failed", "sdkPay", data, tradId);
            reportPayError(sessionId, data, tradId);
            if (getHandler() != null) {
                JSONObject result = new JSONObject();
                result.put("trade_id", tradId);
                result.put("status", data);
                result.put("channel", "WXPay");
                Message message = new Message();
                message.what = 15;
                message.obj = result;
                getHandler().sendMessage(message);
            }
        }
    }

    private void handleCmbResult(String data) {
        // Codes 0 and 1 count as success, 8 as a cancel, and every other code as a failure with
        // the generic toast.
        if ("0".equals(data) || "1".equals(data)) {
            String tridId = payData == null ? "" : payData.getTrade_id();
            PayManager2.checkOrderState(handler, true, tridId, sessionId, cashierDialogEnabled);
            notifyPaySuccess(tridId);
            PayAlarmReporter.reportVipPay(sessionId, "success", "sdkPay", "", payData.getTrade_id());
        } else {
            if ("8".equals(data)) {
                PayToastUtil.show("招商银行支付取消");
            } else {
                PayToastUtil.show("招商支付失败,请用其他支付方式");
            }

            final String tridId = payData == null ? "" : payData.getTrade_id();
            PayAlarmReporter.reportVipPay(sessionId, "failed", "sdkPay", data, tridId);
            reportPayError(sessionId, data, tridId);
            if (getHandler() != null) {
                JSONObject result = new JSONObject();
                result.put("trade_id", tridId);
                result.put("status", data);
                result.put("channel", "CMBPay");
                Message message = new Message();
                message.what = 15;
                message.obj = result;
                getHandler().sendMessage(message);
            }
        }
    }


    /**
     * Posts 31 so the CMB result is handled on the main thread in order with the other events.
     */
    public void postCmbResult(String cmbResult) {
        if (PayManager.getInstance().getHandler() != null) {
            Message message = Message.obtain();
            message.obj = cmbResult;
            message.what = 31;
            if (PayManager.getInstance().getHandler() != null) {
                PayManager.getInstance().getHandler().sendMessage(message);
            }
        }
    }


    /**
     * Sends an sdkPayError record to VIPDynamicPushService through the youku ACCS client. The JSON
     * text is encoded with the platform default charset, and a send failure is only printed.
     */
    private void reportPayError(String payChannel, String errorCode, String orderId) {
        VipAccsDataEntity accsDataEntity = new VipAccsDataEntity();
        accsDataEntity.setBizType("pay");
        accsDataEntity.setDataType("sdkPayError");

        PaySDKErrorToAccsEntity dataEntity = new PaySDKErrorToAccsEntity();
        dataEntity.setPayChannel(payChannel);
        dataEntity.setErrorCode(errorCode);
        dataEntity.setOrderId(orderId);

        accsDataEntity.setData(dataEntity);

        byte[] sendBytes = JSONObject.toJSON(accsDataEntity).toString().getBytes();
        System.currentTimeMillis();
        try {

            ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(null, "VIPDynamicPushService", sendBytes, "1");
            accsRequest.setIsUnitBusiness(true);
            ACCSClient.getAccsClient("youku").sendData(accsRequest);
        } catch (AccsException e2) {
            e2.printStackTrace();
        }
    }


    public void setPayManagerListener(PayManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Exposed so other code can post numbered messages into the switch above.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Used by the pause checks: pay pages are the PayUrlConfig names, DetailActivity, the Weex
     * page names, or any class annotated with YoukuPayPage.
     */
    private boolean isPayPage(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (PayUrlConfig.payPageActivityNames.contains(activity.getClass().getSimpleName())
                || "DetailActivity".equals(activity.getClass().getSimpleName())
                || "WXPageActivity|WXPageActivity2".contains(activity.getClass().getSimpleName())
                ) {
            return true;
        }
        return activity.getClass().isAnnotationPresent(YoukuPayPage.class);
    }

    /***************** 重定向 nav 相关逻辑 *********************************/
    boolean navJumped = false;
    boolean backFromNav = false; // nav返回标志
    /**
     * Set by message 32 and cleared when the redirect is used; the URL itself is in jumpUrl.
     */
    boolean redirectUrlReady = false;
    /**
     * Redirect target from message 32, cleared after use and by continuePay.
     */
    private String jumpUrl = "";
    /**
     * Start time of the current payment in ms, or 0 once its cost has been reported.
     */
    private long startTime = 0L;


    /**
     * True while any of the three flags is set; the lifecycle listener uses it to decide whether a
     * resume needs an order check.
     */
    public boolean isPaying() {
        return targetAppReady || orderCreating || navJumped;
    }

    /**
     * @Description 重定向的链接返回状态
     */
    public boolean isRedirectReady() {
        return redirectUrlReady && !TextUtils.isEmpty(jumpUrl);
    }

    /**
     * @Description 尝试重定向
     */
    public void tryNavRedirect() {
        // navJumped is set only when the navigation call returns true, which makes isPaying true
        // until the next pay-page resume. A null context or an empty URL does nothing.
        if (!TextUtils.isEmpty(jumpUrl) && mContext != null) {
            if (Nav.a(mContext).d(Uri.parse(jumpUrl))) {
                navJumped = true;
            }
        }
    }

    public void notifyPaySuccess(String trid) {
        // Posts 16 through the queue instead of recording directly, so the event follows the
        // handler's reset-and-report cycle.
        if (handler != null) {
            handler.obtainMessage(16, trid).sendToTarget();
        }
    }

    public void notifyNotConfirm(String trid) {
        // Posts 33 the same way; the lifecycle listener calls it on resume while a payment is
        // pending.
        if (handler != null) {
            handler.obtainMessage(33, trid).sendToTarget();
        }
    }

}
