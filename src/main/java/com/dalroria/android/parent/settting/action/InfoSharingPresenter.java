/*
 * Opens a privacy information-sharing page from a settings row. The constructor registers the
 * presenter as the row's click listener. Each click puts the address from
 * OrangeConfig.getPrivacyInfoShareUrl into the h5 route with portrait orientation, opens it with
 * RouterUtils, then logs a click_privacy hit.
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

public class InfoSharingPresenter extends SettingPresenter implements View.OnClickListener {
    private static transient IpChange $ipChange;

    public InfoSharingPresenter(SettingData settingData, IUtPageFragment iUtPageFragment, SettingItemView settingItemView) {
        super(settingData, iUtPageFragment);
        settingItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30435")) {
            ipChange.ipc$dispatch("30435", new Object[]{this, view});
            return;
        }
        Uri.Builder buildUpon = Uri.parse("youkukids://h5").buildUpon();
        buildUpon.appendQueryParameter("url", OrangeConfig.getPrivacyInfoShareUrl());
        buildUpon.appendQueryParameter("orientation", "portrait");
        RouterUtils.openRoute(view.getContext(), buildUpon.build().toString());
        // The control name matches the collection row's; only the last SPM segment,
        // info_sharing_list, tells the two taps apart in tracking.
        ChildUTUtils.sendControlHit("Page_Xkid_Parents_settings", "click_privacy", IUTBase.SITE + ".Page_Xkid_Parents_settings.settings.info_sharing_list");
    }
}
