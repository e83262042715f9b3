/*
 * Turns a settings row into a link to a fixed feedback web address. The constructor makes the
 * presenter the row's click listener. Each click opens the address through RouterUtils, then
 * tracks Click_suggestion under the aboutapp block.
 */
package com.dalroria.android.parent.settting.action;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;

public class SuggestionPresenter extends SettingPresenter implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private SettingItemView itemView;

    public SuggestionPresenter(SettingData settingData, IUtPageFragment iUtPageFragment, SettingItemView settingItemView) {
        super(settingData, iUtPageFragment);
        this.itemView = settingItemView;
        settingItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30467")) {
            ipChange.ipc$dispatch("30467", new Object[]{this, view});
            return;
        }
        // Unlike the privacy rows, this address goes to the router directly, without the h5 route
        // or an orientation parameter.
        RouterUtils.openRoute(view.getContext(), "https://feedback.example/feedback-web/alicare?style=4z44p3L6wj");
        trackClick("Click_suggestion", "aboutapp", "suggestion");
    }
}
