/*
 * Declares the view for the plain child player screen, returning an IChildPlayerPresenter. Unlike
 * the learn-mode view it returns a FragmentActivity and has no exit-dialog, control or gendu
 * methods.
 */
package com.yc.module.player.interfaces;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.youku.oneplayer.PlayerContext;

public interface IChildPlayerView {
    void setPlayerContext(PlayerContext playerContext);

    void setPlayerBackground(int type,String value);

    void resetPlayerBackground();

    FragmentActivity getActivity();

    View getLeftRibbonView();

    IChildPlayerPresenter getPresenter();

    void removePlayContext(PlayerContext mPlayerContext);

    void switchFullScreen(boolean change);

    void setTitle(String title);

    void showPlayerTips(String tip);
}
