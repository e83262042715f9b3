/*
 * Pairs an audio-mode presenter, which switches audio on or off, tracks closing audio play and
 * reports lock playing, with a view that shows or hides a rabbit icon.
 */
package com.yc.module.player.plugin.audio;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildAudioContract {

    interface Presenter extends BasePresenter {
        void switchAudio(boolean isAudio);

        void trackCloseAudioPlay(boolean isClick);

        boolean isLockPlaying();
    }

    interface View extends BaseView<Presenter> {

        void hideRabbit();

        void showRabbit();
    }
}
