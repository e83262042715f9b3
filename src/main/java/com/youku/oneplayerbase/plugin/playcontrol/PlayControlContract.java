package com.youku.oneplayerbase.plugin.playcontrol;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

/**
 * Pairs the play control presenter with its control bar: the bar reports the user's clicks and
 * seeks, the presenter sets its play state and progress.
 */
public interface PlayControlContract {

    interface Presenter extends BasePresenter {
        void playPauseClick();

        void onProgressChanged(int progress, boolean fromUser, boolean isGesture);

        void onStartTrackingTouch(int progress, boolean isGesture);

        void onStopTrackingTouch(int progress, boolean isGesture);

        void onGoFullScreenClick();
    }

    interface View extends BaseView<Presenter> {
        void setPlayStatePlay(boolean anim);

        void setPlayStatePause(boolean anim);

        void setCurrentProgress(int progress);

        void setMaxProgress(int max);

        void show(boolean animation);

        void hide(boolean animation);
    }
}
