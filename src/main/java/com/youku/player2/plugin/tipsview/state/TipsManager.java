/*
 * Gives each player context one TipsManager, cached by the context's hash in ManagerCache, which
 * answers two questions for TipsController. The first is whether tip management is on, read from
 * PlayerOrangeConfig.isUserManagerEnabled(). The second is whether the left-bottom slot is active,
 * read from the context's TipsStatus. The manager holds no tip state of its own.
 */
package com.youku.player2.plugin.tipsview.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.PlayerContext;
import com.youku.player2.util.PlayerOrangeConfig;

import java.util.HashMap;

public class TipsManager {
    private static transient  IpChange $ipChange;

    /**
     * Log tag that TipsController uses for its show and hide messages.
     */
    public static String TAG = "tips管理";
    private PlayerContext mPlayerContext;
    public static TipsManager getInstance(PlayerContext playerContext){
        return (TipsManager) (AndroidInstantRuntime.support($ipChange,"30728")?$ipChange.ipc$dispatch("30728",new Object[]{playerContext}):ManagerCache.getOrCreate(playerContext));
    }

    public static class ManagerCache {
        private static transient  IpChange $ipChange;

        private static HashMap<Integer, TipsManager> instances = new HashMap<>();

        private static TipsManager getOrCreate(PlayerContext playerContext) {
            if(AndroidInstantRuntime.support($ipChange,"30722")){
                return (TipsManager) $ipChange.ipc$dispatch("30722",new Object[]{playerContext});
            }
            // Synchronized on the class so concurrent first calls for one context yield a single
            // manager. playerContext must be non-null, because its hashCode is the key.
            synchronized (ManagerCache.class) {
                int hash = playerContext.hashCode();
                if (instances.containsKey(hash)) {
                    return instances.get(hash);
                }

                TipsManager tipsStatus = new TipsManager();
                tipsStatus.mPlayerContext = playerContext;
                instances.put(hash, tipsStatus);
                return tipsStatus;
            }
        }

        private ManagerCache() {

        }
    }

    public boolean isLeftBottom(){
        if(AndroidInstantRuntime.support($ipChange,"30732")){
            return (boolean) $ipChange.ipc$dispatch("30732",new Object[]{this});
        }
        return TipsStatus.getInstance(mPlayerContext).isLeftBottom();
    }

    /**
     * The switch is static and not tied to a context, so every manager and controller sees the
     * same value.
     */
    public static boolean isEnabled(){
        if(AndroidInstantRuntime.support($ipChange,"30730")){
            return (boolean) $ipChange.ipc$dispatch("30730",new Object[0]);
        }
        return PlayerOrangeConfig.isUserManagerEnabled();
    }
}
