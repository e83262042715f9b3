/*
 * Makes a settings row open a fixed agreement page and record the tap. The constructor registers
 * the presenter as the row's click listener. Each click wraps the page address in the h5 route
 * with portrait orientation, opens it through RouterUtils, then sends a control hit for
 * Page_kid_setting.
 */
package com.dalroria.android.parent.settting.action;

import android.net.Uri;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUTUtils;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;

public class AgreementPresenter extends SettingPresenter implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private SettingItemView itemView;

    public AgreementPresenter(SettingData settingData, IUtPageFragment iUtPageFragment, SettingItemView settingItemView) {
        super(settingData, iUtPageFragment);
        this.itemView = settingItemView;
        settingItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call goes to ipc$dispatch and nothing
        // below runs here.
        if (AndroidInstantRuntime.support(ipChange, "30420")) {
            ipChange.ipc$dispatch("30420", new Object[]{this, view});
            return;
        }
        // appendQueryParameter encodes the page address, so its own query and fragment travel as
        // one url value of the h5 route.
        Uri.Builder buildUpon = Uri.parse("youkukids://h5").buildUpon();
        buildUpon.appendQueryParameter("url", "https://market.m.taobao.com/app/msd/m-privacy-center/index.html#/policy/227");
        buildUpon.appendQueryParameter("orientation", "portrait");
        RouterUtils.openRoute(view.getContext(), buildUpon.build().toString());
        ChildUTUtils.sendControlHit("Page_kid_setting", "click_agreement", IUTBase.SITE + ".Page_kid_setting.click_agreement.content");
    }
}
