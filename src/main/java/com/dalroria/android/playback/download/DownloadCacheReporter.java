/*
 * Reports download-cache lifecycle events to the analytics tracker. Each public on-method pairs
 * one fixed event name with the DownloadInfo and hands both to reportEvent. reportEvent builds a
 * map of video, task, quality, error and free-space fields and sends it as a custom event on page
 * Page_Extend with event id 19999. getAvailableSpace and formatQuality supply two of those fields,
 * and the space value lives in static state shared by all calls.
 */
package com.dalroria.android.playback.download;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.AnalyticsTracker;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.util.DownloadPathUtils;

import java.util.HashMap;

/**
 * Description 缓存汇报
 */
public class DownloadCacheReporter {

    /**
     * When a patch object is present and supports the given id, each method forwards its arguments
     * to it and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    // report cache status events
    public static void onCacheBegin(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14134")) {
            ipChange.ipc$dispatch("14134", new Object[]{info});
        } else {
            reportEvent("video_cache_begin", info);
        }
    }

    public static void onCachePause(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14144")) {
            ipChange.ipc$dispatch("14144", new Object[]{info});
        } else {
            reportEvent("video_cache_pause", info);
        }
    }

    public static void onCacheDelete(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14138")) {
            ipChange.ipc$dispatch("14138", new Object[]{info});
        } else {
            reportEvent("video_cache_delete", info);
        }
    }

    public static void onCacheFail(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14143")) {
            ipChange.ipc$dispatch("14143", new Object[]{info});
        } else {
            reportEvent("video_cache_fail", info);
        }
    }

    public static void onCacheSuccess(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14148")) {
            ipChange.ipc$dispatch("14148", new Object[]{info});
        } else {
            reportEvent("video_cache_success", info);
        }
    }

    // ut报告
    static void reportEvent(final String name, DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14130")) {
            ipChange.ipc$dispatch("14130", new Object[]{name, info});
        } else {
            // The map is filled in the instance initializer of an anonymous HashMap subclass, so
            // every field is computed at send time. info and info.taskId must be non-null, or the
            // split throws.
            AnalyticsTracker.utCustomEvent("Page_Extend", 19999, name, null, null, new HashMap<String, String>() {
                {
                    // The part before the first "#" becomes taskid and the second part becomes
                    // cachesource, e.g. "abc#2" gives "abc" and "2", while "abc" gives "abc" and
                    // "".
                    String[] taskids = info.taskId.split("#");
                    put("vid", info.videoid);
                    put("sid", info.showid);
                    put("taskid", taskids[0]);
                    put("cachesource", taskids.length > 1 ? taskids[1] : "");
                    put("quality", formatQuality(info.format));

                    // The exception id is reported only when getState() returns 2; any other state
                    // reports 0.
                    put("errorcode", "" + (info.getState() == 2 ? info.getExceptionId() : 0));
                    put("space", "" + getAvailableSpace());
                    put("tasktime", "" + info.createTime);
                }
            });
        }
    }

    /**
     * getAvailableSpace compares the current time against lastSpaceCheckTime using a 10000 ms
     * threshold. cachedSpace holds the byte count it last returned.
     */
    static long lastSpaceCheckTime;
    static long cachedSpace;

    // 获取剩余存储空间
    static long getAvailableSpace() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14120")) {
            return ((Long) ipChange.ipc$dispatch("14120", new Object[0])).longValue();
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSpaceCheckTime > 10000) {
            String path = DownloadPathUtils.getExternalFilesPath();
            // With no external files path the previous cachedSpace is returned, which is 0 before
            // any successful query.
            if (TextUtils.isEmpty(path)) {
                return cachedSpace;
            }
            cachedSpace = DownloadPathUtils.getAvailableBytes(path);
        }
        return cachedSpace;
    }

    // 获取清晰度
    static String formatQuality(int format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14124")) {
            return (String) ipChange.ipc$dispatch("14124", new Object[]{format});
        }

        // Known format codes map to fixed labels. Any other code is returned as its decimal text,
        // e.g. 3 gives "3".
        switch (format) {
            case 1:
                return "高清";
            case 2:
                return "省流";
            case 5:
                return "标清";
            case 7:
                return "超清";
            case 8:
                return "1080P";
            default:
                return "" + format;
        }
    }
}
