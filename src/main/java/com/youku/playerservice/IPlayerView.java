/*
 * A single factory method that builds a Player from a PlayerConfig and an Android Context.
 */
package com.youku.playerservice;

import android.content.Context;

public interface IPlayerView {

    /**
     * 初始化播放内核
     */
    Player initialize(PlayerConfig config, Context context);

}
