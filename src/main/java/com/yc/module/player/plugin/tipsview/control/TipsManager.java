/*
 * Keeps one cached manager per player context, created on first request and keyed by the context's
 * hashCode. It answers whether tip management is switched on, read from PlayerOrangeConfig, and
 * whether a bottom tip is showing, which it forwards to that context's TipsState.
 */
package com.yc.module.player.plugin.tipsview.control;

import com.youku.oneplayer.PlayerContext;
import com.youku.player2.util.PlayerOrangeConfig;

import java.util.HashMap;

/**
 * Tips管理者
 */
public class TipsManager {

    public static TipsManager forPlayer(PlayerContext playerContext) {
        return Registry.getInstance(playerContext);
    }

    public static class Registry {

        private static HashMap<Integer, TipsManager> instances = new HashMap<>();

        private Registry() {
        }

        synchronized private static TipsManager getInstance(PlayerContext playerContext) {
            int playerContextHashcode = playerContext.hashCode();
            if (instances.containsKey(playerContextHashcode)) {
                return instances.get(playerContextHashcode);
            }
            TipsManager manager = new TipsManager();
            manager.mPlayerContext = playerContext;
            instances.put(playerContextHashcode, manager);
            return manager;
        }
    }

    private PlayerContext mPlayerContext;

    public static String TAG = "tips管理";
    public static boolean isTipsEnabled() {
        // This is static and needs no context, so TipsController consults it before touching any
        // per-player state.
        return PlayerOrangeConfig.isUserManagerEnabled();
    }

    /*
     * 底部Tips是否正在展示
     */
    public boolean isBottomTipShown() {
        // Uses the stored context so the answer comes from the same player's state instance.
        return TipsState.forPlayer(mPlayerContext).isDisplayed();
    }
}
