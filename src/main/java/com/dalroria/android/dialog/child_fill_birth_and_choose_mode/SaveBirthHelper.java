/*
 * Saves a birth time into the shared baby-info record and reports the outcome to an optional
 * caller callback. saveBirth starts from the cached record, or a new one when none is cached,
 * overwrites its birth field and asks the baby-info service to update it. The service callback
 * shows progress and result tips, records on success that age privacy was accepted, and then
 * forwards success or failure to the caller.
 */
package com.dalroria.android.dialog.child_fill_birth_and_choose_mode;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.IBabyInfo;
import com.yc.sdk.util.ChildUtils;

public class SaveBirthHelper {
    private static transient IpChange $ipChange;

    /**
     * Receives the result after the matching tip has been shown; saveBirth accepts null, and then
     * no one is told.
     */
    public interface OnSaveCallBack {
        void onFail();

        void onSuccess();
    }

    public static void saveBirth(Context context, long j, final OnSaveCallBack onSaveCallBack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8128")) {
            ipChange.ipc$dispatch("8128", new Object[]{context, Long.valueOf(j), onSaveCallBack});
            return;
        }
        // Other fields of the cached record are left as they are, so only the birth value changes;
        // with no cache, a blank record carries just the birth.
        BabyInfo cache = SdkServiceLocator.getBabyInfo().getCache();
        if (cache == null) {
            cache = new BabyInfo();
        }
        // Stores the raw millisecond count in decimal, for example 1525305600000 becomes
        // "1525305600000", not a formatted date.
        cache.birth = String.valueOf(j);
        SdkServiceLocator.getBabyInfo().update(cache, true, new IBabyInfo.CallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onShowNetProcess() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "8037")) {
                    ipChange2.ipc$dispatch("8037", new Object[]{this});
                } else {
                    ChildUtils.showTips("正在保存宝贝信息...");
                }
            }

            @Override
            public void onSuccess() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "8038")) {
                    ipChange2.ipc$dispatch("8038", new Object[]{this});
                    return;
                }
                ChildUtils.showTips("宝贝信息更新成功");
                // The flag is set before the caller is told, so anything the caller does on
                // success already sees it.
                AppPreferences.setBabyInfoHasAgePrivacy(true);
                OnSaveCallBack callBack = onSaveCallBack;
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onFail(MtopException mtopException) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "8034")) {
                    ipChange2.ipc$dispatch("8034", new Object[]{this, mtopException});
                    return;
                }
                // Tip choice: a missing connection is checked first; otherwise an
                // illegal-parameter code shows the server's own message; anything else, including
                // a null exception, gets the generic failure tip.
                if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(2131755648);
                } else if (mtopException != null && "COMMON_ILLEGAL_PARAMETER".equals(mtopException.getCode())) {
                    ChildUtils.showTips(mtopException.getMessage());
                } else {
                    ChildUtils.showTips("宝贝信息保存失败");
                }
                // The caller is told of failure in all three tip cases.
                OnSaveCallBack callBack = onSaveCallBack;
                if (callBack != null) {
                    callBack.onFail();
                }
            }

            @Override
            public boolean onFinish() {
                IpChange ipChange2 = $ipChange;
                // Answers true unless the call is dispatched.
                return AndroidInstantRuntime.support(ipChange2, "8035") ? ((Boolean) ipChange2.ipc$dispatch("8035", new Object[]{this})).booleanValue() : true;
            }
        }, context);
    }
}
