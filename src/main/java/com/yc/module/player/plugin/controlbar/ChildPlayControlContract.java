/*
 * Pairs the control bar view (IControlBar callbacks plus BaseView) with a presenter that exposes
 * the player, handles screen toggles and taps, arms auto-hide through trackAction and reports
 * playback clicks.
 */
package com.yc.module.player.plugin.controlbar;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.playerservice.Player;

public interface ChildPlayControlContract {

    interface View<T extends Presenter> extends IControlBar, BaseView<Presenter> {

    }

    interface Presenter<T extends View> extends BasePresenter<View> {

        Player getPlayer();

        void changeScreen();

        void clickView();

        void trackAction(boolean expand);

        void utPause();

        void utStart();

        void utSeek();
    }

}
