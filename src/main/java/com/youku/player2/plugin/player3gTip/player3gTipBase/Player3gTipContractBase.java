/*
 * Declares the paired contracts for the mobile-data playback tip: the view reports play, back and
 * exposure actions to its presenter, and the presenter tells the view which tip to show and which
 * layout to use.
 */
package com.youku.player2.plugin.player3gTip.player3gTipBase;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

@Deprecated
public interface Player3gTipContractBase {

    interface Presenter<V extends View> extends BasePresenter {
        /**
         * 点击播放
         */
        void do3gSave(String objectCase);

        /**
         * 点击返回
         */
        void onBackClick();

        /**
         * 提示曝光
         */
        void exposureFor3gTip(String playObjectCase, String linkObjectCase);

    }

    /**
     * Generic bounds tie each view to a presenter type, mirroring the bound Presenter places on
     * View.
     */
    interface View<P extends Presenter> extends BaseView<P> {

        /**
         * 流量提示
         *
         * @param dataSize 剩余播放所需流量（MB）
         * @param quality  清晰度
         * @param isVip    是否会员视频
         */
        void show3GTips(float dataSize, int quality, boolean isVip);

        /**
         * 流量提示，没有获取到流量信息
         */
        void show3GTipsDefault(boolean isVip);

        /**
         * 全屏
         */
        void setFull();

        /**
         * 小屏
         */
        void setSmall();

        /**
         * 使用默认背景
         */
        void setDefaultBackground();

    }
}
