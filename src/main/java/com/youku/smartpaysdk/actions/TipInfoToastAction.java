/*
 * Shows a toast with the TIP_INFO text from the parameters, then raises an alarm with the whole
 * map.
 */
package com.youku.smartpaysdk.actions;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.youku.smartpaysdk.app.AppContextHolder;
import com.youku.smartpaysdk.interfaces.IAction;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.ToastUtil2;

import java.util.Map;

/**
 * 显示提示信息
 */
@Keep
public class TipInfoToastAction implements IAction {
    public static final String TAG = "TipInfoToastAction";
    public static final String TIP_INFO = "TIP_INFO";


    /**
     * 将收到的提示信息以Toast展示到屏幕上
     */
    @Override
    public void doAction(Map params) {
        // The text must be present, non-null and non-empty once converted to a string; otherwise
        // nothing is shown or reported.
        if (params.containsKey(TIP_INFO) && params.get(TIP_INFO)!= null
                && !TextUtils.isEmpty(params.get(TIP_INFO).toString())){
            ToastUtil2.showToast(AppContextHolder.getApplicationContext(), params.get(TIP_INFO).toString());
            AlarmUtils.alarm("vip_smartpay_sdk", TAG,JSON.toJSONString(params));
            testFly();
        }
    }

    private void testFly() {
    }
}
