/*
 * MVP contract for the pay overlay. The View has a single refresh that takes a title. The
 * Presenter supplies the player context, pay mode, login and user state, display texts, a colour
 * and rights data, and it receives the view's login, subscribe, pay and rights click and show
 * events.
 */
package com.yc.module.player.plugin.pay_lexue;

import com.yc.sdk.business.common.dto.RightDTO;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildPayContract {
    interface Presenter extends BasePresenter<View> {
        PlayerContext getPlayerContext();

        int getMode();

        boolean isLogin();

        boolean isOlderUser();

        String getSubTitle();

        String getPayBubbleText();

        String getIpUrl();

        String getPaySubscribe();

        String getPayBug();

        String getLearnMemberColor();

        RightDTO getRightsInfo();

        void onLoginClicked();

        void onPaySubscribeClicked();

        void onPayBtnClicked();

        void onRightsButtonShow();

        void onRightsBtnClicked();
    }

    interface View extends BaseView<Presenter> {
        void refreshView(String title);
    }
}
