/*
 * Pairs a presenter, which holds the lock state, the auto-hide timer and tap handling, with a view
 * that only draws the lock icon in locked or unlocked form and reports whether it is visible.
 */
package com.yc.module.player.plugin.lockscreen_learn;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildLockScreenContract {
    interface Presenter<V extends View> extends BasePresenter {
        boolean isEnable();

        boolean isLock();

        void onLottieStart();

        void onLottieEnd();

        void onIconLockClick();

        void onExposure();

        void delayedHideControl();

        boolean onDoubleTap();

        void onScreenSingleTap(float x, float y);

        void unLock();
    }

    interface View extends BaseView<Presenter> {

        void showMode(boolean locked);

        void hideLockIcon();

        boolean isShow();
    }
}
