/*
 * Manages play history that is kept both in a local database and on a server. init sets up logging
 * and upload rules. In the main process only, it also registers a receiver for connectivity and
 * login/logout broadcasts and adds a foreground callback, then starts a first refresh. Recording
 * goes from saveHistory or addPlayHistory through recordPlayHistory to uploadPlayHistory, which
 * stores the item locally before uploading it. Reading goes through fetchPlayHistory, which asks
 * FetchFromNetStrategy whether to use the network and falls back to fetchLocalPlayHistory when the
 * strategy refuses or the request fails; a successful network fetch sets the shared dataReady
 * flag.
 */
package com.youku.playhistory;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.playhistory.callback.IHistoryCallback;
import com.youku.playhistory.data.PageResult;
import com.youku.playhistory.data.PlayHistoryInfo;
import com.youku.playhistory.data.PlayHistoryItem;
import com.youku.playhistory.data.Source;
import com.youku.playhistory.data.Tab;
import com.youku.playhistory.db.HistoryInfoHelper;
import com.youku.playhistory.db.PlayHistorySqliteHelper;
import com.youku.playhistory.lifecycle.AppLifecycleObserver;
import com.youku.playhistory.lifecycle.app.OnAppForeground;
import com.youku.playhistory.network.HistoryRequest;
import com.youku.playhistory.report.PlayLogConfig;
import com.youku.playhistory.strategy.FetchFromNetStrategy;
import com.youku.playhistory.strategy.upload.heartbeat.UploadRuleChecker;
import com.youku.playhistory.strategy.upload.rules.VideoRuleParser;
import com.youku.playhistory.utils.DebugLogger;
import com.youku.playhistory.utils.DeviceUtil;
import com.youku.playhistory.utils.HistoryLog;
import com.youku.playhistory.utils.PlayHistoryConverter;
import com.youku.playhistory.utils.PlayHistoryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频历史管理类
 */
public final class PlayHistoryManager {


    /**
     * Set only at the end of init, so any later init call returns at once; it is also set in
     * non-main processes, where no receivers or callbacks are registered.
     */
    private static boolean initialized = false;
    private static final Map<String, Object> mMap = new ConcurrentHashMap<>();
    /**
     * Becomes true only inside a successful network fetch in fetchPlayHistory; local reads and
     * network failures leave it unchanged, and nothing shown here resets it.
     */
    private static boolean dataReady = false;

    public static boolean isReady() {
        return dataReady;
    }

