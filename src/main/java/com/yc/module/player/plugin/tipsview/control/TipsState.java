/*
 * Holds a per-player bottom-tip display state, with one instance per context hashCode, created
 * lazily under a synchronized registry and read through isDisplayed.
 */
package com.yc.module.player.plugin.tipsview.control;

import com.youku.oneplayer.PlayerContext;

import java.util.HashMap;

/**
 * 底部Tips -- Tips显示状态
 */
public class TipsState {

    /**
     * 获取实例
     */
    public static TipsState forPlayer(PlayerContext playerContext) {
        return Registry.getInstance(playerContext);
    }

    public static class Registry {

        private static HashMap<Integer, TipsState> instances = new HashMap<>();

        private Registry() {
        }

        synchronized private static TipsState getInstance(PlayerContext playerContext) {
            int playerContextHashcode = playerContext.hashCode();
            if (instances.containsKey(playerContextHashcode)) {
                return instances.get(playerContextHashcode);
            }
            TipsState tipsState = new TipsState();
            tipsState.mPlayerContext = playerContext;
            instances.put(playerContextHashcode, tipsState);
            return tipsState;
        }
    }

    private PlayerContext mPlayerContext;

    /**
     * Starts at Integer.MAX_VALUE, which is not 100, so a fresh instance reports no tip displayed.
     */
    private int state = Integer.MAX_VALUE;

    /**
     * 判断底部Tips是否在显示
     *
     * @return 底部Tips是否在显示
     */
    public boolean isDisplayed() {
        // Only the exact value 100 counts as displayed; TipsController checks this for codes 100
        // and 101.
        return state == 100;
    }

}
