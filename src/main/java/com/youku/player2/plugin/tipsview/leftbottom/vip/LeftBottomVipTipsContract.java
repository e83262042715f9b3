/*
 * Declares the left-bottom VIP tip contract: a view that accepts an info-tip tap listener and a
 * listener for show and hide.
 */
package com.youku.player2.plugin.tipsview.leftbottom.vip;

import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsView;

public class LeftBottomVipTipsContract {

    public interface View {
        void setOnTipsClickListener(LeftBottomInfoTipsView.IOnTipsClickListener onTipsClickListener);

        void setTipsListener(ITipsListener tipsListener);
    }

    public interface ITipsListener {
        void onTipsDidShow();

        void onTipsDidHided();
    }

}
