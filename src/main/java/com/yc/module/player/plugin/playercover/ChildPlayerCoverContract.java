/*
 * Declares the cover contract: the view shows an image cover, a 3G cover or an error panel, and
 * the presenter reports cover and retry clicks.
 */
package com.yc.module.player.plugin.playercover;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildPlayerCoverContract {

    interface View extends BaseView<Presenter> {

        void showCover(String url);

        void show3gCover();

        void showError(String hintStr,String error);
    }


    interface Presenter<V extends View> extends BasePresenter<View> {

        void trackCoverClick();

        void trackErrorClick();
    }


}
