/*
 * Binds a settings row to a policy page and reports the tap. The constructor keeps the row and
 * sets itself as its click listener. onClick builds the h5 route from the configured address,
 * opens it with RouterUtils, then logs click_privacy on Page_kid_setting.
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
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;

/**
 * Opens the page given by OrangeConfig.getUserAgreementUrl in the h5 container, in portrait.
 */
public class PrivacyPolicyPresenter extends SettingPresenter implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private SettingItemView itemView;

    public PrivacyPolicyPresenter(SettingData settingData, IUtPageFragment iUtPageFragment, SettingItemView settingItemView) {
        super(settingData, iUtPageFragment);
        this.itemView = settingItemView;
        settingItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        // A supported dispatch key hands the click to ipc$dispatch and skips the route and the hit
        // below.
        if (AndroidInstantRuntime.support(ipChange, "30394")) {
            ipChange.ipc$dispatch("30394", new Object[]{this, view});
            return;
        }
        Uri.Builder buildUpon = Uri.parse("youkukids://h5").buildUpon();
        buildUpon.appendQueryParameter("url", OrangeConfig.getUserAgreementUrl());
        buildUpon.appendQueryParameter("orientation", "portrait");
        RouterUtils.openRoute(view.getContext(), buildUpon.build().toString());
        // The hit is sent only after openRoute returns, so an exception thrown while routing would
        // skip it.
        ChildUTUtils.sendControlHit("Page_kid_setting", "click_privacy", IUTBase.SITE + ".Page_kid_setting.click_privacy.content");
    }
}
