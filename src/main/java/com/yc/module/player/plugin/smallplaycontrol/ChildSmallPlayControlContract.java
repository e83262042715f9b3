/*
 * Declares the contract for the small-screen play controls. The view receives progress, time
 * labels, play or pause state and visibility, several of them with an isRock flag. The presenter
 * handles screening, play-pause, quality and language actions, and it receives seek callbacks
 * through OnSeekListener.
 */
package com.yc.module.player.plugin.smallplaycontrol;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.yc.module.player.plugin.smallplaycontrol_learn.OnSeekListener;

public interface ChildSmallPlayControlContract {
    interface View<T extends Presenter> extends BaseView<Presenter> {

        void show(boolean isRock);

        void setCurrentProgress(int currentProgress, boolean isRock);

        void setMaxProgress(int maxProgress);

        void setCurrentTime(String currentStr);

        void setTotalTime(String totalStr);

        void setPlayStatePlay(boolean isRock);

        void setPlayStatePause(boolean isRock);

        void hide(boolean isRock);

    }

    /**
     * Through OnSeekListener, a presenter also takes seek callbacks from the view.
     */
    interface Presenter<T extends View> extends BasePresenter<View>,OnSeekListener {

        void goScreening();

        void playPauseClick();

        boolean isShowScreeningEnter();

        void qualityClick();

        void languageClick();

    }

}
