/*
 * Shows a toast on the current activity only when PayCommonUtil.isActivityAlive accepts that
 * activity, and otherwise drops the message; any exception is printed instead of thrown.
 */
package com.youku.android.paysdk.util;

import com.youku.android.paysdk.PayApplication;
import com.youku.vip.lib.utils.ToastUtils;

public class PayToastUtil {

    public static void show(String content) {
        try {
            if(PayCommonUtil.isActivityAlive(PayApplication.getInstance().getCurrentActivity())) {
                ToastUtils.showToast(PayApplication.getInstance().getCurrentActivity(), content);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
