/*
 * Lets observers register with a source and be asked, through onBackPress, whether they handled a
 * back press.
 */
package com.youku.arch.v2.backpress;

public interface BackPressable {
    interface Observable {
        void register(Observer observer);
        void unregister(Observer observer);
    }

    interface Observer {
        /**
         * 接收通知
         * @return 反馈是否处理了back press
         */
        boolean onBackPress();
    }
}
