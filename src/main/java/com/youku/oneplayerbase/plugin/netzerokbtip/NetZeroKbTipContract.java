package com.youku.oneplayerbase.plugin.netzerokbtip;

import android.os.Handler;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

/**
 * Pairs the zero-speed tip plugin as presenter with its tip view.
 */
public interface NetZeroKbTipContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        void showZeroKbTip(Handler handler);
    }
}
