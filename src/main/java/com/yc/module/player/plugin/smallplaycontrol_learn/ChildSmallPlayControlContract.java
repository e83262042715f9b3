/*
 * Defines the contract between the small play control bar and its presenter. The view reports
 * clicks, exposure and seek events to the presenter, which inherits the seek callbacks from
 * OnSeekListener. The presenter pushes play state, times, progress range and visibility back to
 * the view.
 */
package com.yc.module.player.plugin.smallplaycontrol_learn;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildSmallPlayControlContract {

    interface Presenter<T extends View> extends BasePresenter<ChildSmallPlayControlContract.View>, OnSeekListener {
        void onExposure();
        void playPauseClick();
        boolean isShowScreeningEnter();
        void goScreening();
        void languageClick();
        void qualityClick();
    }

    interface View<T extends Presenter> extends BaseView<ChildSmallPlayControlContract.Presenter> {

        void setPlayStatePause(boolean sendMsg);

        void setPlayStatePlay(boolean delayTime);

        void setCurrentTime(String currentTime);

        void setTotalTime(String totalTime);

        void setCurrentProgress(int progress, boolean sendMsg);

        void setMaxProgress(int maxProgress);

        void show(boolean showTrail);

        void hide(boolean hideTrail);
    }
}
