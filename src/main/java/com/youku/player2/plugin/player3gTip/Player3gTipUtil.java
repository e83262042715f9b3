/*
 * Static helpers for the cellular playback tip: they estimate how much data the rest of a video or
 * a given duration will use and put that figure into tip text, decide whether playback should be
 * intercepted for a free-flow trial, and keep per-day and per-week limits in shared preferences.
 * Flow estimation runs estimateFlowOfDuration, then estimateFlowSafely, then computeFlowBytes,
 * which scales the larger stream size by the share of the video's duration, with a duration-based
 * fallback. Three reader and writer pairs share stored strings: isFirstTryToday with
 * markTriedToday, isInterceptLimitReached with recordInterception, and isWeeklyInterceptSkipped
 * with recordWeeklyNotIntercept. Each reader expects the exact format its writer stores. Most
 * checks swallow any Throwable and fall back to a fixed default, and the reporting methods send
 * click or page events built from the current video info.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.taobao.orange.OrangeConfig;
import com.youku.core.context.AppContext;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.nobelsdk.NobelManagerImpl;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.ServerTimeUtils;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.plugin.cellular.data.CellularInterruptHelper;
import com.youku.player2.plugin.cellular.data.NonWifiAutoPlay;
import com.youku.player2.plugin.cellular.data.model.CellularInterruptInfo;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.player2.util.PlayerStateHelper;
import com.youku.player2.util.SharedPrefsHelper;
import com.youku.player2.util.UtTracker;
import com.youku.player2.util.VideoQualityUtil;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.dalroria.android.playback.download.DownloadManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 静态方法,可以在任何地方作为工具方法被调用
 */
public final class Player3gTipUtil {

    /**
     * Every method below first checks this hook: when it is set and supports the method's id, the
     * arguments go to ipc$dispatch, and its result is returned instead of running the body.
     */
    private static transient IpChange $ipChange;
    /**
     * 最大拦截次数,一天一次。
     */
    private static Integer maxInterruptTimes = Integer.parseInt(OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigTechnical", "interruptTimes", "1"));

    /**
     * 使用cached和bitstream#size.计算当前进度到结尾的剩余流量.
     * 不存在为0
     *
     * @return
     */
    public static float estimateRemainingFlow(final Player3gTipPlugin plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3927")) {
            return ((Float) ipChange.ipc$dispatch("3927", new Object[]{plugin})).floatValue();
        }
        // The remaining span is duration minus current progress from the info proxy; for example,
        // duration 600000 and progress 150000 pass 450000 to computeFlowBytes. Any failure, such
        // as a missing player, yields 0. Unlike estimateFlowSafely there is no floor here, so 0
        // can also mean no stream size was known.
        try {
            final Player mplayerService = plugin.getPlayerContext().getPlayer();
            final int currentPosition = mplayerService.getInfoProxy().getProgress();
            final int duration = mplayerService.getInfoProxy().getDuration();
            return computeFlowBytes(mplayerService, duration - currentPosition);
        } catch (Throwable unused) {
            return 0;
        }
    }

