/*
 * A dialog with two actions on the account service looked up from ServiceManager: one starts the
 * login flow with the dialog's context, and the other logs out and then asks the baby-info
 * component from SdkServiceLocator to reset itself. The reset reports through an anonymous
 * callback that only writes debug logs, so a failed reset leaves nothing but a log line and does
 * not undo the logout. onCreate must run first so that initView can bind both buttons to onClick.
 */
package com.yc.module.debug.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.babyinfo.IBabyInfo;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.widget.dialog.ChildCompatDialog;
import com.dalroria.android.R;

public class LoginOrLogoutDialog extends ChildCompatDialog implements View.OnClickListener {

    /**
     * Each method here first asks the runtime whether its id is supported; if so, it forwards the
     * call to this hook and skips its own body.
     */
    private static transient IpChange $ipChange;

    public LoginOrLogoutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1097")) {
            ipChange.ipc$dispatch("1097", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_logout_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1063")) {
            ipChange.ipc$dispatch("1063", new Object[]{this});
            return;
        }
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.tvLogout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1095")) {
            ipChange.ipc$dispatch("1095", new Object[]{this, v});
            return;
        }

        final int id = v.getId();
        if (id == R.id.tvLogin) {
            // The service is fetched on every tap rather than cached, so whichever IAccount is
            // registered at click time handles the login.
            ServiceManager.getService(IAccount.class).goLogin(getContext());
        } else if (id == R.id.tvLogout) {
            // Logout runs before the reset and does not depend on its outcome, and the reset is
            // requested even if it later fails.
            ServiceManager.getService(IAccount.class).logout();
            SdkServiceLocator.getBabyInfo().reset(new IBabyInfo.CallBack() {

                // The anonymous callback has its own hook field, which each of its four methods
                // checks in the same way as the dialog's methods.
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1056")) {
                        ipChange.ipc$dispatch("1056", new Object[]{this});
                        return;
                    }

                    Logger2.debug("reSetBabyInfo on ParentSettingFragment success");
                }

                @Override
                public void onFail(MtopException exception) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1049")) {
                        ipChange.ipc$dispatch("1049", new Object[]{this, exception});
                        return;
                    }

                    Logger2.debug("reSetBabyInfo on ParentSettingFragment fail");
                    // Connectivity only changes which message is logged. Both branches just log,
                    // and a general failure message has already been written above.
                    if (!DeviceUtil.hasInternet()) {
                        Logger2.debug("reSetBabyInfo on ParentSettingFragment fail by  no network");
                    } else {
                        Logger2.debug("reSetBabyInfo on ParentSettingFragment fail");
                    }
                }

                @Override
                public boolean onFinish() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1051")) {
                        return (Boolean) ipChange.ipc$dispatch("1051", new Object[]{this});
                    }

                    // Returns true unconditionally; what the caller does with this value is
                    // decided inside the baby-info component.
                    return true;
                }

                @Override
                public void onShowNetProcess() {
                    // There is no body beyond the hook check, so nothing is shown while the reset
                    // runs.
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1054")) {
                        ipChange.ipc$dispatch("1054", new Object[]{this});
                    }
                }
            }, getContext());
        }
    }

}
