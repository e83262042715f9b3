/*
 * Static helpers that start an Alipay sign-in and set up its button. Both public sign-in entry
 * points go through one private method, which picks the host activity and passes it, with the
 * fragment, to an apdid token request that takes a callback object built here. The showAlipay
 * overloads go through a four-argument form that hands its work to a CoordinatorWrapper.
 */
package com.taobao.login4android.activity.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.utils.MainThreadExecutor;

/**
 * “支付宝一键登录”工具类
 */
public class AlipayAuth {
    static void showErrorMessage() {
        try {
            // Posts to the main thread. A failure to schedule is only printed, never rethrown.
            MainThreadExecutor.execute(new d());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void alipayAuth(Activity activity) {
        alipayAuthAction(activity, null);
    }

    /**
     * 支付宝登录
     */
    private static void alipayAuthAction(
        Activity activity, final BaseFragment baseFragment) {
        // When a fragment is given, its activity is used instead of the argument. alipayAuth
        // passes no fragment, and onAlipayLoginClick passes no activity.
        final Activity finalActivity =
            (baseFragment != null) ? baseFragment.getAppCompatActivity() : activity;
        AlipayInfo.getInstance().getApdidToken(new a_2(finalActivity, baseFragment));
    }


    @SuppressLint("StaticFieldLeak")
    public static void onAlipayLoginClick(final BaseFragment baseFragment) {
        alipayAuthAction(null, baseFragment);
    }


    @SuppressLint("StaticFieldLeak")
    public static void showAlipay(BaseFragment baseFragment, TextView alipay,
        View customView) {
        // The TextView overload passes true for isTextView, and the ImageView overload passes
        // false.
        showAlipay(baseFragment, alipay, true, customView);
    }

    public static void showAlipay(BaseFragment baseFragment, ImageView alipay,
        View customView) {
        showAlipay(baseFragment, alipay, false, customView);
    }

    /**
     * 支付宝按钮
     */
    public static void showAlipay(BaseFragment baseFragment, View buttonView,
        boolean isTextView, View customView) {
        // Without a button there is nothing to set up, so no work is queued.
        if (buttonView == null) {
            return;
        }

        new CoordinatorWrapper<>().execute(new e(baseFragment, isTextView, buttonView, customView));
    }


}
