/*
 * Keeps pending UPS query callbacks per data key, together with the PlayVideoInfo registered with
 * them, until a result arrives. Callers register with addCallback. A later dispatchSuccess or
 * dispatchFailure for the same key notifies every callback on that key and then drops the key from
 * both maps, while clear fails all pending callbacks and empties everything. All public methods
 * are synchronized on the instance, so the per-key lists are only touched under that lock and
 * callbacks run while it is held.
 */
package com.yc.module.player.data.ups;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ListUtil;
import com.yc.module.player.util.ChildPlayerUtil;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 管理UpsCallback注册流程
 */
public class UpsCallbackRegistry {
    private static transient IpChange $ipChange;
    /**
     * Each key maps to the callbacks waiting on it, in registration order; the lists are plain
     * ArrayLists guarded by the instance lock.
     */
    private Map<String, List<UpsDataPreload.Callback>> callbacksByKey = new ConcurrentHashMap<>();
    /**
     * Latest PlayVideoInfo per key, read only by clear to build the error info for pending
     * callbacks.
     */
    private Map<String, PlayVideoInfo> videoInfoByKey = new ConcurrentHashMap<>();

    /**
     * 注册手动触发查询时,callback吐回结果必须接收
     */
    public synchronized void addCallback(UpsDataPreload.Callback callback, String dataKey, PlayVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4180")) {
            ipChange.ipc$dispatch("4180", new Object[]{this, callback, dataKey, videoInfo});
            return;
        }
        List<UpsDataPreload.Callback> callbackList = callbacksByKey.get(dataKey);
        // Registration is skipped silently when the key is empty or there is no video info, so
        // such a callback never hears back from this registry.
        if (!TextUtils.isEmpty(dataKey) && videoInfo != null) {
            if (callbackList == null) {
                callbackList = new ArrayList<>();
                callbacksByKey.put(dataKey, callbackList);
            }
            callbackList.add(callback);
            // A second registration for the same key appends its callback but replaces the stored
            // video info. For example, two calls on key "A" leave two callbacks and the second
            // PlayVideoInfo.
            videoInfoByKey.put(dataKey, videoInfo);
        }
    }

    /**
     * 需要吐回错误信息
     */
    public synchronized void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4203")) {
            ipChange.ipc$dispatch("4203", new Object[]{this});
            return;
        }
        if (!callbacksByKey.isEmpty()) {
            ChildPlayerUtil.logQuickPlay("UpsCallbackListMap", "clear@" + hashCode());
            for (Map.Entry<String, List<UpsDataPreload.Callback>> entry : callbacksByKey.entrySet()) {
                List<UpsDataPreload.Callback> callbackList = entry.getValue();
                String key = entry.getKey();
                if (callbackList != null) {
                    // One error object per key, built from that key's stored video info and shared
                    // by all callbacks of that key.
                    PlayErrorInfo errorInfo = new PlayErrorInfo(new SdkVideoInfo(videoInfoByKey.get(key)));
                    errorInfo.setErrorInfo("ups被clear");

                    for (UpsDataPreload.Callback callback : callbackList) {
                        if (callback != null) {
                            callback.onFailure(errorInfo);
                        }
                    }
                }
            }
        }
        // Both maps are emptied even when nothing was pending, so a later dispatch for a cleared
        // key finds no callbacks.
        callbacksByKey.clear();
        videoInfoByKey.clear();
    }


    public synchronized void dispatchSuccess(String dataKey, UpsCacheEntry upsCacheEntry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4252")) {
            ipChange.ipc$dispatch("4252", new Object[]{this, dataKey, upsCacheEntry});
            return;
        }
        List<UpsDataPreload.Callback> callbackList = callbacksByKey.get(dataKey);
        if (ListUtil.isNotEmpty(callbackList)) {
            for (UpsDataPreload.Callback callback : callbackList) {
                if (callback != null) {
                    callback.onSuccess(upsCacheEntry);
                }
            }
        }
        // The key is removed after notifying, so each registered callback is answered at most
        // once; a dispatch for an unknown key notifies no one and removes nothing.
        callbacksByKey.remove(dataKey);
        videoInfoByKey.remove(dataKey);
    }

    public synchronized void dispatchFailure(String dataKey, PlayErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4220")) {
            ipChange.ipc$dispatch("4220", new Object[]{this, dataKey, errorInfo});
            return;
        }
        List<UpsDataPreload.Callback> callbackList = callbacksByKey.get(dataKey);
        if (ListUtil.isNotEmpty(callbackList)) {
            for (UpsDataPreload.Callback callback : callbackList) {
                if (callback != null) {
                    callback.onFailure(errorInfo);
                }
            }
        }
        callbacksByKey.remove(dataKey);
        videoInfoByKey.remove(dataKey);
    }


}
