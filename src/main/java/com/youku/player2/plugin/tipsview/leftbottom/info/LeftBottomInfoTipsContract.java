/*
 * Defines the view-side contract for bottom-left info tips: a show/hide listener and a click
 * listener for the tip's parts.
 */
package com.youku.player2.plugin.tipsview.leftbottom.info;

public class LeftBottomInfoTipsContract {

    public interface View {
        void setTipsListener(ITipsListener listener);

        void setOnTipsClickListener(LeftBottomInfoTipsView.IOnTipsClickListener tipsClickListener);
    }

    public interface ITipsListener {

        void onTipsDidShow();

        void onTipsDidHided();

    }
}
