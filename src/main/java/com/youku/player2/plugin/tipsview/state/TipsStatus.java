/*
 * Keeps one TipsStatus per player context, cached by the context's hash under the StatusCache
 * class lock, holding the type of the tip in the left-bottom slot. TipsManager.isLeftBottom reads
 * it, and TipsController uses that answer to block types 100 and 101.
 */
package com.youku.player2.plugin.tipsview.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.PlayerContext;

import java.util.HashMap;

public class TipsStatus {
    private static transient  IpChange $ipChange;

    private PlayerContext mPlayerContext;

    public static TipsStatus getInstance(PlayerContext playerContext){
        return (TipsStatus) (AndroidInstantRuntime.support($ipChange,"30705")?$ipChange.ipc$dispatch("30705",new Object[]{playerContext}):StatusCache.getOrCreate(playerContext));
    }

    public static class StatusCache {
        private static transient  IpChange $ipChange;
        private static HashMap<Integer, TipsStatus> instances = new HashMap<>();
        private static TipsStatus getOrCreate(PlayerContext playerContext){
            if(AndroidInstantRuntime.support($ipChange,"30697")){
                return (TipsStatus) $ipChange.ipc$dispatch("30697",new Object[]{playerContext});
            }

            // A null context fails on hashCode, and contexts with equal hashes share one status
            // object.
            synchronized (StatusCache.class){
                int hash = playerContext.hashCode();
                if(instances.containsKey(hash)){
                    return instances.get(hash);
                }

                TipsStatus tipsStatus = new TipsStatus();
                tipsStatus.mPlayerContext = playerContext;
                instances.put(hash,tipsStatus);
                return tipsStatus;
            }
        }
        private StatusCache() {

        }
    }


    /**
     * Starts at Integer.MAX_VALUE, so isLeftBottom returns false while the field keeps that value.
     */
    private int tipsType = Integer.MAX_VALUE;

    public boolean isLeftBottom(){
        if(AndroidInstantRuntime.support($ipChange,"30709")){
            return (boolean) $ipChange.ipc$dispatch("30709",new Object[]{this});
        }
        // Only type 100 counts as left-bottom.
        return tipsType == 100;
    }


}
