/*
 * Pairs a presenter that can hide the seek overlay with a view that can release its resources.
 */
package com.yc.module.player.plugin.seekthumbnail;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public class ThumbnailContract {
    public interface Presenter extends BasePresenter{
        void hide();
    }
    public interface View extends BaseView<Presenter>{
        void recycle();
    }
}
