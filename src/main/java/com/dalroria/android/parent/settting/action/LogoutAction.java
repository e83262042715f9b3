/*
 * Handles the logout row. A logged-in user is routed to an account security page, and a logged-out
 * user is sent to login. The click is tracked before either path.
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

/**
 * 退出Action
 * <br>
 */
public class LogoutAction extends SettingPresenter implements View.OnClickListener {

    private SettingItemView item;

    public LogoutAction(SettingData settingData,
                        IUtPageFragment fragment,
                        SettingItemView v) {
        super(settingData, fragment);
        this.item = v;
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        trackClick("click_logout", "logout", "button");
        if(SdkServiceLocator.isLogin()) {
            Uri.Builder builder = Uri.parse("kidsapp://h5").buildUpon();
            builder.appendQueryParameter("url", "https://t.videoapp.example/app/vip/member4weex/pages/account_securty?wh_weex=false&appcode=YOUR_APP_CODE&menuId=23");
            builder.appendQueryParameter("orientation", "portrait");
            RouterUtils.openRoute(v.getContext(), builder.build().toString());
        }else {
            UserManager.getInstance().goLogin(v.getContext());
        }
    }
}
