/*
 * Pairs the learning lock view with its presenter. The view shows the lock and game entry and
 * takes tip text and game data, while the presenter reports whether the feature is enabled and
 * receives lock clicks and exposures.
 */
package com.yc.module.player.plugin.learn;

import com.yc.module.player.data.ChildGameResultVO;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

/**
 * 乐学插件
 */
public interface LearnPluginContract {
    interface Presenter<V extends View> extends BasePresenter {
        boolean isEnable();
        void onIconLockClick();
        void onExposure();
    }

    interface View extends BaseView<Presenter> {
        boolean isShow();
        void showMode(boolean broadcastMode);
        void setTip(String tip);
        void updateGameData(ChildGameResultVO data, String vid, String showId);
    }
}
