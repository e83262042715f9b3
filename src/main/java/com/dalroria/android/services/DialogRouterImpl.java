/*
 * Routes a dialog key to the dialog it names. Only the baby-info edit key is handled, and only
 * when the context is a ChildBaseActivity, because the helper takes that activity type; any other
 * key does nothing.
 */
package com.dalroria.android.services;

import android.content.Context;
import android.text.TextUtils;

import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.module.route.IDialogRouter;
import com.dalroria.android.home.HomeDialogHelper;

/**
 * 弹层路由服务
 *
 */
public class DialogRouterImpl implements IDialogRouter {

    @Override
    public void goDialog(String key, Context context) {

        // Null or empty keys return at once, which also keeps the equals call below from running
        // on null.
        if (TextUtils.isEmpty(key)) return;

        //编辑宝贝信息弹窗
        if(key.equals("youkukids://dialog/baby_info_edit") && context instanceof ChildBaseActivity){
            HomeDialogHelper.showBabyInfoDialog((ChildBaseActivity)context);
        }
    }

    /**
     * @return 获取IDialogRouter实例，也可以通过ServiceManager getService获取
     */
    public static DialogRouterImpl getInstance() {
        return DialogRouterImpl.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final DialogRouterImpl INSTANCE = new DialogRouterImpl();
    }

}
