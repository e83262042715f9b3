/*
 * Pairs a presenter that adds nothing to BasePresenter with a view that reports whether it is
 * showing and takes a network speed.
 */
package com.youku.oneplayerbase.plugin.playerbuffer;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface PlayerBufferingContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        boolean isShowing();

        void setNetSpeed(int speed);
    }
}
