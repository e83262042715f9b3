/*
 * On every tap, opens the children's privacy guideline page, whose address comes from
 * OrangeConfig, as a portrait in-app route. There is no login check.
 */
package com.dalroria.android.parent.settting.action;

import android.net.Uri;
import android.view.View;

import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUTUtils;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;

/**
 * 儿童隐私保护指引
 * <br>
 */
public class PrivacyAction extends SettingPresenter implements View.OnClickListener {

    private SettingItemView item;

    public PrivacyAction(SettingData settingData,
                         IUtPageFragment fragment,
                         SettingItemView v) {
        super(settingData, fragment);
        this.item = v;
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Uri.Builder builder = Uri.parse("kidsapp://h5").buildUpon();
        builder.appendQueryParameter("url", OrangeConfig.getKidsProtectionRulesUrl());
        builder.appendQueryParameter("orientation", "portrait");
        RouterUtils.openRoute(v.getContext(), builder.build().toString());
        // Tracking runs after the route opens. It calls ChildUTUtils directly with a
        // Page_kid_setting control name built from IUTBase.SITE, rather than going through the
        // presenter's trackClick.
        ChildUTUtils.sendControlHit("Page_kid_setting", "click_privacy", IUTBase.SITE+".Page_kid_setting.click_privacy.content");
    }
}
