package com.youku.android.paysdk.business.banner;

import android.content.Context;
import android.view.View;

import com.youku.android.paysdk.ui.banner.VipPayBanner;

import java.util.HashMap;

/**
 * Banner 编排器接口 —— 协调广告条的展示、更新与交互逻辑。
 */
public interface BannerChoreographer {

    /**
     * 发起广告条数据请求。
     *
     * @param params  请求参数
     * @param context 上下文
     * @param callback 数据回调
     * @param listener 点击监听
     */
    void onRequest(HashMap<String, String> params, Context context,
                   VipPayBanner.VipPayBannerCallback callback,
                   VipPayBanner.BtnClickListener listener);

    /**
     * 更新广告条。
     *
     * @param result 广告条数据
     */
    void updateBanner(String result);

    /**
     * 展开广告条对应的收银台。
     */
    void showCashierOfBanner();

    /**
     * 收银台是否已打开。
     *
     * @return true=已打开
     */
    boolean cashierOpened();

    /**
     * 获取收银台视图。
     *
     * @return 收银台视图
     */
    View getCashierView();
}
