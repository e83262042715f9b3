/*
 * Pairs a tips view, which exposes a FrameLayout holder, with a presenter that supplies the
 * PlayerContext.
 */
package com.yc.module.player.plugin.tipsview;

import android.widget.FrameLayout;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface TipsPluginContract {

    interface TipsPluginView extends BaseView<Presenter> {

        FrameLayout getHolderView();
    }

    interface Presenter extends BasePresenter {
        PlayerContext getPlayContext();
    }
}