    public static void init(final Context context) {
        // This guard runs before the null check, so once initialized, repeat calls do nothing
        // whatever context they pass.
        if (initialized) return;

        Log.e("PlayHistory", "PlayHistory init begin");

        if (context == null) {
            throw new IllegalArgumentException("PlayHistory.init param aContext cannot be null");
        }

        HistoryLog.setDebug(AppInfoProvider2.isDebuggable());
        DebugLogger.init(context);

        PlayHistoryStartup.init(context);
        PlayLogConfig.init(context);
        VideoRuleParser.getInstance(context).init();

        // Receivers, the foreground callback and the first refresh are set up only when the
        // current process name equals the package name, that is, in the main process.
        if (context.getPackageName().equals(DeviceUtil.getProcessName(context))) {
            //只在主进程初始化
            Receiver receiver = new Receiver();
            //监听网络变化
            context.registerReceiver(
                    receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

            IntentFilter intentFilter = new IntentFilter("passport_user_login");
            intentFilter.addAction("passport_user_logout");
            // Login and logout actions are registered through LocalBroadcastManager, so only
            // broadcasts sent through it reach the receiver; connectivity changes use the system
            // registration above.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);

            try {
                // Each return to the foreground calls DeviceUtil.resetNetworkCache before
                // refreshing; if registering this callback throws, the error is only logged and
                // init still completes.
                AppLifecycleObserver.getInstance(AppInfoProvider2.getApplication()).addCallback(new OnAppForeground() {
                    @Override
                    public void onForeground() {
                        DeviceUtil.resetNetworkCache(context);
                        refreshPlayHistory(context);
                    }
                });
            } catch (Exception e) {
                DebugLogger.loge("PlayHistory", Log.getStackTraceString(e));
            }

            refreshPlayHistory(context);
        }

        initialized = true;

        Log.e("PlayHistory", "PlayHistory init done");
    }

    /**
     * 刷新播放历史，会读取缓存策略
     */
    public static void refreshPlayHistory(final Context context) {
        // Uses tab 0, page 1, 50 records, no filtering, the forced-update strategy and no
        // listener, so a network result is only merged into the database and sets dataReady.
        PlayHistoryManager.fetchPlayHistory(context, 0, 1, 50, false, false, FetchFromNetStrategy.Strategy.STRATEGY_FORCE_UPDATE, null, null, null, null);
    }

    /**
     * @param ytid ytid
     * @return 是否已记录该播放历史
     */
    public static boolean saveHistory(Context context, @NonNull String ytid, PlayHistoryItem item) {
        boolean ret;
        // Records the item when the rule checker approves it or the item is dirty, and returns
        // true then even if recordPlayHistory later drops it in browse mode.
        if (UploadRuleChecker.getInstance().shouldUpload(context, ytid, item) || item.isDirty()) {
            PlayHistoryManager.recordPlayHistory(context, item, null);
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    public static void addPlayHistory(final Context context, final PlayHistoryItem item, final IHistoryCallback<PlayHistoryInfo> listener) {
        // Unlike saveHistory, this skips the upload rule check and always hands the item on,
        // together with the caller's listener.
        PlayHistoryManager.recordPlayHistory(context, item, listener);
    }

    private static void recordPlayHistory(final Context context, final PlayHistoryItem item, final IHistoryCallback<PlayHistoryInfo> listener) {
        if (item == null) {
            return;
        }
        // In browse mode nothing is stored or uploaded and the listener is never called.
        if (DesignateModeProviderProxy.isBrowseMode(context)) {
            return;
        }
        // ytid and utdid are filled in on the caller's thread before the item is handed to
        // DeviceUtil.execute.
        PlayHistoryConverter.fillYtid(item);
        PlayHistoryConverter.setUtdid(context, item);
        DeviceUtil.execute(() -> {
            uploadPlayHistory(item, context, listener);
        });
    }

    /**
     * 根据传入的item，保存本地并上传播放历史
     */
    private static void uploadPlayHistory(final PlayHistoryItem item, final Context context, final IHistoryCallback listener) {
        //更新本地数据
        item.isUploaded = false;
        // The item is saved with isUploaded false before any network check, so it stays in the
        // database as not uploaded when the device is offline or the request fails.
        HistoryInfoHelper.saveHistory(context, item);

        // With no active network the method returns without calling the listener at all.
        if (!DeviceUtil.hasActiveNetwork(context)) {
            return;
        }

        HistoryLog.d("History_SDK", "addPlayHistory to server");
        //更新云端数据
        HistoryRequest.uploadPlayHistory(context, item, new HistoryRequest.IHistoryRequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                HistoryLog.d("addPlayHistory to server successfully, insertOrUpdate DB");
                // The item is saved a second time, now marked uploaded; the record returned by
                // this save is what the listener receives when the item already carries info.
                item.isUploaded = true;
                PlayHistoryInfo historyInfo = HistoryInfoHelper.saveHistory(context, item);
                if (listener != null) {
                    if (item.getInfo() != null) {
                        listener.onSuccess(historyInfo);
                    } else {
                        // When the item has no info, the listener is answered by
                        // PlayHistoryUtils.upload instead, and its info or failure is passed
                        // straight through.
                        PlayHistoryUtils.upload(context, item, new IHistoryCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                onInfoSuccess((PlayHistoryInfo) o);
                            }

                            public void onInfoSuccess(PlayHistoryInfo info) {
                                listener.onSuccess(info);
                            }

                            @Override
                            public void onFailure(String errorCode, String errMsg) {
                                listener.onFailure(errorCode, errMsg);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errMsg) {
                // The local record keeps isUploaded false from the first save.
                HistoryLog.d("addPlayHistory to server failed, do nothing");
                DebugLogger.loge("PlayHistory", "push playlog to server failed. errorCode = " + errorCode + ", errMsg = " + errMsg + ", ytid = " + item.ytid + ", vid = " + item.videoId);
                if (listener != null) {
                    listener.onFailure(errorCode, errMsg);
                }
            }
        });
    }

    /**
     * 根据策略拉数据，并回调 PageResult
     * 1 如果策略决定从网络获取，则请求网络，成功后回调数据并存本地
     * 2 如果网络请求失败或策略决定从本地获取，则读取本地数据
     *
     * @param aContext         上下文
     * @param tab              视频的tab信息
     * @param pageIndex        页码
     * @param size             每页的数量
     * @param filterPlayable   是否过滤不可播数据
     * @param filterLiveVideo  是否过滤直播数据
     * @param fetchFromNetStrategy 拉数据策略{@link FetchFromNetStrategy}
     * @param appLang          获取历史信息的语言
     * @param eventFrom        事件渠道标识
     * @param params           请求参数
     * @param listener         回调
     */
    private static void fetchPlayHistory(final Context aContext, @Tab final int tab, final int pageIndex, final int size, final boolean filterPlayable, final boolean filterLiveVideo, final FetchFromNetStrategy.Strategy fetchFromNetStrategy, final String appLang, final String eventFrom, final Map<String, String> params, final IHistoryCallback<PageResult> listener) {
        HistoryLog.d("getPlayHistory: start to fetch " + size + " records. filterLiveVideo =" + filterLiveVideo);

        // Browse mode is reported as failure code "-104" before any network or database access.
        if (DesignateModeProviderProxy.isBrowseMode(aContext)) {
            if (listener != null) {
                listener.onFailure("-104", "in browse mode");
            }
            return;
        }

        if (FetchFromNetStrategy.shouldFetchFromNet(aContext, fetchFromNetStrategy)) {
            HistoryRequest.getPlayHistoryList(aContext, tab, pageIndex, size, appLang, eventFrom, params, true, new HistoryRequest.IHistoryRequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    onPageSuccess((PageResult) data);
                }

                public void onPageSuccess(PageResult result) {
                    // A null result gives a null list; the listener is still called below with
                    // that null result.
                    List<PlayHistoryInfo> historyVideoInfos = result == null ? null : result.dataList;
                    HistoryLog.d("History_mtop", "getPlayHistory: onSuccess from network, historyVideoInfos.size()=" + (historyVideoInfos == null ? 0 : historyVideoInfos.size()));
                    if (historyVideoInfos == null || historyVideoInfos.isEmpty()) {
                        DebugLogger.loge("PlayHistory", "getPlayHistory: onSuccess from network, but size is 0");
                    }
                    if (historyVideoInfos != null && !historyVideoInfos.isEmpty()) {
                        // Filters run on a copy, so result.dataList gets the filtered list while
                        // historyVideoInfos stays unfiltered, and the database merge below
                        // therefore also stores live and unplayable entries.
                        List<PlayHistoryInfo> dataList = new ArrayList<>();
                        dataList.addAll(historyVideoInfos);
                        // 过滤直播视频
                        if (filterLiveVideo) {
                            removeLiveVideos(dataList);
                        }

                        if (filterPlayable) {
                            removeUnplayable(dataList);
                        }
                        if (null != result) {
                            result.dataList = dataList;
                        }

                    }
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                    // 将网络数据标记为已上传并存入本地
                    if (historyVideoInfos != null) {
                        // The merge happens after the listener has been called, so the listener
                        // sees the data before it is in the database.
                        storeUploadedHistory(aContext, historyVideoInfos);
                    }

                    //记录成功数据
                    FetchFromNetStrategy.markFetched();
                    // markFetched and dataReady are set even when the network returned an empty
                    // list.
                    dataReady =true;
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    DebugLogger.loge("PlayHistory", "\u7f51\u7edc\u8bf7\u6c42\u5386\u53f2\u8bb0\u5f55\u5931\u8d25\uff0c\u964d\u7ea7\u8bf7\u6c42\u672c\u5730\u6570\u636e\u3002errCode=" + errCode + " errMsg=" + errMsg);
                    // A non-positive size falls back to 50: size 0 gives 50, size 20 stays 20.
                    // pageIndex is not passed on, and the wrapped result always reports page 1.
                    int localSize = size <= 0 ? 50 : size;
                    fetchLocalPlayHistory(aContext, tab, localSize, filterPlayable, filterLiveVideo, params, wrapLocalCallback(listener));
                }
            });
        } else {
            DebugLogger.loge("PlayHistory", "\u7b56\u7565\u51b3\u5b9a\u4ece\u672c\u5730\u83b7\u53d6\u6570\u636e\u800c\u975e\u4ece\u7f51\u7edc\u83b7\u53d6");
            int localSize = size <= 0 ? 50 : size;
            // Same fallback as the failure path, used when the strategy chooses local data.
            fetchLocalPlayHistory(aContext, tab, localSize, filterPlayable, filterLiveVideo, params, wrapLocalCallback(listener));
        }
    }

    /**
     * Sets isUploaded on each passed object in place before merging, so the caller's list objects
     * are changed.
     */
    public static void storeUploadedHistory(Context context, List<PlayHistoryInfo> infos) {
        for (PlayHistoryInfo info : infos) {
            info.isUploaded = true;
        }

        PlayHistorySqliteHelper.getInstance(context).mergeRecords(infos);
    }

    /**
     * Adapts a list callback to the PageResult callback; for a null listener it returns null,
     * which fetchLocalPlayHistory checks before calling.
     */
    private static IHistoryCallback<List<PlayHistoryInfo>> wrapLocalCallback(final IHistoryCallback<PageResult> listener) {
        if (listener != null) {
            return new IHistoryCallback<List<PlayHistoryInfo>>() {
                @Override
                public void onSuccess(List<PlayHistoryInfo> historyVideoInfos) {
                    if (historyVideoInfos == null || historyVideoInfos.isEmpty()) {
                        // A null or empty local list is reported as success with a null
                        // PageResult, not as a failure.
                        listener.onSuccess(null);
                    } else {
                        PageResult pageInfo = new PageResult();
                        pageInfo.dataList = historyVideoInfos;
                        pageInfo.pageIndex = 1;
                        // extraItems is a separate ArrayList, so removing from dataList later does
                        // not change it.
                        pageInfo.extraItems = new ArrayList<>(historyVideoInfos);
                        listener.onSuccess(pageInfo);
                    }

                    if (historyVideoInfos == null || historyVideoInfos.isEmpty()) {
                        DebugLogger.loge("PlayHistory", "getLocalPlayHistory is success, but size is 0");
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                    DebugLogger.loge("PlayHistory", "getLocalPlayHistory is failed, errCode=" + errCode + ", errMsg=" + errMsg);
                }
            };
        }
        return null;
    }

    private static void fetchLocalPlayHistory(final Context aContext, @Tab final int tab, final int size, final boolean filterPlayable, final boolean filterLiveVideo, final Map<String, String> params, final IHistoryCallback<List<PlayHistoryInfo>> listener) {
        if (DesignateModeProviderProxy.isBrowseMode(aContext)) {
            if (listener != null) {
                listener.onFailure("-104", "in browse mode");
            }
            return;
        }

        // The database read and the filtering happen inside the runnable given to
        // DeviceUtil.execute, and the listener is called from that same runnable.
        DeviceUtil.execute(new Runnable() {
            @Override
            public void run() {
                // size caps how many records are read for the tab; the filters below can leave
                // fewer.
                List<PlayHistoryInfo> list = HistoryInfoHelper.getHistoryByTab(aContext, tab, size);
                HistoryLog.d("History_mtop", "getLocalPlayHistory: fetch count of records from local DB = " + (list == null ? 0 : list.size()));

                if (filterLiveVideo) {
                    // 过滤直播视频
                    removeLiveVideos(list);
                }

                if (filterPlayable) {
                    removeUnplayable(list);
                }

                if (listener != null) {
                    listener.onSuccess(list);
                }
            }
        });
    }


    /**
     * Returns null in browse mode; otherwise it looks the id up in the database on the calling
     * thread.
     */
    @WorkerThread
    public static PlayHistoryInfo getPlayHistory(Context context, String id) {
        if (DesignateModeProviderProxy.isBrowseMode(context)) {
            return null;
        }
        return HistoryInfoHelper.getById(context, id, false);
    }

    /**
     * 获取当前视频历史及对应的综艺视频的历史
     *
     * @param videoId 当前播放视频的id
     * @param showId  当前播放视频的id的showId
     * @return Pair<PlayHistoryInfo ? , PlayHistoryInfo ? > 左为videoId的历史，右为showId的历史
     */
    @WorkerThread
    public static Pair<PlayHistoryInfo, PlayHistoryInfo> getPlayHistoryPair(Context context, String videoId, String showId) {
        if (DesignateModeProviderProxy.isBrowseMode(context)) {
            return new Pair<>(null, null);
        }

        PlayHistoryInfo videoHistory = null;
        PlayHistoryInfo showHistory = null;

        // If showId is empty but the stored video history has a showId, that one is used. For
        // example, videoId "v1" stored with showId "s1" and an empty showId argument gives s1's
        // history on the right.
        videoHistory = TextUtils.isEmpty(videoId) ? null : HistoryInfoHelper.getById(context, videoId, false);
        if (TextUtils.isEmpty(showId) && videoHistory != null && !TextUtils.isEmpty(videoHistory.showId)) {
            showId = videoHistory.showId;
        }
        showHistory = TextUtils.isEmpty(showId) ? null : HistoryInfoHelper.getById(context, showId, false);

        return new Pair<>(videoHistory, showHistory);
    }

    private static void removeLiveVideos(List<PlayHistoryInfo> list) {
        if (list == null)
            return;

        // Walks backwards so a removal at i shifts only entries already checked; walking forwards
        // over two adjacent live entries would skip the second.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (Source.LIVE_VIDEO.equals(list.get(i).source)) {
                list.remove(i);
            }
        }
    }

    private static void removeUnplayable(List<PlayHistoryInfo> list) {
        if (list == null)
            return;

        for (int i = list.size() - 1; i >= 0; i--) {
            // Only entries whose isPlayable flag is true are kept.
            if (!list.get(i).isPlayable) {
                list.remove(i);
            }
        }

    }

    @Deprecated
    public static void addHistoryLegacy(Context context, @NonNull String ytid, PlayHistoryItem item) {
        // Forwards to saveHistory and discards whether the item was recorded.
        saveHistory(context, ytid, item);
    }
}
