/*
 * Singleton that starts a payment on one channel and passes that channel's result back to the
 * caller. startPay stores the PayEntity and listener and records the user. It then sends a
 * Pull-Init report, sets a cost track id on the other PayManager and picks the Alipay, WeChat or
 * CMB helper by payType. When a channel cannot start, it answers the listener at once. Results
 * that arrive later through PayPackageBroadcast reach onPayMessage, which forwards them only if
 * they match what startPay stored. Entity and listener live in plain fields, so each startPay
 * replaces those of the call before it.
 */
package com.youku.android.paysdk.payWays.payManager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.youku.android.paysdk.core.PayResult;
import com.youku.android.paysdk.core.manager.PayCoreManager;
import com.youku.android.paysdk.payWays.PayPackageException;
import com.youku.android.paysdk.payWays.channel.AliPayHelper;
import com.youku.android.paysdk.payWays.channel.CmbPayHelper;
import com.youku.android.paysdk.payWays.channel.WeChatPayHelper;
import com.youku.android.paysdk.payWays.entity.PayEntity;
import com.youku.android.paysdk.payWays.entity.PayMessageEntity;
import com.youku.android.paysdk.payWays.entity.PayPackageRegiestEntity;
import com.youku.android.paysdk.util.PayAlarmReporter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

public class PayManager {
    private static PayManager instance;
    private WeakReference<Activity> activityRef;
    /**
     * The weak keys let a destroyed Activity drop out of the map. Each value wraps that same
     * Activity, and the helpers get their Activity through this lookup.
     */
    private WeakHashMap<Activity, WeakReference<Activity>> activityRefMap = new WeakHashMap<>();
    private IPayStatusListener statusListener;
    private PayEntity payEntity;
    //支付状态回调实体
    private PayMessageEntity payMessage;

    private PayManager() {
    }

