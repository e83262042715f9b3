/*
 * Defines the two halves of the child player's lock-screen control. The presenter holds the lock
 * state, schedules hiding and reacts to taps, icon clicks and the hold animation. The view draws
 * the icon in locked or unlocked form and reports whether it is visible.
 */
package com.yc.module.player.plugin.lockscreen;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildLockScreenContract {
    interface Presenter<v extends View> extends BasePresenter {

        /**
         * 隐藏锁屏组件，默认隐藏时间10和5秒
         */
        public void delayedHideControl();


        void unLock();


        /**
         * 获取当前锁屏状态
         *
         * @return 是否为锁屏状态
         */
        boolean isLock();

        /**
         * 屏幕点单击事件
         */
        public void onScreenSingleTap();

        public boolean isEnable();

        void onIconLockClick();

        void onLottieStart();

        void onLottieEnd();
    }

    interface View extends BaseView<Presenter> {

        /**
         * 隐藏锁屏图标
         */
        public void hideLockIcon();

        /**
         * True gives the locked form with the hold-to-unlock listener, false the unlocked form
         * whose click locks.
         */
        public void showMode(boolean lock);

        public boolean isShow();
    }
}