    /**
     * 预估流量计算,
     * 先用码率来算, fallback用
     *
     * @param mplayerService
     * @param duration
     * @return
     */
    public static float estimateFlowOfDuration(final Player mplayerService, final long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3929")) {
            return ((Float) ipChange.ipc$dispatch("3929", new Object[]{mplayerService, new Long(duration)})).floatValue();
        }
        // 码率优先, 比特存在.
        // 其次使用系数乘以秒数计算.
        // 最低保底为1
        final float videoSizeOfDurationBytes = estimateFlowSafely(mplayerService, duration);
        // The result is always positive because estimateFlowSafely floors it at 1, so callers need
        // not guard against a zero estimate.
        return videoSizeOfDurationBytes;
    }


    /**
     * Turns a byte estimate into a size label and puts it in place of every "$" in msgPattern. An
     * empty pattern gives ""; a NaN, zero or negative estimate replaces the placeholder with
     * nothing.
     */
    public static String formatFlowTip(final float videoSizeOfDurationBytes,
                                       final String msgPattern) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3833")) {
            return (String) ipChange.ipc$dispatch("3833", new Object[]{new Float(videoSizeOfDurationBytes), msgPattern});
        }
        if (TextUtils.isEmpty(msgPattern)) {
            return "";
        }
        String flowText = "";
        if (!Double.isNaN(videoSizeOfDurationBytes)) {
            // Bytes are divided by 1024 twice to give megabytes. Anything above 0 but under 1M is
            // raised to 1, so a tiny estimate still shows "1M".
            float flowM = videoSizeOfDurationBytes / 1024 / 1024;
            if (flowM > 0) {
                flowM = flowM < 1 ? 1 : flowM;
                // Below 1024M the label is megabytes rounded up, otherwise gigabytes rounded up.
                // For example, 5,767,168 bytes is 5.5M and prints "6M", while 2,097,152,000 bytes
                // is 2000M, about 1.95G, and prints "2G".
                if (flowM < 1024) {
                    flowText = String.format("%.0fM", Math.ceil(flowM));
                } else {
                    flowText = String.format("%.0fG", Math.ceil(flowM / 1024));
                }
            }
        }
        // 使用流量文案替换占位符"$"
        return msgPattern.replace("$", flowText);
    }

    /**
     * 当服务器预估流量不给力时, fallback的计算方案.
     * 码率缺失时按时长估算
     *
     * @param mplayerService
     * @param duration
     * @return 最低保底为1
     */
    private static float estimateFlowSafely(final Player mplayerService, final long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3930")) {
            return (float) ipChange.ipc$dispatch("3930", new Object[]{mplayerService, new Long(duration)});
        }
        float videoSizeBytes;
        try {
            // Exceptions from the stream-size path count as no result, so the duration fallback
            // below still runs.
            videoSizeBytes = computeFlowBytes(mplayerService, duration);
        } catch (Throwable ignored) {
            videoSizeBytes = 0;
        }
        // When no size-based figure exists, the estimate becomes duration × 0.25 / 1000; a
        // duration of 60000 gives 15.
        if (videoSizeBytes <= 0) {
            // 码率不可用时按时长乘以系数估算
            videoSizeBytes = duration * 0.25f / 1000;

        }
        // A duration of zero or less makes the fallback non-positive too, so the floor of 1 keeps
        // the returned estimate above zero.
        return videoSizeBytes <= 0 ? 1 : videoSizeBytes;
    }

    /**
     * 根据码流大小计算一段时长的流量.
     * 码率不存在是0
     *
     * @param mplayerService
     * @param duration
     * @return 码率不存在是0
     */
    private static float computeFlowBytes(final Player mplayerService, final long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3838")) {
            return ((Float) ipChange.ipc$dispatch("3838", new Object[]{mplayerService, new Long(duration)})).floatValue();
        }
        int videoDuration;
        long hd2FileSize;
        long currentFileSize;
        // Without the video's total duration no proportion can be formed, so a failure here
        // returns 0 at once. Both sizes start at 0, so a later failure leaves them usable as
        // defaults.
        try {
            videoDuration = mplayerService.getVideoInfo().getDuration();
            currentFileSize = 0;
            hd2FileSize = 0;
        } catch (Throwable ignored) {
            return 0;
        }

        // Failures in this block are ignored. If the current stream's size was read before a later
        // step threw, that size is still used; otherwise both sizes stay 0.
        try {
            final PlaybackStream currentStream = mplayerService.getVideoInfo().getCurrentBitStream();
            currentFileSize = currentStream.getSize();
            // 播放超清时,提供第二画质的size获取方式,便于取大值
            final int qualityType = currentStream.getQuality();
            // For quality type 3, the size of the quality-0 stream in the current language is
            // fetched as well, so the larger of the two sizes is used below.
            if (3 == qualityType) {
                final PlaybackStream hd2Stream = mplayerService.getVideoInfo().getBitStreamByQuality(AppContext.getApplication(), 0, mplayerService.getVideoInfo().getCurrentLanguage());
                hd2FileSize = hd2Stream.getSize();
            }

        } catch (Throwable ignored) {}
        long videoSizeBytes = 0;
        try {
            videoSizeBytes = Math.max(hd2FileSize, currentFileSize);
        } catch (Throwable ignored) {}
        float videoSizeOfDurationBytes = 0f;
        // The larger size is scaled by duration / videoDuration; for example, a 100,000,000-byte
        // stream with videoDuration 1000 and duration 250 gives 25,000,000. Multiplying by 1f
        // first makes the whole expression float arithmetic, so there is no integer truncation. A
        // non-positive videoDuration returns 0.
        if (videoDuration > 0) {
            videoSizeOfDurationBytes = 1f * videoSizeBytes * duration / videoDuration;
        }
        return videoSizeOfDurationBytes;
    }

    /**
     * True only while the free-flow timer trial is active and no trial has been marked for today.
     * It repeats the first two gates of checkInterceptConditions without the player checks.
     */
    public static boolean isFreeFlowTryAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3932")) {
            return (boolean) ipChange.ipc$dispatch("3932", new Object[0]);
        }
        if (!(Player3gTipUtil2.getFreeFlowResult().isTimerTryout())) {
            return false;
        }
        if (!isFirstTryToday()) {
            return false;
        }
        return true;
    }

    /**
     * 拦截条件.1天只试用一次
     *
     * @return
     */
    public static boolean shouldIntercept(final Player3gTipPlugin plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3781")) {
            return (boolean) ipChange.ipc$dispatch("3781", new Object[]{plugin});
        }
        boolean interceptOrNot = false;
        // Any exception from the checks, such as a plugin whose context or player is missing, is
        // swallowed and means no interception.
        try {
            interceptOrNot = checkInterceptConditions(plugin);
        } catch (Throwable ignored) {
        }
        return interceptOrNot;
    }

    /**
     * 检查是否满足拦截条件.
     *
     * @param plugin
     * @return
     */
    private static boolean checkInterceptConditions(final Player3gTipPlugin plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3795")) {
            return (boolean) ipChange.ipc$dispatch("3795", new Object[]{plugin});
        }

        // Context and player are read up front, so a null context throws here, and shouldIntercept
        // turns that into false.
        final PlayerContext playerContext = plugin.getPlayerContext();
        final Player mPlayerService = playerContext.getPlayer();
        final Context context = playerContext.getContext();

        // 流量试用是否在有效期内.
        if (!(Player3gTipUtil2.getFreeFlowResult().isTimerTryout())) {
            return false;
        }
        // 当日第一次流量试用.
        if (!isFirstTryToday()) {
            return false;
        }

        // videoInfo为空,出问题,可能影响流量节省,不拦截.
        final YoukuVideoInfo videoInfo = Player3gTipUtil2.getVideoInfo(playerContext);
        if (videoInfo == null) {
            return false;
        }
        // 直播视频不拦截
        if (mPlayerService.getVideoInfo().isRtmp() && (!mPlayerService.getVideoInfo().isCached() || videoInfo.isLive())) {
            LogUtils2.d("NewPlayer3GUtil", "videoInfo.isRTMP()");
            return false;
        }

        if (Player3gTipUtil2.isUsing3gWap(context)) {
            LogUtils2.d("NewPlayer3GUtil", "3G WAP is not free flow, turn on a alert dialog");
            return false;
        }

        // Lock-screen playback and audio-only playback also skip interception. Reaching the final
        // return means every earlier gate passed.
        if (PlayerStateHelper.isLockPlaying(playerContext)) {
            return false;
        }

        if (PlayerStateHelper.isAudioOnly(playerContext)) {
            return false;
        }

        return true;
    }

    /**
     * 判断今天是否还没有试用过
     *
     * @return
     */
    public static boolean isFirstTryToday() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4119")) {
            return (boolean) ipChange.ipc$dispatch("4119", new Object[0]);
        }
        boolean bool = false;
        // Today is the server time formatted as yyyy-MM-dd in the device's default time zone, the
        // same form markTriedToday stores under lastTry4G.
        try {
            final String lastDay = (String) SharedPrefsHelper.getObject("lastTry4G", "lastTry4G");
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            final String currentDay = dateFormat.format(new Date(ServerTimeUtils.getServerTime()));
            FreeFlowLog.logInfo("NewPlayer3GUtil", "todayTime:" + currentDay);
            // A missing stored day never equals today, so a first run counts as not yet tried. Any
            // exception returns false, which makes the trial gates fail.
            if (currentDay.equals(lastDay)) {
                bool = true;
            }
        } catch (Throwable ignored) {
            return false;
        }
        return !bool;
    }

    /**
     * 写入当天时间到sp
     */
    public static void markTriedToday() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4157")) {
            ipChange.ipc$dispatch("4157", new Object[0]);
            return;
        }
        // Writes the same yyyy-MM-dd string that isFirstTryToday compares against, so after this
        // call isFirstTryToday returns false until the server date changes. Storage errors are
        // ignored, which leaves the day unmarked.
        try {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            final String currentDay = dateFormat.format(new Date(ServerTimeUtils.getServerTime()));
            SharedPrefsHelper.putObject("lastTry4G", "lastTry4G", currentDay);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 该周是否设置为不再提示
     *
     * @return
     */
    public static boolean isWeeklyInterceptSkipped() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3935")) {
            return (boolean) ipChange.ipc$dispatch("3935", new Object[0]);
        }
        boolean ifNotIntercept = false;
        try {
            // The week sign is the year and WEEK_OF_YEAR joined by "-", with weeks starting on
            // Monday and taken from device time rather than server time. It must match what
            // recordWeeklyNotIntercept writes; a missing value or any error means the week is not
            // skipped.
            final Calendar calContext = Calendar.getInstance();
            calContext.setFirstDayOfWeek(Calendar.MONDAY);
            final String thisWeekSign = String.format("%d-%d", calContext.get(Calendar.YEAR), calContext.get(Calendar.WEEK_OF_YEAR));
            final Object oneWeekNotIntercept = SharedPrefsHelper.getObject("player4gTipPlugin", "oneWeekNotIntercept");
            ifNotIntercept = thisWeekSign.equals(oneWeekNotIntercept);
        } catch (Throwable ignored) {
        }
        return ifNotIntercept;

    }

    /**
     * 判断是否使用A组ab实验
     *
     * @return
     */
    public static boolean isAbTestHit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4048")) {
            return (boolean) ipChange.ipc$dispatch("4048", new Object[0]);
        }
        final NobelManagerImpl hgManager = NobelManagerImpl.getInstance();
        // True only when the experiment lookup returns exactly the one expected group string; null
        // or any other result gives false. Unlike most checks here, exceptions from the lookup are
        // not caught.
        final String abTestResult = hgManager.hitAB("2226");
        return "5605".equals(abTestResult);
    }

    /**
     * 超过次数限制
     *
     * @return
     */
    public static boolean isInterceptLimitReached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4103")) {
            return (boolean) ipChange.ipc$dispatch("4103", new Object[0]);
        }
        boolean canNotInterceptMore = false;
        try {
            // The stored value has the form day:count and is written by recordInterception. A
            // count from an earlier day, a missing value, fewer than two parts or an unparsable
            // count all give false.
            final String times = (String) SharedPrefsHelper.getObject("player4gTipPlugin", "interruptTimes");
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            final String today = dateFormat.format(new Date(ServerTimeUtils.getServerTime()));
            if (times != null) {
                String[] parts = times.split(":");
                if (parts.length >= 2) {
                    final String day = parts[0];
                    final String count = parts[1];
                    if (!today.equals(day)) {
                        canNotInterceptMore = false;
                    } else {
                        // On the same day the limit is reached once the count meets
                        // maxInterruptTimes. With the default of 1, today's date followed by ":1"
                        // already returns true.
                        canNotInterceptMore = Integer.parseInt(count) >= maxInterruptTimes;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return canNotInterceptMore;
    }

    /**
     * 记录拦截次数
     */
    public static void recordInterception() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4138")) {
            ipChange.ipc$dispatch("4138", new Object[0]);
            return;
        }
        try {
            final String times = (String) SharedPrefsHelper.getObject("player4gTipPlugin", "interruptTimes");
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            final String today = dateFormat.format(new Date(ServerTimeUtils.getServerTime()));
            // When nothing is stored, today's count starts at 1, and a value from another day is
            // reset to today:1.
            if (times != null) {
                String[] parts = times.split(":");
                if (parts.length >= 2) {
                    final String day = parts[0];
                    final String count = parts[1];
                    if (!today.equals(day)) {
                        SharedPrefsHelper.putObject("player4gTipPlugin", "interruptTimes", today + ":1");
                    } else {
                        final int newCount = Integer.parseInt(count);
                        // The count only grows while it is below maxInterruptTimes, so with the
                        // default of 1 a stored today:1 stays unchanged and this path never pushes
                        // the count past the limit. A value with fewer than two parts is left as
                        // it is, and any error skips the write.
                        if (newCount < maxInterruptTimes) {
                            SharedPrefsHelper.putObject("player4gTipPlugin", "interruptTimes", today + ":" + String.valueOf(newCount + 1));
                        }
                    }
                }
            } else {
                SharedPrefsHelper.putObject("player4gTipPlugin", "interruptTimes", today + ":1");
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * 记录本周不再提示
     */
    public static void recordWeeklyNotIntercept() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4134")) {
            ipChange.ipc$dispatch("4134", new Object[0]);
            return;
        }
        try {
            // Stores the current year-week sign, built exactly as isWeeklyInterceptSkipped builds
            // it, so that check returns true for the rest of this calendar week.
            final Calendar calContext = Calendar.getInstance();
            calContext.setFirstDayOfWeek(Calendar.MONDAY);
            final String thisWeekSign = String.format("%d-%d", calContext.get(Calendar.YEAR), calContext.get(Calendar.WEEK_OF_YEAR));
            SharedPrefsHelper.putObject("player4gTipPlugin", "oneWeekNotIntercept", thisWeekSign);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 上报蜂窝网络播放点击
     *
     * @param plugin
     * @param spm
     */
    public static void reportCellularPlay(final Player3gTipPlugin plugin, final String spm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4261")) {
            ipChange.ipc$dispatch("4261", new Object[]{plugin, spm});
        } else {
            // Sends the same click report as reportCellularStat, with the event name fixed to
            // cellular_play.
            reportCellularStat(plugin, spm, "cellular_play");
        }

    }

    /**
     * Sends a control click named by arg with the current video's ids, but only when the player
     * has video info; otherwise nothing is sent.
     */
    public static void reportCellularStat(final AbsPlugin plugin, final String spm, final String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4264")) {
            ipChange.ipc$dispatch("4264", new Object[]{plugin, spm, arg});
            return;
        }

        final PlayerContext playerContext = plugin.getPlayerContext();
        final Player mPlayerService = playerContext.getPlayer();
        final Context context = playerContext.getContext();
        if (playerContext.getPlayer().getVideoInfo() != null) {
            final HashMap<String, String> neeHashMap = new HashMap<String, String>();
            // type is "2" for a feeds-mode player and "1" otherwise. clarity is always the name
            // for quality 3 and totaltest is always "1", whatever the actual stream is.
            neeHashMap.put("type", Player3gTipUtil.isFeedsPlayer(plugin) ? "2" : "1");
            neeHashMap.put("spm", spm);
            neeHashMap.put("vid", mPlayerService.getVideoInfo() != null ? mPlayerService.getVideoInfo().getVid() : "");
            neeHashMap.put("showid", mPlayerService.getVideoInfo() != null ? mPlayerService.getVideoInfo().getShowId() : "");
            neeHashMap.put("clarity", VideoQualityUtil.getQualityName(3));
            neeHashMap.put("totaltest", "1");
            final CellularInterruptInfo mCellularInterruptInfo = CellularInterruptHelper.getInterruptInfo();
            // scm and track_info are added only when the cellular interrupt info exists, so the
            // map may lack both keys.
            if (mCellularInterruptInfo != null) {
                neeHashMap.put("scm", mCellularInterruptInfo.getScm());
                neeHashMap.put("track_info", mCellularInterruptInfo.getTrackInfo());
            }
            UtTracker.sendControlClickForPage(arg, neeHashMap);
        }
    }
    //----通用埋点

    /**
     * 上报页面统计数据
     *
     * @param plugin
     * @param spm
     */
    public static void reportPlayPageStat(final AbsPlugin plugin, final String spm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4298")) {
            ipChange.ipc$dispatch("4298", new Object[]{plugin, spm});
            return;
        }
        final PlayerContext playerContext = plugin.getPlayerContext();
        // Works like reportCellularStat but emits a page_playpage custom event and sends no
        // clarity. totaltest is "1" only when either of the two WWAN switches in
        // PlayerOrangeConfig is on.
        if (playerContext.getPlayer().getVideoInfo() != null) {
            final HashMap<String, String> neeHashMap = new HashMap<String, String>();
            neeHashMap.put("type", Player3gTipUtil.isFeedsPlayer(plugin) ? "2" : "1");
            neeHashMap.put("spm", spm);
            neeHashMap.put("vid", playerContext.getPlayer().getVideoInfo().getVid());
            neeHashMap.put("showid", playerContext.getPlayer().getVideoInfo().getShowId());
            boolean isAbTest = PlayerOrangeConfig.isWwanSwitchTwo() || PlayerOrangeConfig.isWwanSwitchThree();
            neeHashMap.put("totaltest", isAbTest ? "1" : "0");
            final CellularInterruptInfo mCellularInterruptInfo = CellularInterruptHelper.getInterruptInfo();
            if (mCellularInterruptInfo != null) {
                neeHashMap.put("scm", mCellularInterruptInfo.getScm());
                neeHashMap.put("track_info", mCellularInterruptInfo.getTrackInfo());
            }
            UtTracker.sendUtCustomEvent("page_playpage", 2201, "ShowContent", "", "", neeHashMap);
        }

    }

    /**
     * Reads the plugin's player and defers to isFeedsModePlayer; a missing context or player
     * yields false instead of throwing.
     */
    public static boolean isFeedsPlayer(final AbsPlugin plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4027")) {
            return (boolean) ipChange.ipc$dispatch("4027", new Object[]{plugin});
        }
        boolean isFeedsModePlayer = false;
        try {
            final PlayerContext context = plugin.getPlayerContext();
            final Player mPlayerService = context.getPlayer();
            isFeedsModePlayer = isFeedsModePlayer(mPlayerService);
        } catch (Throwable ignored) {
        }
        return isFeedsModePlayer;
    }

    /**
     * A player counts as feeds mode when isFeedsMode is true or its config's player mode equals 1.
     * A null player or any exception gives false.
     */
    public static boolean isFeedsModePlayer(Player mPlayerService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4031")) {
            return (boolean) ipChange.ipc$dispatch("4031", new Object[]{mPlayerService});
        }
        boolean isFeedsModePlayer = false;
        try {
            if (mPlayerService != null && (mPlayerService.isFeedsMode()
                                           || mPlayerService.getPlayerConfig().getPlayerMode() == 1)) {
                isFeedsModePlayer = true;
            }
        } catch (Throwable ignored) {
        }
        return isFeedsModePlayer;
    }

    /**
     * 是否是试看视频
     *
     * @return
     */
    public static boolean hasTrial(final AbsPlugin plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4126")) {
            return (boolean) ipChange.ipc$dispatch("4126", new Object[]{plugin});
        }
        boolean hasTrial = false;
        // True when the current video info carries a non-null trial object; any failure while
        // reading it counts as no trial.
        try {
            final PlayerContext context = plugin.getPlayerContext();
            final Player mPlayerService = context.getPlayer();
            hasTrial = (mPlayerService.getVideoInfo().getTrial() != null);
        } catch (Throwable ignored) {
        }
        return hasTrial;
    }

    /**
     * 下载判断
     *
     * @return
     */
    public static boolean isDownloaded(final AbsPlugin plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3933")) {
            return (boolean) ipChange.ipc$dispatch("3933", new Object[]{plugin});
        }
        boolean bool = false;
        // Looks up the current vid in the download manager. Any non-null download record counts as
        // downloaded, and errors count as not downloaded.
        try {
            final PlayerContext context = plugin.getPlayerContext();
            final Player mPlayerService = context.getPlayer();
            final DownloadManager downloadService = DownloadManager.getInstance();
            bool = (downloadService.getDownloadInfo(mPlayerService.getVideoInfo().getVid()) != null);
        } catch (Throwable ignored) {
        }
        return bool;
    }

    /**
     * 为当前视频创建下载任务
     *
     * @param player3gTipPlugin
     */

    public static void createDownloadTask(final AbsPlugin player3gTipPlugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3777")) {
            ipChange.ipc$dispatch("3777", new Object[]{player3gTipPlugin});
            return;
        }
        // Queues a download from the current video's showId, vid and title, passing null as the
        // fourth argument. Failures, including missing video info, are dropped without notice.
        try {
            final PlayerContext context = player3gTipPlugin.getPlayerContext();
            final Player mPlayerService = context.getPlayer();
            final DownloadManager downloadService = DownloadManager.getInstance();
            final SdkVideoInfo info = mPlayerService.getVideoInfo();
            downloadService.createDownload(info.getShowId(), info.getVid(), info.getTitle(), null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 是否不是小屏
     *
     * @param plugin
     * @return
     */
    public static boolean isNotSmallScreen(final AbsPlugin plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4035")) {
            return (boolean) ipChange.ipc$dispatch("4035", new Object[]{plugin});
        }
        boolean isSmallScreen;
        // If the context lookup or the mode check throws, the method returns false, the same
        // answer as for a small screen.
        try {
            final PlayerContext context = plugin.getPlayerContext();
            isSmallScreen = ModeManager.isSmallScreen(context);
        } catch (Throwable ignored) {
            return false;
        }
        return !isSmallScreen;
    }

    /**
     * 检查总开关
     *
     * @return
     */
    public static boolean isTipEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4246")) {
            return (boolean) ipChange.ipc$dispatch("4246", new Object[0]);
        }
        // Pre-installed packages always get false before any other check runs.
        if (AppInfoProvider2.isPreInstallPackage()) {
            return false;
        }
        // Otherwise the result is true when any of three conditions holds: the external skip flag
        // is set and either pugv mode or non-Wi-Fi auto play is on; this week was marked as not
        // intercepting; or today's interception limit is reached and the A/B test hits.
        // isAbTestHit runs only when the limit is already reached.
        return (DefaultPlayer3gStrategy.externalSkipTipFlag && (DefaultPlayer3gStrategy.isPugvMode
                                                                || NonWifiAutoPlay.isAutoPlayEnabled()))
               || Player3gTipUtil.isWeeklyInterceptSkipped()
               || (Player3gTipUtil.isInterceptLimitReached() && Player3gTipUtil.isAbTestHit());
    }

    /**
     * 是否处于多窗口模式.
     *
     * @return
     */
    public static boolean isInMultiScreen(final Player3gTipPlugin plugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4050")) {
            return (boolean) ipChange.ipc$dispatch("4050", new Object[]{plugin});
        }
        // Unlike the neighbouring checks there is no try block, so a plugin without a context
        // throws to the caller.
        final PlayerContext context = plugin.getPlayerContext();
        return ModeManager.isInMultiScreenMode(context);
    }

}
