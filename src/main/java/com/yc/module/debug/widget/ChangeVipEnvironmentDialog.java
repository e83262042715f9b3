/*
 * A dialog with two choices that each overwrite the cashier page address held by the shared
 * NetworkConfig instance and then show the stored address as a tip. onCreate inflates the layout,
 * clears the window background and wires both choices to onClick. No other state is kept, so each
 * tap simply replaces the previous address.
 */
package com.yc.module.debug.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.NetworkConfig;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.dialog.ChildCompatDialog;
import com.dalroria.android.R;

public class ChangeVipEnvironmentDialog extends ChildCompatDialog implements View.OnClickListener {

    /**
     * Hook checked at the top of every method below: when the runtime reports support for the
     * method's id, the call and its arguments are forwarded to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    public ChangeVipEnvironmentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1038")) {
            ipChange.ipc$dispatch("1038", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_vip_envirment);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1036")) {
            ipChange.ipc$dispatch("1036", new Object[]{this});
            return;
        }
        findViewById(R.id.tvOnline).setOnClickListener(this);
        findViewById(R.id.tvPre).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1037")) {
            ipChange.ipc$dispatch("1037", new Object[]{this, v});
            return;
        }

        int id = v.getId();
        if (id == R.id.tvOnline) {
            NetworkConfig.getInstance().setCashierUrl("https://promo.example/app/vip_rax/vip-cashier-plato/pages/index?hideNavigatorBar=true&params=");

            // The tip reads the URL back from NetworkConfig rather than reusing the literal, so it
            // shows the value the setter actually stored.
            ChildUtils.showTips(NetworkConfig.getInstance().getCashierUrl());
        } else if (id == R.id.tvPre) {
            NetworkConfig.getInstance().setCashierUrl("https://pre.promo.example/app/vip_rax/vip-cashier-plato/pages/index?hideNavigatorBar=true&params=");
            ChildUtils.showTips(NetworkConfig.getInstance().getCashierUrl());
        }
    }
}
