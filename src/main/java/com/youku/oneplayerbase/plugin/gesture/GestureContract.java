/*
 * Declares the view and presenter pair for the gesture layer, where the view can switch its layout
 * between two forms and show or hide itself.
 */
package com.youku.oneplayerbase.plugin.gesture;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface GestureContract {

    interface View<P extends Presenter> extends BaseView<P> {
        void setLayout(boolean show);
        @Override
        void show();
        @Override
        void hide();
    }

    interface Presenter<V extends View> extends BasePresenter<V>{

    }

}
