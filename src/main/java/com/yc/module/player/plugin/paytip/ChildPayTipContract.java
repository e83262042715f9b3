/*
 * Declares the view and presenter contract for a pay tip: the view shows text and reports
 * visibility, the presenter receives visibility changes and pay clicks.
 */
package com.yc.module.player.plugin.paytip;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildPayTipContract {

    interface View extends BaseView<Presenter> {
        boolean isShowing();

        void setText(CharSequence text);
    }

    interface Presenter extends BasePresenter<View> {

        void onVisibleChanged(boolean visible);

        void onPayClick();
    }
}
