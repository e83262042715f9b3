/*
 * Declares the contract between the presenter and the view of the pay screen. The view redraws
 * itself for a given video id. The presenter supplies login state, rights data, display strings
 * and the mode, and handles the login, pay, rights and subscribe clicks.
 */
package com.yc.module.player.plugin.pay;

import com.yc.sdk.business.common.dto.RightDTO;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildPayContract {

    interface Presenter extends BasePresenter<View> {
        boolean isLogin();

        void onLoginClicked();

        PlayerContext getPlayerContext();

        RightDTO getRightsInfo();

        String getIpUrl();

        int getMode();

        void onPayBtnClicked();

        void onRightsBtnClicked();

        String getLearnMemberColor();

        String getPayBubbleText();

        String getSubTitle();

        String getPayBug();

        String getPaySubscribe();

        boolean isOlderUser();

        void onPaySubscribeClicked();

        void onRightsButtonShow();
    }

    interface View extends BaseView<Presenter> {
        /**
         * Called with the id of the video whose pay state the view should show.
         */
        void refreshView(String videoId);
    }
}
