/*
 * Opens the privacy center page for system permissions from a settings row. Each click takes the
 * online link from string resources, or the pre-release link when a debug build has its mtop
 * environment set to pre-release. The link goes into the h5 route with portrait orientation and a
 * forced title, and the click then sends the same control hit as the agreement row.
 */
package com.dalroria.android.parent.settting.action;

import android.net.Uri;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUTUtils;
import com.dalroria.android.R;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;

import mtopsdk.mtop.domain.EnvModeEnum;

public class SystemPermissionPresenter extends SettingPresenter implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private SettingItemView itemView;

    public SystemPermissionPresenter(SettingData settingData, IUtPageFragment iUtPageFragment, SettingItemView settingItemView) {
        super(settingData, iUtPageFragment);
        this.itemView = settingItemView;
        settingItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30380")) {
            ipChange.ipc$dispatch("30380", new Object[]{this, view});
            return;
        }
        Uri.Builder buildUpon = Uri.parse("youkukids://h5").buildUpon();
        // The online link is the default and is replaced only when both conditions below hold.
        String string = view.getContext().getString(R.string.privacy_center_link_online);
        // Debug builds on the pre-release mtop environment use the pre-release page
        if (AppInfo2.isDebug() && AppPreferences.getMtopEnvironment() == EnvModeEnum.PREPARE.getEnvMode()) {
            string = view.getContext().getString(R.string.privacy_center_link_pre);
        }
        buildUpon.appendQueryParameter("url", string);
        buildUpon.appendQueryParameter("orientation", "portrait");
        // The title passed along is fixed Chinese text for system permission management, sent with
        // forceTitle=true.
        buildUpon.appendQueryParameter("forceTitle", "true");
        buildUpon.appendQueryParameter("title", "系统权限管理");
        RouterUtils.openRoute(view.getContext(), buildUpon.build().toString());
        // The control name and SPM are the agreement row's, so in tracking these taps look like
        // agreement-row taps.
        ChildUTUtils.sendControlHit("Page_kid_setting", "click_agreement", IUTBase.SITE + ".Page_kid_setting.click_agreement.content");
    }
}
