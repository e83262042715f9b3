/*
 * Groups the two callback interfaces of the left-bottom video-mode guide tip: one for the end of
 * showing and hiding, one for the close button and the two switch buttons.
 */
package com.youku.player2.plugin.tipsview.leftbottom.videoModeGuide;

public class LeftBottomVideoModeGuideTipsContract {

    public interface ShowListener {
        /**
         * 显示结束
         */
        void onShowEnd();

        /**
         * 隐示结束
         */
        void onHideEnd();
    }

    /**
     * 点击
     */
    public interface ClickListener {
        /**
         * 点击关闭
         */
        void onCloseButtonClick();

        /**
         * 点击切换
         */
        void onChangeButtonClick();

        /**
         * 点击切换2
         */
        void onChangeButton2Click();

    }
}
