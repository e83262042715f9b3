/*
 * Pairs a presenter that exposes the player context with a view that exposes the FrameLayout
 * holding its tips.
 */
package com.youku.player2.plugin.tipsview;

import android.widget.FrameLayout;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface TipsPluginContract {

    public interface Presenter extends BasePresenter {
        PlayerContext getPlayContext();
    }

    public interface TipsPluginView extends BaseView<Presenter> {
        FrameLayout getHolderView();
    }

}