    /**
     * Lazy creation with a second null check inside the lock, so concurrent first calls share one
     * instance.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发起支付
     */
    @MainThread
    public void startPay(@NonNull final Activity activity, @NonNull PayPackageRegiestEntity packageRegiestEntity,@NonNull int payType, @NonNull PayEntity payEntity,
                          @NonNull IPayStatusListener statusListener) {
        // Clears the flag left by an earlier web Alipay launch (case 2) at the start of every
        // call, even one that returns at the null check below.
        com.youku.android.paysdk.payManager.PayManager.getInstance().pullSuccessPending = false;
        // A null argument returns without calling the listener or notifying any state, so the
        // caller gets no callback at all.
        if (payEntity == null || statusListener == null|| activity==null) {
            return;
        }
        try {
            // Stored before dispatch because onPayMessage later compares callbacks with the WeChat
            // prepayId or CMB request held in this entity.
            this.payEntity = payEntity;
            if (!activityRefMap.containsKey(activity)) {
                activityRef = new WeakReference<>(activity);
                activityRefMap.put(activity, activityRef);
            }
            if (activityRefMap.get(activity) != null && activityRefMap.get(activity).get() != null) {
                if (null != packageRegiestEntity) {
                    // The registration entity is kept as JSON text; a null entity leaves the user
                    // from an earlier call in PayUserStore.
                    PayUserStore.getInstance().setUser(JSON.toJSONString(packageRegiestEntity));
                }

                // A new message for each call. The failure branches set payCode -110 on it and
                // give it straight to the listener.
                payMessage = new PayMessageEntity();
                // The listener is stored only here, so onPayMessage drops every broadcast until a
                // startPay gets this far.
                this.statusListener = statusListener;
                PayCoreManager.getInstance().notifyPayResult(new PayResult(PayResult.State.PULL_INIT));

                // Serialized once and attached to each Pull-Init report below, except case 6,
                // which uses the plain report.
                String entityStr = this.payEntity == null ? "" : JSON.toJSONString(this.payEntity);
                //payType: 0、1 支付宝，2 支付宝网页，3、4 微信，5、6 招商
                switch (payType) {
                    // Cases 0 and 1 differ only in the report id (100 or 106) and the mode passed
                    // to pay2. On success the listener goes to AliPayHelper. Otherwise it gets
                    // -110 at once and CHECK_Failed is notified.
                    case 0:
                        PayAlarmReporter.reportVipPayWithExtra("100", "Pull-Init", "sdkPay", "", "", entityStr);
                        com.youku.android.paysdk.payManager.PayManager.getInstance().costTrackId = "100";
                        if (AliPayHelper.isAlipayAvailable(activityRefMap.get(activity).get(), false)) {
                            AliPayHelper.pay2(activityRefMap.get(activity).get(), 0, payEntity.getAliPayEntity(), statusListener);
                        } else {
                            payMessage.payCode  =  "-110";
                            statusListener.onResponse(payMessage);

                            PayAlarmReporter.reportVipPay("100", "Pull-Result-failed", "sdkPay", "10001", "");
                            PayCoreManager.getInstance().notifyPayResult(new PayResult(PayResult.State.CHECK_Failed));
                        }
                        break;
                    case 1:
                        PayAlarmReporter.reportVipPayWithExtra("106", "Pull-Init", "sdkPay", "", "", entityStr);
                        com.youku.android.paysdk.payManager.PayManager.getInstance().costTrackId = "106";
                        if (AliPayHelper.isAlipayAvailable(activityRefMap.get(activity).get(), false)) {
                            AliPayHelper.pay2(activityRefMap.get(activity).get(), 1, payEntity.getAliPayEntity(), statusListener);
                        } else {
                            payMessage.payCode = "-110";
                            statusListener.onResponse(payMessage);
                            PayAlarmReporter.reportVipPay("106", "Pull-Result-failed", "sdkPay", "10001", "");
                            PayCoreManager.getInstance().notifyPayResult(new PayResult(PayResult.State.CHECK_Failed));
                        }
                        break;
                    // Web Alipay runs only when response is non-empty and isAlipayAvailable passes
                    // with true; it then opens webPayUrl with ACTION_VIEW.
                    case 2:
                        PayAlarmReporter.reportVipPayWithExtra("105", "Pull-Init", "sdkPay", "", "", entityStr);
                        com.youku.android.paysdk.payManager.PayManager.getInstance().costTrackId = "105";
                        if (!TextUtils.isEmpty(payEntity.response) && AliPayHelper.isAlipayAvailable(activityRefMap.get(activity).get(), true)) {
                            try {
                                Uri uri = Uri.parse(payEntity.getWebPayUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // The lookup only chooses which report and state to send;
                                // startActivity is called either way. With no handler it throws
                                // ActivityNotFoundException, which the catch below turns into
                                // CHECK_Failed.
                                List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                if (list != null && !list.isEmpty()) {
                                    PayAlarmReporter.reportVipPay("105", "Pull-Result-Success", "sdkPay", "", "");
                                    PayCoreManager.getInstance().notifyPayResult(new PayResult(PayResult.State.PULL_SUCCESS));
                                } else {
                                    PayAlarmReporter.reportVipPay("105", "Pull-Result-failed", "sdkPay", "activity_not_exits", "");
                                    PayCoreManager.getInstance().notifyPayResult(new PayResult(PayResult.State.CHECK_Failed));
                                }
                                // Raised before the app leaves for the browser and cleared by the
                                // next startPay.
                                com.youku.android.paysdk.payManager.PayManager.getInstance().pullSuccessPending = true;
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                PayPackageException.getInstance().setExceptionMsg(e);
                                PayAlarmReporter.reportVipPayWithExtra("105", "Pull-Result-failed", "sdkPay", "exception", "", entityStr);
                                payMessage.payCode = "-110";
                                PayCoreManager.getInstance().notifyPayResult(new PayResult(PayResult.State.CHECK_Failed));
                            }

                        } else {
                            // This branch sends a report but no PayCoreManager state.
                            payMessage.payCode = "-110";
                            PayAlarmReporter.reportVipPayWithExtra("105", "Pull-Result-failed", "sdkPay", "10001", "", entityStr);
                        }
                        // Case 2 answers the listener on every path, tagged channel 2; after a
                        // launch payCode is left unset.
                        payMessage.payChannel = 2;
                        statusListener.onResponse(payMessage);
                        break;
                    // WeChat app pay. When available, nothing is sent to the listener now; the
                    // result arrives through the weixin broadcast and onPayMessage.
                    case 3:
                        PayAlarmReporter.reportVipPayWithExtra("103", "Pull-Init", "sdkPay", "", "", entityStr);
                        com.youku.android.paysdk.payManager.PayManager.getInstance().costTrackId = "103";
                        if (WeChatPayHelper.isWxAvailable(activityRefMap.get(activity).get(), 570425345)) {
                            WeChatPayHelper.pay(activityRefMap.get(activity).get(), payEntity.getWeiXinPayEntity());
                        } else {
                            payMessage.payCode = "-110";
                            statusListener.onResponse(payMessage);

                            PayAlarmReporter.reportVipPay("103", "Pull-Result-failed", "sdkPay", "10001", "");
                            PayCoreManager.getInstance().notifyPayResult(new PayResult(PayResult.State.CHECK_Failed));
                        }
                        break;
                    // WeChat web pay always answers channel 4 at once. With a URL, payCode is -110
                    // only when WeChat is unavailable. Without a URL it also notifies
                    // CHECK_Failed.
                    case 4:
                        PayAlarmReporter.reportVipPayWithExtra("107", "Pull-Init", "sdkPay", "", "", entityStr);
                        com.youku.android.paysdk.payManager.PayManager.getInstance().costTrackId = "107";
                        if (!TextUtils.isEmpty(payEntity.getWebPayUrl())) {
                            if (WeChatPayHelper.isWxAvailable(activityRefMap.get(activity).get(), 570425345)){
                                WeChatPayHelper.openWebview(activityRefMap.get(activity).get(), payEntity.getWebPayUrl());
                            } else {
                                payMessage.payCode = "-110";
                                PayAlarmReporter.reportVipPay("107", "Pull-Result-failed", "sdkPay", "10001", "");
                            }
                            payMessage.payChannel = 4;
                            statusListener.onResponse(payMessage);
                        } else {
                            payMessage.payCode = "-110";
                            PayAlarmReporter.reportVipPay("107", "Pull-Result-failed", "sdkPay", "10001", "");
                            payMessage.payChannel = 4;
                            statusListener.onResponse(payMessage);
                            PayCoreManager.getInstance().notifyPayResult(new PayResult(PayResult.State.CHECK_Failed));
                        }
                        break;
                    // The CMB cases run no availability check and give no immediate reply; the
                    // result comes back as channel 5 through the cmb broadcast. Case 6 calls the
                    // fallback variant.
                    case 5:
                        PayAlarmReporter.reportVipPayWithExtra("33", "Pull-Init", "sdkPay", "", "", entityStr);
                        com.youku.android.paysdk.payManager.PayManager.getInstance().costTrackId = "33";
                        CmbPayHelper.pay(activityRefMap.get(activity).get(), payEntity.CMBPayEntity);
                        break;
                    case 6:
                        PayAlarmReporter.reportVipPay("33", "Pull-Init", "sdkPay", "", "");
                        com.youku.android.paysdk.payManager.PayManager.getInstance().costTrackId = "33";
                        CmbPayHelper.payWithFallback(activityRefMap.get(activity).get(), payEntity.CMBPayEntity);
                        break;
                    // For an unknown payType PULL_INIT has already been notified, but the listener
                    // is never called.
                    default:
                        break;
                }
            } else {
                //  没有拿到contxt,不发起支付
                return;
            }
        } catch (Exception e) {
            // Clearing the listener makes onPayMessage ignore any later broadcast for this
            // attempt; the caller is not told about the exception.
            this.statusListener = null;
            PayPackageException.getInstance().setExceptionMsg(e);
        }
    }

    /**
     * Called by PayPackageBroadcast. Does nothing until startPay has stored both an entity and a
     * listener.
     */
    public void onPayMessage( PayMessageEntity payMessageEntity) {
        if (payMessageEntity == null || payEntity == null || statusListener == null) {
            return;
        }
           try {
               // A WeChat result (channel 3 or 4) is forwarded only when payExtr is non-empty and
               // equals the stored prepayId, so a callback for another order is dropped.
               if ((payMessageEntity.payChannel == 3 || payMessageEntity.payChannel == 4)
                       && payEntity.getWeiXinPayEntity() != null && payEntity.getWeiXinPayEntity().req != null && payEntity.getWeiXinPayEntity().req.prepayId != null) {
                   //回调的prepayId和请求支付时的prepayId一致
                   if (!TextUtils.isEmpty((String) payMessageEntity.payExtr)
                           && payEntity.getWeiXinPayEntity().req.prepayId.equals(payMessageEntity.payExtr)) {
                       statusListener.onResponse(payMessageEntity);
                   }
               }
            // A CMB result is forwarded whenever a CMB request was stored; no id is compared.
            if (payMessageEntity.payChannel == 5 && payEntity.CMBPayEntity != null
                    && payEntity.CMBPayEntity.cmbRequest!=null) {
                statusListener.onResponse(payMessageEntity);
            }

        } catch (Exception e) {
            PayPackageException.getInstance().setExceptionMsg(e);

        }
    }

    /**
     * PayPackageBroadcast checks this before building a message, so nothing is built after an
     * exception has cleared the listener.
     */
    public IPayStatusListener getStatusListener() {
        return statusListener;
    }

}
