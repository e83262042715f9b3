/*
 * Launches a CMB payment in one of two ways. When the target app is installed and cX is present,
 * it opens a deep link built from the request fields; otherwise it goes through CMBApi.sendReq.
 * The CMBApi instance is created lazily and cached in a static field shared by all calls. Both
 * paths set PayManager's pullSuccessPending and report a launch under code 33.
 */
package com.youku.android.paysdk.payWays.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cmbapi.CMBApi;

import com.youku.android.paysdk.payManager.PayManager;
import com.youku.android.paysdk.payWays.entity.CMBPayEntity;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayException;

public class CmbPayHelper {
    /**
     * Created on first use from whichever Activity is passed, then reused by every later call.
     */
    private static CMBApi cmbApi;



    public static CMBApi getCmbApi(Activity context){
        if(cmbApi == null){
            cmbApi = cmbapi.a_2.a(context, "");
        }
        return cmbApi;
    }

    public static void pay(Activity context, CMBPayEntity cmbPayEntity) {
        // Ensures cmbApi exists before the request checks below use it.
        if(cmbApi == null){
            getCmbApi(context);
        }
        try {
            // A null entity or request returns silently, after cmbApi has already been created.
            if (cmbPayEntity == null || cmbPayEntity.cmbRequest == null) return;

            PayManager.getInstance().pullSuccessPending = true;

            // For example, with cY set and cX empty, orderCreating becomes true even when the app
            // is installed; with cY empty it is always false.
            if (!TextUtils.isEmpty(cmbPayEntity.cmbRequest.cY) && (TextUtils.isEmpty(cmbPayEntity.cmbRequest.cX) || !cmbApi.isCMBAppInstalled())) {
                PayManager.getInstance().orderCreating = true;
            } else {
                PayManager.getInstance().orderCreating = false;
            }
            // A return of 0 counts as success; any other value is also alarmed. For example,
            // sendRet 2 with cW A, cY B and cX C yields code2A&B&C.
            final int sendRet = cmbApi.sendReq(cmbPayEntity.cmbRequest);
            PayAlarmReporter.reportVipPay("33",
                    sendRet == 0 ? "Pull-Result-Success" : "Pull-Result-failed",
                    "sdkPay", "", "");

            if (sendRet != 0) {
                PayAlarmReporter.Alarm("cmbpayfailed", "code" + sendRet + cmbPayEntity.cmbRequest.cW + "&"
                        + cmbPayEntity.cmbRequest.cY + "&"
                        + cmbPayEntity.cmbRequest.cX);
            }
        } catch (Exception e) {
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.PAY_ERROR);
        }
    }


    /**
     * The entity and its cmbRequest must be non-null, because the deep-link check reads cX before
     * pay gets to do its own null check.
     */
    public static void payWithFallback(final Activity activity,CMBPayEntity payEntity) {
        if (null == activity) {
            return;
        }
        if(cmbApi == null){
            getCmbApi(activity);
        }
        // 已安装且有跳转参数时直接拉起App，否则通过SDK发起
        if (isCmbAppInstalled(activity) && !TextUtils.isEmpty(payEntity.cmbRequest.cX)) {

                String paySignInfo =payEntity.cmbRequest.cW;
                String deeplinkParams = payEntity.cmbRequest.cX;
                // The link is cX, an ampersand, then cW; for example, cX x?a=1 and cW s give
                // x?a=1&s.
                String targetUri = deeplinkParams + "&" + paySignInfo;
                Log.i("","targetUri"+targetUri);

                PayManager.getInstance().pullSuccessPending = true;
                // Unlike the SDK route, this path also sets targetAppReady and leaves
                // orderCreating unchanged.
                PayManager.getInstance().targetAppReady = true;
                try {
                    Intent in = new Intent();
                    Uri uri = Uri.parse(targetUri);
                    in.setData(uri);
                    in.setAction(Intent.ACTION_VIEW);
                    activity.startActivity(in);
                    PayAlarmReporter.reportVipPay("33",
                            "Pull-Result-Success",
                            "sdkPay", "", "");
                } catch (Exception e) {
                    // A failed start is only logged: no failure is reported, and the flags set
                    // above remain true.
                    Log.d("CMBPayUtil", "Exception", e);
                }

        } else {
            // Used when the install check fails or cX is empty.
            pay(activity,payEntity);
        }
    }


    /**
     * Returns true only when the package lookup succeeds; NameNotFoundException is swallowed and
     * becomes false.
     */
    private static boolean isCmbAppInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }



}
