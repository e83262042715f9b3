/*
 * Declares the view side of the learn-mode player screen, linked to its presenter through
 * getPresenter. It takes the player context, background, title, tips and gendu IP text and image.
 * It reports control and wicket visibility and can show an exit dialog or switch full screen.
 */
package com.yc.module.player.interfaces;

import android.view.View;

import com.yc.sdk.base.activity.ChildBaseActivity;
import com.youku.oneplayer.PlayerContext;

public interface IChildPlayerLearnView {
    void setPlayerContext(PlayerContext playerContext);

    void setPlayerBackground(int type, String value);

    void resetPlayerBackground();

    ChildBaseActivity getActivity();

    View getLeftRibbonView();

    IChildPlayerLearnPresenter getPresenter();

    void removePlayContext(PlayerContext mPlayerContext);

    void showExitDialog(boolean quitCurrentOne);

    void switchFullScreen(boolean change);

    void setTitle(String title);


    void onShowControl();

    void onHideControl();

    void onShowWicket(boolean stayLong);

    void showPlayerTips(String tip);

    void setGenduIpText(String videoGendu5);

    void setGenduIpImage(String videoGendu4);
}
