/*
 * Maps player contexts to player instances. Two shared players, an audio player and a child video
 * player, are created lazily on first request and are checked first, by identity of their holder;
 * any other instance must be added with register and removed with unregister. A lookup that
 * matches nothing logs an error and returns null. The playing-instance query looks only at the two
 * shared players, audio first.
 */
package com.yc.module.player.frame;

import com.yc.foundation.util.Logger2;
import com.youku.oneplayer.PlayerContext;

import java.util.HashMap;

/**
 * 管理共享的PlayerInstance，并按PlayerContext查找对应实例。
 */

public class PlayerInstanceManager {

    /**
     * Volatile so the double-checked lazy creation below publishes a fully built instance to other
     * threads.
     */
    private static volatile AudioPlayer fullScreenInstance;

    private static volatile ChildVideoPlayer videoPlayerInstance;

    private static HashMap<PlayerContext, PlayerInstance> instances = new HashMap<PlayerContext, PlayerInstance>();

    public static AudioPlayer getFullScreenInstance() {
        if (fullScreenInstance == null) {
            // Both shared players lock on the PlayerInstance class, and the second null check
            // makes two racing callers create only one instance.
            synchronized (PlayerInstance.class) {
                if (fullScreenInstance == null) {
                    fullScreenInstance = new AudioPlayer();
                }
            }
        }
        return fullScreenInstance;
    }

    public static ChildVideoPlayer getVideoPlayerInstance() {
        if (videoPlayerInstance == null) {
            synchronized (PlayerInstance.class) {
                if (videoPlayerInstance == null) {
                    videoPlayerInstance = new ChildVideoPlayer();
                }
            }
        }
        return videoPlayerInstance;
    }

    /**
     * Releases the shared players that exist; none is created for this.
     */
    public static void releaseShared(boolean byUser) {
        if (fullScreenInstance != null) {
            fullScreenInstance.release(byUser);
        }
        if (videoPlayerInstance != null) {
            videoPlayerInstance.release(byUser);
        }
    }

    public static void register(PlayerContext playerContext, PlayerInstance instance) {
        instances.put(playerContext, instance);
    }

    public static void unregister(PlayerContext playerContext) {
        instances.remove(playerContext);
    }

    public static PlayerInstance getInstance(PlayerContext playerContext) {
        // Compared by reference, not equals, and before the map, so a shared player is found even
        // if never registered.
        if (fullScreenInstance != null && playerContext == fullScreenInstance.playerHolder) {
            return fullScreenInstance;
        } else if (videoPlayerInstance != null && playerContext == videoPlayerInstance.playerHolder) {
            return videoPlayerInstance;
        } else {
            PlayerInstance instance = instances.get(playerContext);
            if (instance != null) {
                return instance;
            } else {
                if (videoPlayerInstance != null) {
                    Logger2.error("PlayerInstanceManager", "videoPlayerInstance.playerContext=" + videoPlayerInstance.playerHolder + " playerContext=" + playerContext);
                } else {
                    Logger2.error("PlayerInstanceManager", "videoPlayerInstance is null");
                }
            }
        }
        return null;
    }

    public static PlayerInstance getPlayingInstance() {
        // When both shared players are playing, the audio one is returned.
        if (fullScreenInstance != null && fullScreenInstance.isPlaying()) {
            return fullScreenInstance;
        } else if (videoPlayerInstance != null && videoPlayerInstance.isPlaying()) {
            return videoPlayerInstance;
        }
        return null;
    }

}
