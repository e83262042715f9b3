/*
 * Declares the presenter and view pair for the child player's request-loading overlay. The
 * presenter handles the back button and reports whether the player is in small-screen mode. The
 * view switches between full and small layouts, normal and VIP backgrounds, loading images, and
 * several title texts.
 */
package com.dalroria.android.playback.plugin.requestloading;

import android.graphics.Bitmap;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

/**
 * Describe: 儿童播放器loading Presenter 和 View 的Contract.
 */
public interface ChildRequestLoadingContract {

    /**
     * The type parameter V is not passed on to the supertype, which is fixed to this contract's
     * own View.
     */
    interface Presenter<V extends View> extends BasePresenter<View> {
        /**
         * 返回点击
         */
        void onBackClick();

        /**
         * 是否是小屏
         */
        boolean isSmallScreen();

    }

    /**
     * View is bound to the raw Presenter type, so implementations receive a Presenter with no type
     * argument.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 设置全屏样式
         */
        void setFull();

        /**
         * 设置小屏样式
         */
        void setSmall();

        /**
         * 设置普通用户默认背景样式
         */
        void setDefaultBackground();

        /**
         * 设置Vip用户默认背景样式
         */
        void setVipBackground();

        /**
         * 默认的loading文案
         */
        void setDefaultTitle(String videoTitle);

        /**
         * 设置配置的loading文案
         */
        void setConfigTitle(String configTitle);

        /**
         * 默认Loading图
         */
        void setDefaultLoadingImage();

        /**
         * 设置配置的LogoImage图
         */
        void setConfigLoadingImage(Bitmap bmp);

        /**
         * Vip Loading默认图
         */
        void setVipLoadingImage();

        /**
         * Vip默认的loading文案
         */
        void setVipDefaultTitle(String videoTip);

        /**
         * 视频没有标题，默认提示
         */
        void setDefaultEmptyTitle();

        /**
         * Vip视频没有标题，默认提示
         */
        void setVipDefaultEmptyTitle();
    }
}
