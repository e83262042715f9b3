/*
 * Declares two callback contracts with no implementation: View, through which a caller hands a
 * tips view its click listener and a show/hide listener, and ITipsListener, whose two methods
 * report that the tips has appeared or been hidden.
 */
package com.youku.player2.plugin.tipsview.leftbottom.zrealTips;

import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsView;

/**
 * 左下角Tips View 及其显示/隐藏回调的接口
 */

public class LeftBottomZRealTipsContract {

    public interface View {
        /**
         * 设置显示在屏幕左下角布局的点击事件的监听器
         */
        public void setOnTipsClickListener(LeftBottomInfoTipsView.IOnTipsClickListener onTipsClickListener);


        /**
         * 设置显示或隐藏回调事件接口的监听器
         */
        public void setTipsListener(ITipsListener iTipsListener);

    }


    /**
     * 显示或消失的回调接口
     */
    public interface ITipsListener {
        /**
         * 弹框显示的回调接口
         */
        void onTipsDidShow();

        /**
         * 弹框隐藏的回调接口
         */
        void onTipsDidHided();
    }


}
