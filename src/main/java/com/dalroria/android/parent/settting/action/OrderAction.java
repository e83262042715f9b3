/*
 * Opens the purchase history page for a logged-in user and starts login otherwise. The click is
 * tracked first in both cases.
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
 * 购买记录
 * <br>
 */
public class OrderAction extends SettingPresenter implements View.OnClickListener {

    private SettingItemView item;

    public OrderAction(SettingData settingData,
                       IUtPageFragment fragment,
                       SettingItemView v) {
        super(settingData, fragment);
        this.item = v;
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        trackClick("click_order", "order", "button");
        if(SdkServiceLocator.isLogin()) {
            Uri.Builder builder = Uri.parse("kidsapp://h5").buildUpon();
            // The route carries the page url plus forceTitle=true, a fixed title and portrait
            // orientation. The page url itself sets hideTitleBar=true.
            builder.appendQueryParameter("url", "https://activity.videoapp.example/app/vip_rax/orderList/home?wh_weex=true&hideTitleBar=true");
            builder.appendQueryParameter("forceTitle", "true");
            builder.appendQueryParameter("title", "我的购买");
            builder.appendQueryParameter("orientation", "portrait");
            RouterUtils.openRoute(v.getContext(), builder.build().toString());
        }else {
            // When the user is logged out, no route is opened from this click.
            UserManager.getInstance().goLogin(v.getContext());
        }
    }
}
