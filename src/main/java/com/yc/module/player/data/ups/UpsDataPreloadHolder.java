/*
 * Process-wide holder that owns one show-id and one video-id UpsDataPreload, created together when
 * the singleton is first built. Callers pick one by flag through getPreload or directly through
 * the getters. They can also clear both caches at once or drop a single entry from either store.
 */
package com.yc.module.player.data.ups;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.frame.PlayerInstanceManager;

/**
 * @Description UpsDataPreload实例获取
 */
public class UpsDataPreloadHolder {
    private static transient IpChange $ipChange;

    private UpsDataPreload showIdPreload;
    private UpsDataPreload videoIdPreload;
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built holder
     * to other threads.
     */
    private static volatile UpsDataPreloadHolder instance;

    public UpsDataPreload getShowIdPreload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4436")) {
            return (UpsDataPreload) ipChange.ipc$dispatch("4436", new Object[]{this});
        }
        return this.showIdPreload;
    }

    public UpsDataPreload getVideoIdPreload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4441")) {
            return (UpsDataPreload) ipChange.ipc$dispatch("4441", new Object[]{this});
        }
        return this.videoIdPreload;
    }

    public static UpsDataPreloadHolder getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4400")) {
            return (UpsDataPreloadHolder) ipChange.ipc$dispatch("4400", new Object[0]);
        }
        // The first check skips locking once the instance exists. The second, inside the class
        // lock, stops two threads that both saw null from creating two holders.
        if (instance == null) {
            synchronized (UpsDataPreloadHolder.class) {
                if (instance == null) {
                    instance = new UpsDataPreloadHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a holder; both preloads are created here,
     * so the getters return them from the start.
     */
    private UpsDataPreloadHolder() {
        showIdPreload = new ShowIdDataPreload();
        videoIdPreload = new VideoIdDataPreload();
    }

    public UpsDataPreload getPreload(boolean isVid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4430")) {
            return (UpsDataPreload) ipChange.ipc$dispatch("4430", new Object[]{this, Boolean.valueOf(isVid)});
        }
        // true selects the video-id preload and false the show-id one, matching what each subclass
        // returns from isVid.
        if (isVid) {
            return videoIdPreload;
        }
        return showIdPreload;
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4392")) {
            ipChange.ipc$dispatch("4392", new Object[]{this});
            return;
        }
        // Logs through the current player instance, then clears the show-id preload before the
        // video-id one.
        PlayerInstanceManager.getVideoPlayerInstance().log("UpsDataPreloadHolder", "clear ups cache");
        showIdPreload.clear();
        videoIdPreload.clear();
    }

    public void removeVideoIdCache(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4529")) {
            ipChange.ipc$dispatch("4529", new Object[]{this, vid});
        } else if (videoIdPreload.store != null) {
            videoIdPreload.store.remove(vid);
        }
    }

    public void removeShowIdCache(String showId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4443")) {
            ipChange.ipc$dispatch("4443", new Object[]{this, showId});
        } else if (showIdPreload.store != null) {
            showIdPreload.store.remove(showId);
        }
    }
}
