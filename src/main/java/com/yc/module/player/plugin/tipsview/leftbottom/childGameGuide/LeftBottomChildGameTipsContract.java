package com.yc.module.player.plugin.tipsview.leftbottom.childGameGuide;

/**
 * What the child game tip at the player's bottom left tells its owner.
 */
public interface LeftBottomChildGameTipsContract {

    interface ITipsListener {
        void onTipsDidShow();

        void onTipsDidHided();
    }
}
