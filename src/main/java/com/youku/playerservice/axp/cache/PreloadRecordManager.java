/*
 * Tracks two lists of video ids: those with a preload request in flight and those already
 * preloaded. The preloaded list runs from oldest to newest. Adding past maxPreloadCount evicts the
 * oldest id and asks AlixPlayerManager to remove its player, and re-adding an existing id moves it
 * to the end. Add and remove return 1 when the id was added or removed, and -1 when it was already
 * present or absent.
 */
package com.youku.playerservice.axp.cache;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayermanager.AlixPlayerManager;
import com.youku.media.arch.instruments.ConfigFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreloadRecordManager {
    private static transient IpChange $ipChange;
    /**
     * Defaults to 2 and is replaced from config player_axp_config/max_preload_player_count. If
     * parsing throws, it keeps the default.
     */
    private int maxPreloadCount = 2;
    private List<String> preloadingVids = Collections.synchronizedList(new ArrayList<>());

    /**
     * 已预加载的vids
     */
    private List<String> preloadedVids = Collections.synchronizedList(new ArrayList<>());

    public PreloadRecordManager() {
        try {
            maxPreloadCount = Integer.parseInt(ConfigFetcher.getInstance().getConfig("player_axp_config", "max_preload_player_count", "2"));
        } catch (Exception e) {

        }
    }

    /**
     * 添加一个传发起预请求的vid，成功返回1，失败返回-1
     *
     * @param vid 视频id
     * @return 是否添加成功
     */
    public int addPreloading(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4733")) {
            return ((Integer) ipChange.ipc$dispatch("4733", new Object[]{this, vid})).intValue();
        }
        // Locking on the list makes contains and add one step, so concurrent calls for the same
        // vid get a single 1.
        synchronized (preloadingVids) {
            if (!preloadingVids.contains(vid)) {
                preloadingVids.add(vid);
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * 移除一个传发起预请求的vid，成功返回1，失败返回-1
     *
     * @param vid 视频id
     * @return 是否移除成功
     */
    public int removePreloading(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4790")) {
            return ((Integer) ipChange.ipc$dispatch("4790", new Object[]{this, vid})).intValue();
        } else if (preloadingVids.contains(vid)) {
            preloadingVids.remove(vid);
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 添加一个已预加载的vid，成功返回1，已存在时移到末尾并返回-1；
     * 超过上限时移除最早的播放器
     *
     * @param vid 视频id
     * @return 是否添加成功
     */
    public int addPreloaded(Context context, String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4731")) {
            return ((Integer) ipChange.ipc$dispatch("4731", new Object[]{this, context, vid})).intValue();
        }
        synchronized (preloadedVids) {
            if (!preloadedVids.contains(vid)) {
                preloadedVids.add(vid);

                // Example with a limit of 2: [a,b] plus c gives [a,b,c], and since 3 > 2, a's
                // player is removed and the list becomes [b,c]. At most one entry is evicted per
                // call.
                if (preloadedVids.size() > maxPreloadCount) {
                    String removedVid = preloadedVids.get(0);
                    AlixPlayerManager.getInstance(context).removePlayerById(removedVid);
                    preloadedVids.remove(0);
                }
                return 1;
            }
            // An existing vid is moved to the end, so it becomes the newest and is evicted last.
            preloadedVids.remove(vid);
            preloadedVids.add(vid);
            return -1;
        }
    }

    /**
     * 移除一个已预加载的vid，成功返回1，失败返回-1
     *
     * @param vid 视频id
     * @return 是否移除成功
     */
    public int removePreloaded(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4785")) {
            return ((Integer) ipChange.ipc$dispatch("4785", new Object[]{this, vid})).intValue();
        } else if (preloadedVids.contains(vid)) {
            preloadedVids.remove(vid);
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Returns the live synchronized list rather than a copy, so changes made here are visible to
     * the caller.
     */
    public List<String> getPreloadingVids() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4754")) {
            return (List) ipChange.ipc$dispatch("4754", new Object[]{this});
        }
        return preloadingVids;
    }

    /**
     * Returns the live preloaded list, whose order from oldest to newest decides eviction in
     * addPreloaded.
     */
    public List<String> getPreloadedVids() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4735")) {
            return (List) ipChange.ipc$dispatch("4735", new Object[]{this});
        }
        return preloadedVids;
    }


}
