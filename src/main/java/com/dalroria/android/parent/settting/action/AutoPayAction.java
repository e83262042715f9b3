/*
 * Opens the auto-renewal management page for a logged-in user and otherwise starts login. The
 * click is tracked in both cases.
 */
package com.dalroria.android.parent.settting.action;

import android.net.Uri;
import android.view.View;

import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;

public class AutoPayAction extends SettingPresenter implements View.OnClickListener {

    private SettingItemView item;

    public AutoPayAction(SettingData settingData,
                         IUtPageFragment fragment,
                         SettingItemView v) {
        super(settingData, fragment);
        this.item = v;
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        trackClick("click_auto_pay", "AutoPay", "button");
        if(SdkServiceLocator.isLogin()) {
            Uri.Builder builder = Uri.parse("kidsapp://h5").buildUpon();
            builder.appendQueryParameter("url", "https://activity.videoapp.example/app/vip_rax/autopay_manager_rax/pages/index?wh_weex=true&title=自动续费管理\u00a0");
            builder.appendQueryParameter("orientation", "portrait");
            RouterUtils.openRoute(v.getContext(), builder.build().toString());
        }else {
            // When the user is not logged in, only the login flow starts and no page is routed
            // from this click.
            UserManager.getInstance().goLogin(v.getContext());
        }
    }
}
