/*
 * Model-view-presenter contract whose view only shows and dismisses a loading indicator; the
 * presenter adds nothing to its base type.
 */
package com.yc.module.player.plugin.webview;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildDisneyLoading {
    interface View extends BaseView<Presenter> {
        void showLoading();

        void dismissDoading();

    }

    interface Presenter extends BasePresenter<View> {

    }
}
