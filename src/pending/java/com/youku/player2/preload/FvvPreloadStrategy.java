/*
 * Preloads the videos behind the upcoming FVV points of the current playback. After prepare, a
 * delayed background run reads config, checks the feature switches and Wi-Fi, records the points
 * on a PlaybackProgress and batch-requests their play info through PreloadManager. Each later
 * position update, throttled by the configured loop interval, starts a background task. That task
 * walks the recorded point times, cancels cache tasks for points already passed, and for the first
 * point at or after the position picks a stream URL from the cached play info and starts a
 * CachePreloadManager download. Point and task state on the PlaybackProgress is shared between
 * these runs and guarded by mLock.
 */
package com.youku.player2.preload;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.goplay.Point;
import com.youku.player.util.NetworkUtil;
import com.youku.player2.arch.po.funcconfig.FuncConfigManager;
import com.youku.player2.arch.util.HandlerUtil;
import com.youku.player2.multiups.IMinPreloadListener;
import com.youku.player2.multiups.PreloadManager;
import com.youku.player2.multiups.PreloadRequest;
import com.youku.playerservice.IPlayerProxy;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.axp.cache.CachePreloadManager;
import com.youku.playerservice.axp.cache.CachePreloadParams;
import com.youku.playerservice.axp.cache.CachePreloadResult;
import com.youku.playerservice.axp.cache.ICachePreloadCallback;
import com.youku.playerservice.cache.CacheEntry;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.ParseResult;
import com.youku.upsplayer.module.VideoCacheInfo;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FvvPreloadStrategy extends PlayEventRelay {
    private static transient IpChange $ipChange;
    /**
     * Set only by preloadUpsPoints, and only when the video has a non-empty FVV point list;
     * position updates do nothing while it is false.
     */
    private volatile boolean newFvvMode = false;
    /**
     * Cached result of the last isEnable() evaluation, read by isPreloadEnabled on the
     * position-update path.
     */
    private volatile boolean isEnable = false;
    /**
     * Set to true once a batch play-info preload reports at least one cached entry.
     */
    private volatile boolean upsPreloaded = false;
    /**
     * Byte count sent as preload_size for each download; loadConfig replaces it with the
     * fvv_preload_size_byte config value.
     */
    private String preloadSize = "10485760";
    /**
     * Minimum distance in milliseconds between two positions that may both trigger a preload task.
     * It stays 0 until loadConfig runs, so until then no update is throttled.
     */
    private int loopInterval = 0;
    /**
     * Position of the last update that passed the throttle check in isRecentlyCached.
     */
    private int mCurrentPosition = 0;
    /**
     * Serializes preloadUpsPoints and preloadTaskAt, which both read and change the points and
     * tasks on pointManager.
     */
    private final Object mLock = new Object();
    private boolean isNewPlayer = false;
    private IPlayerProxy playerProxy;
    private PlayerContext mPlayerContext;
    /**
     * Keeps the recorded points, the cursor position set by preloadTaskAt, and the preload tasks
     * created per point.
     */
    private PlaybackProgress pointManager;
    /**
     * Receives the result of the batch play-info preload started in preloadUpsPoints.
     */
    private IMinPreloadListener minPreloadListener = new IMinPreloadListener() {
        private static transient IpChange $ipChange;

        public void onFinish(List<VideoCacheInfo> infoList) {
            // Every method here first checks AndroidInstantRuntime.support with its own key. When
            // that check passes, the call and its arguments go to $ipChange and the body below is
            // skipped.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27058")) {
                ipChange.ipc$dispatch("27058", new Object[]{this, infoList});
                return;
            }
            int size = 0;
            if (infoList != null) {
                size = infoList.size();
            }
            LogUtils2.d("FVVPreloadStrategy", "UPS 批量预加载完成,VID个数[" + size + "]");
            // An empty or null result leaves upsPreloaded unchanged.
            if (size > 0) {
                FvvPreloadStrategy.this.upsPreloaded = true;
            }
        }

        public void onSingleFinish(PreloadRequest request) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27060")) {
                ipChange.ipc$dispatch("27060", new Object[]{this, request});
            }
        }
    };

    static {
        LogUtils2.d("FVVPreloadStrategy", "TaskRunnerProviderProxy.initTaskGroup~~");
        // The task group is registered once at class load, so it already exists when runTask
        // submits to it.
        TaskManager.initTaskGroup("FVVPreloadStrategy", 1);
    }

    public FvvPreloadStrategy(PlayerContext playerContext, IPlayerProxy playerProxy, boolean isNewPlayer) {
        this.playerProxy = playerProxy;
        this.mPlayerContext = playerContext;
        this.pointManager = new PlaybackProgress();
        this.isNewPlayer = isNewPlayer;
    }

    /**
     * Preload is driven by prepare and position callbacks only for players built with isNewPlayer
     * false.
     */
    public void onPrepared(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27102")) {
            ipChange.ipc$dispatch("27102", new Object[]{this, mp});
        } else if (!this.isNewPlayer) {
            scheduleDelayedRun();
        }
    }

    public void onCurrentPositionUpdate(int position, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27094")) {
            ipChange.ipc$dispatch("27094", new Object[]{this, Integer.valueOf(position), Integer.valueOf(duration)});
        } else if (!this.isNewPlayer) {
            // The duration argument is passed along but plays no part in the decision.
            preloadForPosition(position, duration);
        }
    }

    private void preloadForPosition(final int position, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27099")) {
            ipChange.ipc$dispatch("27099", new Object[]{this, Integer.valueOf(position), Integer.valueOf(i)});
        } else if (isPreloadEnabled() && isNewFvvMode() && !isRecentlyCached(position)) {
            // Runs on the task group, not on the callback thread. The position is captured as
            // final so the task handles the position it was scheduled for.
            runTask("preloadFata", new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27063")) {
                        ipChange.ipc$dispatch("27063", new Object[]{this});
                        return;
                    }
                    FvvPreloadStrategy.this.preloadTaskAt(position);
                }
            });
        }
    }

    private PlaybackProgress getPointManager() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27112") ? (PlaybackProgress) ipChange.ipc$dispatch("27112", new Object[]{this}) : this.pointManager;
    }

    /**
     * Waits 2000 ms after prepare, then moves to the task group, so config reading and the batch
     * request run off the handler thread.
     */
    private void scheduleDelayedRun() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27106")) {
            ipChange.ipc$dispatch("27106", new Object[]{this});
            return;
        }
        LogUtils2.d("FVVPreloadStrategy", "onRun~~");
        HandlerUtil.getInstance().postDelay(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27070")) {
                    ipChange.ipc$dispatch("27070", new Object[]{this});
                    return;
                }
                FvvPreloadStrategy.this.runTask("onRun", new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "27066")) {
                            ipChange.ipc$dispatch("27066", new Object[]{this});
                            return;
                        }
                        // loadConfig runs first, so preloadSize and loopInterval are in place
                        // before any point-driven preload happens.
                        FvvPreloadStrategy.this.loadConfig();
                        FvvPreloadStrategy.this.preloadUpsPoints();
                    }
                });
            }
        }, 2000L);
    }

    /**
     * Decides whether the current video uses new-FVV mode and starts the play-info preload for
     * every point's vid.
     */
    public void preloadUpsPoints() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27113")) {
            ipChange.ipc$dispatch("27113", new Object[]{this});
            return;
        }
        // Reset first, so a disabled feature, missing video info or an empty point list all leave
        // position-driven preloading off.
        this.newFvvMode = false;
        // isEnable() also stores its result in isEnable, which the position-update path reads
        // later.
        if (isEnable()) {
            synchronized (this.mLock) {
                if (!(this.playerProxy == null || this.mPlayerContext == null || this.playerProxy.getYoukuVideoInfo() == null || this.playerProxy.getYoukuVideoInfo().getFvvPoints() == null)) {
                    ArrayList<Point> points = this.playerProxy.getYoukuVideoInfo().getFvvPoints();
                    List<PreloadRequest> reqs = new ArrayList();
                    if (points == null || points.isEmpty()) {
                        LogUtils2.d("FVVPreloadStrategy", "非新FVV模式");
                        return;
                    }
                    LogUtils2.d("FVVPreloadStrategy", "新FVV模式");
                    this.newFvvMode = true;
                    // Each point gets one PreloadRequest with the same fixed spm and player source
                    // and is also recorded on pointManager for preloadTaskAt to walk.
                    for (Point point : points) {
                        PreloadRequest req = new PreloadRequest();
                        req.vid = point.vid;
                        req.spm = "a2h08.8165823.fullplayer.fvv_enginePlayer";
                        req.playerSource = "1.2";
                        req.needPreload = true;
                        reqs.add(req);
                        getPointManager().addPoint(point);
                    }
                    LogUtils2.d("FVVPreloadStrategy", "PreLoadFVV-begin preload ups");
                    // Play info for all vids is requested in one batch; selectStreamUrls later
                    // reads the results back from UpsCache.
                    PreloadManager.getInstance(this.mPlayerContext.getContext()).preload(reqs, this.minPreloadListener);
                } else {
                    LogUtils2.d("FVVPreloadStrategy", "PreLoadFVV-ups getFvvPoints is null!");
                }
            }
        }
    }

    /**
     * Starts a cache download for the first recorded point at or after the given position, unless
     * a task is already recorded.
     */
    private void preloadTaskAt(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27108")) {
            ipChange.ipc$dispatch("27108", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        synchronized (this.mLock) {
            if (this.mPlayerContext != null) {
                double point;
                boolean hasPoint = false;
                // Iterates in the order getPointTimes returns; the first time not before the
                // position stops the walk.
                Iterator iterator = getPointManager().getPointTimes().iterator();
                // Find the first point at or after the position, dropping tasks of points already passed
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Double singlePoint = (Double) iterator.next();
                    // The cursor is moved to each time visited, so after the loop it marks the
                    // chosen point. When nothing qualifies, it is left on the last time visited.
                    getPointManager().setPosition(singlePoint.doubleValue());
                    // For example, with point times 30000 and 90000 and position 45000: 30000 is
                    // passed and its task is cancelled, and the walk stops on 90000.
                    if (getPointManager().getPosition() >= ((double) position)) {
                        hasPoint = true;
                        break;
                    }
                    point = getPointManager().getPosition();
                    // A passed point with no recorded task is skipped silently.
                    FvvPreloadTask expireTask = getPointManager().findTaskAt(point);
                    if (expireTask != null) {
                        // The download is cancelled by task name before its record is removed, so
                        // a passed point's download does not keep running.
                        CachePreloadManager.getInstance().cancelPreload(expireTask.taskName);
                        LogUtils2.d("FVVPreloadStrategy", "存在过期任务,移除,点位 singlepoint[" + point + "],任务名称[" + expireTask.taskName + "],移除状态[" + getPointManager().removeTask(expireTask) + "],目前记录数[" + getPointManager().getTasks().size());
                    }
                }
                if (!hasPoint) {
                    LogUtils2.d("FVVPreloadStrategy", "没有找到大于等于当前播放进度[" + getPointManager().getPosition() + "]的点位");
                } else if (getPointManager().hasTask()) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.d("FVVPreloadStrategy", "符合条件的任务已经存在[" + getPointManager().getPosition() + "]");
                    }
                } else {
                    // The chosen point's vid is the only one sent for stream selection, so urls
                    // holds zero or one entry.
                    List<String> list = new ArrayList();
                    list.add(getPointManager().getCurrentPoint().vid);
                    List<String> urls = selectStreamUrls(list);
                    // With no usable URL from the cached play info, nothing is recorded and no
                    // download starts; a later position update will try again.
                    if (urls.size() > 0) {
                        Map<String, String> params = new HashMap();
                        params.put("biz_type", "vod");
                        params.put("preload_size", String.valueOf(this.preloadSize));
                        // The name depends only on the vid. It is the key later given to
                        // cancelPreload when this point has been passed.
                        String taskName = "FVV_PointTask_" + getPointManager().getCurrentPoint().vid;
                        LogUtils2.d("FVVPreloadStrategy", "开始请求download下载数据,单视频预请求大小[" + this.preloadSize + "] Byte,任务名称[" + taskName + "]");
                        final FvvPreloadTask task = new FvvPreloadTask(taskName, getPointManager().getPosition());
                        // The task is recorded before the download is requested, so a position
                        // update arriving meanwhile sees it and does not start a duplicate.
                        getPointManager().addTask(task);
                        CachePreloadManager.getInstance().preload(taskName, this.mPlayerContext.getContext(), urls, params, new ICachePreloadCallback() {
                            private static transient IpChange $ipChange;

                            public void onResult(CachePreloadParams cachePreloadParams, CachePreloadResult.AXPCachePreloadStatus axpCachePreloadStatus, CachePreloadResult cachePreloadResult) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "27074")) {
                                    ipChange.ipc$dispatch("27074", new Object[]{this, cachePreloadParams, axpCachePreloadStatus, cachePreloadResult});
                                    return;
                                }
                                LogUtils2.d("FVVPreloadStrategy", "ICachePreloadCallback,axpCachePreloadStatus=[" + axpCachePreloadStatus + "]");
                                // Only the media-source success status is logged; other statuses
                                // leave the task record as it is.
                                if (CachePreloadResult.AXPCachePreloadStatus.AXPCACHEPRELOADSTATUS_SUCCESS_MEDIASOURCE == axpCachePreloadStatus) {
                                    LogUtils2.d("FVVPreloadStrategy", "任务处理成功,点位 singlepoint[" + task.position + "],任务名称[" + task.taskName + "],移除状态[true],目前记录数[" + FvvPreloadStrategy.this.getPointManager().getTasks().size());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Builds a preload URL per vid from cached play info, skipping vids without usable data. Any
     * exception stops the loop and returns the URLs collected so far.
     */
    private List<String> selectStreamUrls(List<String> vids) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27117")) {
            return (List) ipChange.ipc$dispatch("27117", new Object[]{this, vids});
        }
        LogUtils2.d("FVVPreloadStrategy", "开始选流");
        List<String> urls = new ArrayList();
        try {
            for (String vid : vids) {
                // Reads the minimal play-info entry stored by the batch preload, using the same
                // cache parameters PreloadManager uses.
                CacheEntry minSet = UpsCache.getInstance().getMinSetByVid(vid, PreloadManager.getCacheParams(this.mPlayerContext.getContext()));
                if (!(minSet == null || minSet.getCacheInfo() == null)) {
                    VideoCacheInfo cacheInfo = minSet.getCacheInfo();
                    String cdn_url = "";
                    String cacheVideoInfoStr = cacheInfo.videoInfoStr;
                    if (TextUtils.isEmpty(cacheVideoInfoStr)) {
                        LogUtils2.d("FVVPreloadStrategy", "cacheVideoInfoStr is null,continue");
                    } else if (TextUtils.isEmpty(cacheInfo.errorCode) || "0".equalsIgnoreCase(cacheInfo.errorCode)) {
                        VideoInfo ups = ParseResult.parseJson1(cacheVideoInfoStr);
                        ups.setStream(ParseResult.parseStream(ups.getStreamJson()));
                        PlayVideoInfo playVideoInfo = new PlayVideoInfo(vid);
                        SdkVideoInfo currentStreamInfo = new SdkVideoInfo(playVideoInfo);
                        // The parsed info is applied, the cached r1 is set, and the info is
                        // applied again, in that order, before the current bit stream is read.
                        currentStreamInfo.applyVideoInfo(this.mPlayerContext.getContext(), ups, new PlayerConfig());
                        currentStreamInfo.setEncryptR1(cacheInfo.r1);
                        currentStreamInfo.applyVideoInfoOnly(this.mPlayerContext.getContext(), ups, new PlayerConfig());
                        PlaybackStream stream = currentStreamInfo.getCurrentBitStream();
                        if (stream != null) {
                            if (AppInfoProvider2.isDebuggable()) {
                                LogUtils2.d("FVVPreloadStrategy", "当前选中流关键内容:[" + stream.toString() + "]");
                            }
                            // The stream's slice URL is preferred.
                            if (stream.getFs() != null) {
                                cdn_url = stream.getFs().slice_url;
                                LogUtils2.d("FVVPreloadStrategy", "preloadTS,get slice_url = [" + cdn_url + "]");
                            }
                            // Fall back to the first segment's URL when there is no slice URL
                            if (TextUtils.isEmpty(cdn_url) && stream.getSegments() != null && stream.getSegments().size() > 0 && stream.getSegments().get(0) != null) {
                                // When there is no slice URL, the title of the first segment is
                                // used as the URL.
                                cdn_url = ((MediaSegment) stream.getSegments().get(0)).getTitle();
                                LogUtils2.d("FVVPreloadStrategy", "preloadTS,get cdn_url = [" + cdn_url + "]");
                            }
                            if (!TextUtils.isEmpty(cdn_url)) {
                                // The chosen URL is stored per vid in KeyValueCache as well as
                                // returned.
                                KeyValueCache.getInstance().put(vid, cdn_url);
                                urls.add(cdn_url);
                                LogUtils2.d("FVVPreloadStrategy", "preloadTS,get url = [" + cdn_url + "]");
                            }
                        }
                    } else {
                        LogUtils2.d("FVVPreloadStrategy", "cacheInfo,errorCode =[" + cacheInfo.errorCode + "]");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urls;
    }

    private boolean isNewFvvMode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27090") ? ((Boolean) ipChange.ipc$dispatch("27090", new Object[]{this})).booleanValue() : this.newFvvMode;
    }

    private boolean isPreloadEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27086") ? ((Boolean) ipChange.ipc$dispatch("27086", new Object[]{this})).booleanValue() : this.isEnable;
    }

    /**
     * Returns true to skip a position too close to the last accepted one; otherwise accepts the
     * position and records it. For example, with a 1000 ms interval and 5000 last accepted, 5600
     * is skipped (difference 600), while 6200 is accepted and becomes the new reference.
     */
    private boolean isRecentlyCached(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27088")) {
            return ((Boolean) ipChange.ipc$dispatch("27088", new Object[]{this, Integer.valueOf(position)})).booleanValue();
        }
        if (Math.abs(this.mCurrentPosition - position) < this.loopInterval) {
            LogUtils2.d("FVVPreloadStrategy", "isFvvLoop,直接返回,缓存点位和当前点位差值小于配置的点位间隔；缓存点位=[" + this.mCurrentPosition + "],当前点位=[" + position + "],配置遍历间隔=[" + this.loopInterval + "]");
            return true;
        }
        this.mCurrentPosition = position;
        return false;
    }

    /**
     * Re-reads the switches on every call; the feature needs the main tips switch, at least one of
     * the popup or highlight switches, preload switch "1", and Wi-Fi.
     */
    private boolean isEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27083")) {
            return ((Boolean) ipChange.ipc$dispatch("27083", new Object[]{this})).booleanValue();
        }
        boolean isFvvTipsEnable = FuncConfigManager.isFuncEnable("60", "1", false);
        boolean isPopupTipsEnable = FuncConfigManager.isFuncEnable("62", "1", false);
        boolean isHighlightTipsEnable = FuncConfigManager.isFuncEnable("61", "1", false);
        // Defaults to "0", so a missing config keeps preloading off.
        String preloadSwitch = ConfigFetcher.getInstance().getConfig("fvv_config", "fvv_preload_switch", "0");
        LogUtils2.d("FVVPreloadStrategy", "PreLoadFVV- 提示总开关-isFvvTipsEnable:[" + isFvvTipsEnable + "],文字链提示开关-isPopupTipsEnable:[" + isPopupTipsEnable + "],强提示开关-isHighlightTipsEnable:[" + isHighlightTipsEnable + "],预加载开关-preloadSwitch:[" + preloadSwitch + "],wifi是否打开-isWifi:[" + NetworkUtil.isWifi() + "],点直融合开关-isNewPlayer:[" + this.isNewPlayer + "].");
        if (!isFvvTipsEnable) {
            isFvvTipsEnable = false;
        } else if ((isPopupTipsEnable || isHighlightTipsEnable) && "1".equals(preloadSwitch) && NetworkUtil.isWifi()) {
            isFvvTipsEnable = true;
        } else {
            isFvvTipsEnable = false;
        }
        if (isFvvTipsEnable) {
            LogUtils2.d("FVVPreloadStrategy", "isEnable = true");
            this.isEnable = true;
        } else {
            LogUtils2.d("FVVPreloadStrategy", "isEnable = false");
            this.isEnable = false;
        }
        return this.isEnable;
    }

    /**
     * A failed read or parse keeps earlier values. If only the interval fails to parse, the new
     * preload size is still kept.
     */
    private void loadConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27081")) {
            ipChange.ipc$dispatch("27081", new Object[]{this});
            return;
        }
        try {
            this.preloadSize = ConfigFetcher.getInstance().getConfig("fvv_config", "fvv_preload_size_byte", "10485760");
            // Defaults to 1000 ms. A non-numeric value throws, and loopInterval keeps its previous
            // value.
            this.loopInterval = Integer.parseInt(ConfigFetcher.getInstance().getConfig("fvv_config", "fvv_loop_interval_ms", "1000"));
        } catch (Exception e) {
        }
    }

    private void runTask(String taskName, Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27116")) {
            ipChange.ipc$dispatch("27116", new Object[]{this, taskName, runnable});
        } else {
            // Every task goes to the group registered in the static block, as a CPU task with
            // immediate priority.
            TaskManager.runTask("FVVPreloadStrategy", taskName, TaskType.CPU, Priority.IMMEDIATE, runnable);
        }
    }
}
