/*
 * Shows the update library's toast messages through ChildUtils.showTips; ChildUpdate.init3
 * registers this class as uiToastClass.
 */
package com.dalroria.android.updater;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.adapter.UIToast;
import com.yc.sdk.util.ChildUtils;

public class UpdateToastImpl implements UIToast {
    private static transient IpChange $ipChange;

    @Override
    public void toast(String message) {
        if (AndroidInstantRuntime.support($ipChange, "488")) {
            $ipChange.ipc$dispatch("488", new Object[]{this, message});
            return;
        }
        ChildUtils.showTips(message);
    }
}
