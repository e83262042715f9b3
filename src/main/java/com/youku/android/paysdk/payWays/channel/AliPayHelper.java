/*
 * Checks whether the Alipay app is installed, prompting the user to download it when it is
 * missing. Also runs an Alipay payment through a runnable scheduled with PayTaskRunnerProxy. That
 * runnable calls PayTask.pay, classifies the raw result with ResultChecker, and posts a
 * pull-success or pull-fail PayResult through PayCoreManager. It then reports the outcome and
 * finally hands a PayMessageEntity to the caller's listener.
 */
package com.youku.android.paysdk.payWays.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.taobao.android.nav.Nav;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.analytics.AnalyticsTracker;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.core.PayResult;
import com.youku.android.paysdk.core.manager.PayCoreManager;
import com.youku.android.paysdk.payManager.PayManager;
import com.youku.paysdk.data.ResultChecker;
import com.youku.android.paysdk.payWays.entity.AliPayEntity;
import com.youku.android.paysdk.payWays.entity.PayMessageEntity;
import com.youku.android.paysdk.payWays.payManager.IPayStatusListener;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayConfig;
import com.youku.android.paysdk.util.PayException;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.middlewareservice.provider.vip.PayTaskRunnerProxy;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AliPayHelper {

    public static long lastPayTime = 0;
    public static long lastQueryTime = 0;

    public static final String TAG = "";

    //是否需要升级支付宝版本
    public static boolean isAlipayAvailable(Context activity,boolean isNewInstall){
        // With isNewInstall the install check always runs; otherwise it runs only when the config
        // value is exactly the text true, and any other value, including the default false, treats
        // Alipay as available.
        if (isNewInstall){
            return isAppInstalled(activity,"com.eg.android.AlipayGphone");
        }else {
            String use_alipay = PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "", "false"); //支付宝升级开关，默认不开启

            if(use_alipay.equals("true")){
                return isAppInstalled(activity,"com.eg.android.AlipayGphone");
            }

            return true;
        }

    }

    /**
     * Returns true only when the package lookup yields info; otherwise it shows a download prompt,
     * sends a UT event, and returns false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageInfo pi = null;
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                pi = pm.getPackageInfo(uri, 0);
            }
        }catch (Exception e){
            // getPackageInfo throws when the package is absent, leaving pi null; the not-installed
            // code is recorded through PayException.
            PayException.getInstance().setExceptionMsg("没有安装支付宝", PayException.PayExceptionCode.ALIPAY_NOT_INSTALL);
        }

        if(pi == null) {
            // Needs a context able to show a dialog; the confirm button navigates to the download
            // page, the cancel button only dismisses.
            AlertDialog.Builder bulder = new AlertDialog.Builder(context);
            bulder.setMessage("");
            bulder.setPositiveButton(R.string.pay_confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        Nav.a(context).aR("https://d.alipay.com");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            bulder.setNegativeButton(R.string.pay_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            bulder.show();

            //ut

            Map<String,String> utparams = new HashMap<String,String>();
            utparams.put("","a2h07.13575808.noalipay.pop");
            AnalyticsTracker.utCustomEvent("vippaysdk", 2201,
                    "aArg2","aArg2","aArg3",
                    utparams);
        }

        if(pi == null) {
            return false;
        }else {
            return true;
        }
    }


    /**
     * Returns as soon as the runnable is scheduled; the outcome arrives later on the listener. A
     * null entity throws before scheduling, while scheduling errors are reported and recorded
     * rather than rethrown.
     */
    public static void pay2(final Activity activity, final int payChannel, final AliPayEntity aliPayEntity, IPayStatusListener payListener) throws Exception {

        final IPayStatusListener mPayListener = payListener;

        YkPayLogger.info(TAG, " alipay doing " + aliPayEntity );
        if (aliPayEntity == null) {
            throw new Exception("");
        }

        try {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {

                    // Sets PayManager's pullSuccessPending flag before the pay call, as the other
                    // channel helpers do.
                    PayManager.getInstance().pullSuccessPending = true;


                    String result = null;
                     try {
                        Log.i("new_pay", "register LogForZhiFubao callback");
                        // Registers a callback that copies each Alipay SDK log line into TLog
                        // under LogForZhiFubao, then the next call switches that logging on.
                        com.alipay.sdk.interior.Log.a(new com.alipay.sdk.interior.Log.ISdkLogCallback() {
                            @Override
                            public void onLogLine(JSONObject jsonObject) {
                                Log.d("new_pay", "LogForZhiFubao enable");
                                AdapterForTLog.logi("LogForZhiFubao", jsonObject.toString());
                            }
                        });
                        com.alipay.sdk.interior.Log.a(true, null, 0);

                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(activity);
                        // 调用支付接口，获取支付结果
                        result = alipay.pay(aliPayEntity.getChannel_params(), true);
                    } catch (Exception e) {
                        // An exception from the SDK leaves result null, which is handled by the
                        // null branch below.
                        PayAlarmReporter.reportVipPayWithExtra("100", "Pull-Result-failed", "sdkPay", "exception", "", e.getMessage());
                    }

                    String isStart = "100";
                    // Channel 0 reports under 100, any other channel under 106.
                    if (payChannel == 0) {
                        isStart = "100";
                    } else {
                        isStart = "106";
                    }

                    Log.i("", "ali pay payResult " + result);

                    // A null result dispatches PULL_FAIL with 10001 but does not return, so the
                    // checker and listener below still run.
                    if (result == null) {
                        PayCoreManager.getInstance().dispatchResult(new PayResult(PayResult.State.PULL_FAIL, 10001, ""));
                        PayAlarmReporter.reportVipPay(isStart, "Pull-Result-failed", "sdkPay", "", "");
                    }

                    ResultChecker checker = new ResultChecker(result);
                    boolean isPayOk = checker.isPayOk();


                    // Only status 4000 posts PULL_FAIL; any other status with a non-null result
                    // posts PULL_SUCCESS regardless of isPayOk, so the real payment outcome lives
                    // only in the listener message.
                    if ("4000".equalsIgnoreCase((checker.getResultStatus()))) {

                        PayAlarmReporter.reportVipPay(isStart, "Pull-Result-failed", "sdkPay", "", "");
                        PayCoreManager.getInstance().postResult(new PayResult(PayResult.State.PULL_FAIL, 4000, ""));
                    } else {
                        if(result != null){
                            PayAlarmReporter.reportVipPay(isStart, "Pull-Result-Success", "sdkPay", "", "");
                            PayCoreManager.getInstance().postResult(new PayResult(PayResult.State.PULL_SUCCESS));
                        }

                    }

                    // The listener gets isPaySuccess as the text true or false, the checker's
                    // status and memo, the channel, and the raw result string.
                    PayMessageEntity payMessage = new PayMessageEntity();
                    payMessage.isPaySuccess = isPayOk ? "true" : "false";
                    payMessage.payCode = checker.getResultStatus();
                    payMessage.payMsg = checker.getMemo();
                    payMessage.payChannel = payChannel;
                    payMessage.payExtr = result;
                    // The listener must be non-null; it is called once per payment, after the
                    // PayResult has been posted.
                    mPayListener.onResponse(payMessage);
                }
            };
            // Sets up the payPrefix task group with a size argument of 1 before queuing the pay
            // runnable at immediate priority.
            PayTaskRunnerProxy.initTaskGroup(PayUrlConfig.payPrefix, 1);
            PayTaskRunnerProxy.runTask( PayUrlConfig.payPrefix,  "YKPay-pay", TaskType.NORMAL, Priority.IMMEDIATE, payRunnable);
        } catch (Exception e) {
            PayAlarmReporter.reportVipPayWithExtra("100", "Pull-Result-failed", "sdkPay", "exception", "", e.getMessage());
            // Reached only if building or scheduling the runnable throws; failures inside the
            // runnable are handled there.
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.PAY_ERROR);
        }
    }


}
