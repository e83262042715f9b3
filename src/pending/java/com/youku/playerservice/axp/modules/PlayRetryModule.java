/*
 * Decides, for each playback error passed to onError, whether and how to retry. Error codes are
 * checked against comma-separated lists from remote config, with built-in defaults. Strategies are
 * tried in a fixed order: surface refresh, ad skip, 4K downgrade, hard-decode fallback,
 * H266/DRM/10-bit/CMAF/DTS removal, a CDN refresh allowed once per real start, CRC64 removal and a
 * plain re-request. Each counted strategy bumps a per-code counter, appends a tag and writes both
 * as strings into the PlayInfo, then asks lessonGuide to replay with extras or to play the current
 * PlayInfo again. onPlay resets counters and tags, while the 4K and H266 error counts and the
 * 10-bit timestamp are static or persisted and outlive a single playback.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.youku.alixplayer.model.Period;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.cache.PlayInfoCacheManager;
import com.youku.playerservice.axp.item.Codec;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.modules.dump.DumpHelper;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.player.Player2;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.ClientType;
import com.youku.playerservice.axp.utils.NetworkUtils2;
import com.youku.playerservice.axp.utils.NumberParser;
import com.youku.vpm.IPlayerTrack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 播放重试
 * 播放相关的异常重试
 */
public class PlayRetryModule extends BaseModule {

    private static final Map<String, String> retryConfigCache = new ConcurrentHashMap<>();

    /**
     * Per-error-code count of retries taken in the current playback; canRetry compares it with the
     * configured limit, and its string form is copied into the PlayInfo as "playRetryCount".
     */
    private final Map<Integer, Integer> retryCountMap = new CusMap();
    /**
     * Ordered PlayRetry tags of each retry done since onPlay, published as "playRetry"; repeated
     * tags are kept, so the same strategy can appear several times.
     */
    private final List<String> retryTags = new CusList();
    /**
     * Allows one CDN-refresh retry; both onPlay and onRealVideoStart set it back to 1, so it
     * becomes available again after each real start.
     */
    private int cdnRetryLeft = 1;
    /**
     * Elapsed-realtime of the last real video start; it stays 0 until the first onRealVideoStart,
     * so the 60000 ms check in onError measures from boot until then.
     */
    private long realVideoStartMs;
    private int adErrorCount;
    /**
     * Only created for one client type in the constructor and null otherwise, in which case the
     * "dumpVideo" flag is still set but nothing is dumped.
     */
    private DumpHelper dumpHelper;
    /**
     * volatile so the double-checked lazy init in getSharedPreferences publishes a fully built
     * instance to other threads.
     */
    private static volatile SharedPreferences mSharedPreferences;
    /**
     * Static, so counts accumulate across every module instance and playback; onPlay does not
     * reset it. Read by isDisable4kExceeded.
     */
    private static int disable4kErrorCount = 0;
    /**
     * Same static lifetime; only codes 11231-11233 raise it, and isH266Exceeded compares it with
     * config.
     */
    private static int h266ErrorCount = 0;

    /**
     * Tag values appended to retryTags by recordRetry; each number names the strategy in the
     * published "playRetry" string.
     */
    private interface PlayRetry {
        String SKIP_AD = "1"; //跳广告
        String REFRESH_UPS = "3"; //重新请求UPS
        String REFRESH_SURFACE = "5"; //刷新surface
        String DISABLE_HARD_DECODE = "7"; // 降级软解
        String DISABLE_H266 = "8"; // 禁用H266
        String DISABLE_DRM = "9"; // 禁用DRM
        String DISABLE_10BIT = "10"; // 禁用10Bit
        String DISABLE_DTS = "11"; // 禁用DTS、Dolby
        String DISABLE_CMAF = "14"; // 禁用CMAF
        String DISABLE_CRC64 = "18"; // 禁用CRC64
        String DISABLE_4K_HFS = "19"; // 禁用4K高帧率
        String DISABLE_4K = "20"; // 禁用4K
    }

    /**
     * Lazily opens the "axp_retry_config" preferences once per process with double-checked
     * locking; the first caller's Context is the one used, and later Contexts are ignored.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (mSharedPreferences == null) {
            synchronized (PlayRetryModule.class) {
                if (mSharedPreferences == null) {
                    mSharedPreferences = context.getSharedPreferences("axp_retry_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                }
            }
        }
        return mSharedPreferences;
    }

    /**
     * Reads the per-code retry limit from "play_retry"/"retry_count"; a non-numeric value throws,
     * is logged, and leaves the default of 1.
     */
    private static int getRetryCount() {
        int retryCount = 1;
        try {
            retryCount = Integer.parseInt(ConfigFetcher.getInstance().getConfig("play_retry", "retry_count", "1"));
        } catch (Throwable e) {
            AxpLog.log(null, Log.getStackTraceString(e));
        }
        return retryCount;
    }

    public PlayRetryModule(Context context, Player2 player) {
        super(context, player);
        if (ClientType.is(context, ClientType.YOUKU_HWBAIPAI)) {
            dumpHelper = new DumpHelper(context);
        }
    }

    /**
     * New playback: clears the per-session counters and tags so every code's limit starts again
     * from zero.
     */
    @Override
    public void onPlay(PlayParams playParams) {
        cdnRetryLeft = 1;
        retryCountMap.clear();
        retryTags.clear();
        adErrorCount = 0;
    }

    /**
     * Each real start restores the CDN allowance and restarts the 60000 ms window.
     */
    @Override
    public void onRealVideoStart() {
        cdnRetryLeft = 1;
        realVideoStartMs = SystemClock.elapsedRealtime();
    }

    /**
     * Returns true at the first strategy that starts a retry; false means no retry was made. The
     * order matters: 15209 is kept out of the surface retry so that it can reach the 10-bit
     * branch.
     */
    @Override
    public boolean onError(int code, Map<String, Object> objMap) {
        PlayInfo playInfo = getPlayInfo();
        if (playInfo == null) {
            AxpLog.log(null, "playInfo is null 无法重试");
            return false;
        }
        PlayParams playParams = playInfo.getPlayParams();
        String sessionId = playParams.getSessionId();
        boolean playI = true;
        // Dumping is decided independently of retrying and happens before any strategy is chosen.
        boolean shouldDump = shouldDumpVideo(code);
        if (shouldDump) {
            playInfo.getPlayParams().putString("dumpVideo", "1");
            if (dumpHelper != null) {
                String videoUrl = playInfo.getPlayUrl2();
                dumpHelper.dumpVideo(videoUrl);
            }
        }
        //Surface刷新
        if (shouldRetrySurface(code) || shouldRetryCode38(code)) {
            // The surface retry runs later through lessonGuide's post; the value post returns
            // decides whether onError reports the error as handled.
            playI = lessonGuide.post(() -> retrySurface(code, sessionId, playInfo));
        } else {
            playI = false;
        }
        if (playI) {
            return true;
        }
        // The ad branch has no count limit; each ad error is retried by dropping the ad and
        // continuing to the feature.
        boolean isAd = Boolean.TRUE.equals(objMap.get("isAd"));
        String url;
        if (isAd) {
            playI = true;
            AxpLog.log(playParams.getSessionId(), "广告异常，进行重试，播放正片 errorCode=" + code);
            recordRetry(PlayRetry.SKIP_AD, code);
            adErrorCount += 1;
            playParams.put("adErrorCnt", adErrorCount);
            // Ad info is cleared before replaying so playWithPlayInfo starts the feature without
            // the failed ad.
            playInfo.clearAdInfo();
            url = String.valueOf(objMap.get("url"));
            Period period = (Period) objMap.get("period");
            Object index = objMap.get("index");
            Map<String, Object> data = new HashMap<>();
            data.put("errorCode", code);
            data.put("url", url);
            data.put("index", NumberParser.toIntOrDefault(index, 0));
            // Period type 3 is handled as a mid-roll and skipped in place; any other or missing
            // period is treated as pre-roll, and the whole PlayInfo is played again.
            if (period != null && period.getType() == 3) {
                playParams.put("midAdUrl", url);
                playParams.put("midAdError", code);
                lessonGuide.getPlayerTrack().onMsg("onMidAdError", data);
                AxpLog.log(playParams.getSessionId(), "skip ad" + code);
                lessonGuide.skipAD(-1);
            } else {
                playParams.put("preAdUrl", url);
                playParams.put("preAdError", code);
                lessonGuide.getPlayerTrack().onMsg("onPreAdError", data);
                lessonGuide.playWithPlayInfo(playInfo);
            }
            return playI;
        }
        // The remaining strategies re-request or re-select by video id, so playback started
        // without a vid cannot use them.
        if (playParams.getVid() == null) {
            AxpLog.log(sessionId, "非id起播，无法重试");
            return false;
        }

        PlayItem playItem = playInfo.getPlayItem();
        // retry4k is tried first; the hard-decode fallback runs only when the code is on the
        // soft-decode list and retryHardDecode finds a matching item kind.
        if (retry4k(code, playInfo) || (shouldSoftDecode(code) && retryHardDecode(code, playInfo))) {
            return true;
        } else if (shouldDisableH266(code)) {
            if (!(playItem instanceof VodItem)) {
                AxpLog.log(null, "非点播，不进行重试");
                return false;
            }
            countRetry(code);
            // Only these three codes raise the static H266 count; 11221 and 11222 still retry but
            // do not count toward isH266Exceeded.
            if (code == 11231 || code == 11232 || code == 11233) {
                h266ErrorCount++;
            }
            recordRetry(PlayRetry.DISABLE_H266, code);
            Map<String, String> extras = new HashMap<>();
            extras.put("disableH266", "1");
            AxpLog.log(playParams.getSessionId(), "H266降档播放重试，errorCode=" + code);
            lessonGuide.replay(extras);
            return true;
        } else if (shouldRemoveDrm(code)) {
            countRetry(code);
            recordRetry(PlayRetry.DISABLE_DRM, code);
            Map<String, String> extras = new HashMap<>();
            extras.put("disableDrm", "1");
            AxpLog.log(playParams.getSessionId(), "DRM播放失败降清流重试，errorCode=" + code);
            lessonGuide.replay(extras);
            return true;
        } else if (shouldRemove10Bit(code)) {
            // If the VodItem's stream is not 10-bit, the branch only logs and falls through to the
            // CMAF and later checks instead of returning.
            if (playItem instanceof VodItem) {
                boolean is10BitStream = ((VodItem) playItem).getStreamInfo().is10Bit();
                if (is10BitStream) {
                    countRetry(code);
                    recordRetry(PlayRetry.DISABLE_10BIT, code);
                    HashMap<String, String> extras = new HashMap<>();
                    // The timestamp persists across playbacks for isDisable10BitRecently. The
                    // play-info cache is cleared so the replay does not reuse a cached 10-bit
                    // result.
                    getSharedPreferences(mContext).edit().putLong("lastDisable10BitTs", System.currentTimeMillis()).apply();
                    PlayInfoCacheManager.getInstance().clearAll();
                    AxpLog.log(playParams.getSessionId(), "10Bit播放失败，降非10Bit流重试，errorCode=" + code);
                    lessonGuide.replay(extras);
                    return true;
                } else {
                    AxpLog.log(playParams.getSessionId(), "流不是10bit，不进行重试，errorCode=" + code);
                }
            } else {
                AxpLog.log(null, "非点播，不进行重试");
                return false;
            }
        }
        // Only items whose format is CMAF are downgraded to HLS; for any other format the code
        // goes on to the DTS check.
        if (shouldRemoveCmaf(code) && playItem.getFormat() == PlayDefinition.PlayFormat.CMAF) {
            countRetry(code);
            recordRetry(PlayRetry.DISABLE_CMAF, code);
            Map<String, String> extras = new HashMap<>();
            extras.put("disableCMAF", "1");
            AxpLog.log(playParams.getSessionId(), "CMAF播放失败，降级HLS重试，errorCode=" + code);
            lessonGuide.replay(extras);
            return true;
        } else if (shouldRemoveDts(code)) {
            countRetry(code);
            recordRetry(PlayRetry.DISABLE_DTS, code);
            Map<String, String> extras = new HashMap<>();
            extras.put("disableAudioOption", "1");
            AxpLog.log(playParams.getSessionId(), "DTS/Dolby播放失败，降级重试，errorCode=" + code);
            lessonGuide.replay(extras);
            return true;
        }

        // The CDN refresh applies to any code rather than a list. It needs the one allowance left,
        // more than 60000 ms since the real start, and isUrlInvalid returning false. E.g. a start
        // at 10000 ms and an error at 75000 ms gives 65000 > 60000, which passes.
        long currentTimeMs = SystemClock.elapsedRealtime();
        if (cdnRetryLeft > 0 && currentTimeMs - realVideoStartMs > 60000 && !isUrlInvalid(playItem, playParams.getSessionId())) {
            playI = true;
            cdnRetryLeft -= 1;
            recordRetry(PlayRetry.REFRESH_UPS, code);
            HashMap<String, String> extras = new HashMap<>();
            AxpLog.log(playParams.getSessionId(), "CDN超时，UPS大刷重试，errorCode=" + code);
            lessonGuide.replay(extras);
            return playI;
        } else if (shouldRemoveCrc64(code)) {
            countRetry(code);
            recordRetry(PlayRetry.DISABLE_CRC64, code);
            Map<String, String> extras = new HashMap<>();
            extras.put("disableCrc64", "1");
            AxpLog.log(playParams.getSessionId(), "CRC大刷重试，errorCode=" + code);
            lessonGuide.replay(extras);
            return true;
        } else if (shouldRetryRequest(code)) {
            playI = true;
            countRetry(code);
            recordRetry(PlayRetry.REFRESH_UPS, code);
            HashMap<String, String> extras = new HashMap<>();
            AxpLog.log(playParams.getSessionId(), "UPS大刷重试，errorCode=" + code);
            lessonGuide.replay(extras);
            return playI;
        }
        // Even when no retry is made, the final counters are written to the PlayInfo.
        AxpLog.log(playParams.getSessionId(), "没有重试，retryCount=" + retryCountMap + " errorCode=" + code);
        playInfo.putString("playRetryCount", retryCountMap.toString());
        return false;
    }

    /**
     * Posted from onError; counts against the code's limit, then plays the same PlayInfo again.
     */
    private void retrySurface(int code, String sessionId, PlayInfo playInfo) {
        countRetry(code);
        recordRetry(PlayRetry.REFRESH_SURFACE, code);
        AxpLog.log(sessionId, "Surface原因播放失败重试");
        lessonGuide.playWithPlayInfo(playInfo);
    }

    /**
     * Picks the fallback by item kind. A local VodItem is replayed with disableHardDecode. An
     * online VodItem with network requests a new stream: H266 off for an H266 codec, otherwise
     * H265 and hard decode off. A live item, or a download item with network, is replayed locally
     * with disableHardDecode. No match returns false so onError keeps looking.
     */
    private boolean retryHardDecode(int code, PlayInfo playInfo) {
        PlayParams playParams = playInfo.getPlayParams();
        VodItem vodItem = playInfo.getVodItem();
        boolean handled = true;
        if (vodItem != null && vodItem.isLocal()) {
            countRetry(code);
            playInfo.putString("disableHardDecode", "1");
            AxpLog.log(playParams.getSessionId(), "缓存硬解失败降软解重试，errorCode=" + code);
            recordRetry(PlayRetry.DISABLE_HARD_DECODE, code);
            lessonGuide.playWithPlayInfo(playInfo);
        } else if (vodItem != null && NetworkUtils2.isNetworkConnected(mContext)) {
            countRetry(code);
            if (vodItem.getCodec() == Codec.H266) {
                recordRetry(PlayRetry.DISABLE_H266, code);
                Map<String, String> extras = new HashMap<>();
                extras.put("disableH266", "1");
                AxpLog.log(playParams.getSessionId(), "H266降档播放重试，errorCode=" + code);
                lessonGuide.replay(extras);
            } else {
                recordRetry(PlayRetry.DISABLE_HARD_DECODE, code);
                Map<String, String> extras = new HashMap<>();
                extras.put("disableH265", "1");
                extras.put("disableHardDecode", "1");
                AxpLog.log(playParams.getSessionId(), "硬解失败降软解h264播放重试，errorCode=" + code);
                lessonGuide.replay(extras);
            }
        } else if (playInfo.getLiveItem() != null) {
            countRetry(code);
            playInfo.putString("disableHardDecode", "1");
            AxpLog.log(playParams.getSessionId(), "URL硬解失败降软解重试，errorCode=" + code);
            recordRetry(PlayRetry.DISABLE_HARD_DECODE, code);
            lessonGuide.playWithPlayInfo(playInfo);
        } else if (playInfo.getDownloadItem() != null && NetworkUtils2.isNetworkConnected(mContext)) {
            countRetry(code);
            playInfo.putString("disableHardDecode", "1");
            AxpLog.log(playParams.getSessionId(), "直播硬解失败降软解重试，errorCode=" + code);
            recordRetry(PlayRetry.DISABLE_HARD_DECODE, code);
            lessonGuide.playWithPlayInfo(playInfo);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Only for HD4K_HBR VodItems and codes on the 4K list. The static count is raised before the
     * limit check, so with a maximum of 5 the sixth matching error returns false. A getBitrate()
     * value above 25 requests a replay with high-frame-rate 4K off; otherwise an HD3_HBR item is
     * taken from the existing VodPlayInfo and played without a new request.
     */
    public boolean retry4k(int errCode, PlayInfo playInfo) {
        boolean handled = true;
        VodItem vodItem = playInfo.getVodItem();
        if (vodItem != null && vodItem.getQuality() == Quality.HD4K_HBR && shouldRetry4k(errCode)) {
            disable4kErrorCount++;
            if (isDisable4kExceeded()) {
                return false;
            }

            PlayParams playParams = playInfo.getPlayParams();

            countRetry(errCode);
            int bitrate = vodItem.getBitrate();
            if (bitrate > 25) {
                recordRetry(PlayRetry.DISABLE_4K_HFS, errCode);
                Map<String, String> extras = new HashMap<>();
                extras.put("disable4KHfs", "1");
                AxpLog.log(playParams.getSessionId(), "4K" + bitrate + "fps出错，降级到25fps重试，errorCode=" + errCode);
                lessonGuide.replay(extras);
            } else {
                AxpLog.log(playParams.getSessionId(), "4K" + bitrate + "fps出错，降级到其他清晰度重试，errorCode=" + errCode);
                recordRetry(PlayRetry.DISABLE_4K, errCode);

                VodPlayInfo vodPlayInfo = (VodPlayInfo) playInfo.getPlayInfo();
                VodItem newItem = vodPlayInfo.findVodItem(playParams, Quality.HD3_HBR, playInfo.getLangCode(), Quality.HD4K_HBR);
                // The start time is set so that the lower quality resumes at the progress the 4K
                // stream had reached.
                newItem.setStartTime(playInfo.getProgress());
                playInfo.setPlayItem(newItem);
                lessonGuide.playWithPlayInfo(playInfo);
            }
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * A code never counted may always retry; otherwise its count must not exceed the limit. With a
     * limit of 1, the first error retries and the count becomes 1. The second passes 1<=1, and the
     * count becomes 2. The third fails 2<=1, so each counted code gets two retries by default.
     */
    private boolean canRetry(int code) {
        boolean canRetry = true;
        Integer count = retryCountMap.get(code);
        if (count != null) {
            canRetry = count <= getRetryCount();
        }
        return canRetry;
    }

    /**
     * Called by each counted strategy just before it replays; it also republishes the map so
     * "playRetryCount" stays current.
     */
    private void countRetry(int code) {
        Integer count = retryCountMap.get(code);
        if (count != null) {
            retryCountMap.put(code, count + 1);
        } else {
            retryCountMap.put(code, 1);
        }
        PlayInfo playInfo = lessonGuide.getPlayInfo();
        if (playInfo != null) {
            playInfo.putString("playRetryCount", retryCountMap.toString());
        }
    }

    /**
     * Reads ups_ts, in seconds, from the play URL and returns whether its age is below
     * getCdnExpireTime. It returns true when the URL is empty or has no ups_ts, which blocks the
     * CDN branch. E.g. ups_ts=1000 and now=20000 give an age of 19000, which is not below 14400,
     * so the result is false.
     */
    private boolean isUrlInvalid(PlayItem item, String sessionId) {
        String playUrl = item.getPlayUrl();
        boolean invalid = true;
        if (!TextUtils.isEmpty(playUrl)) {
            Pattern pattern = Pattern.compile("[?&]ups_ts=(\\d+)&*");
            Matcher matcher = pattern.matcher(playUrl);
            if (matcher.find()) {
                String group = matcher.group(1);
                long upsTs = Long.parseLong(group);
                long currentTime = System.currentTimeMillis() / 1000;
                int expireTime = getCdnExpireTime();
                invalid = currentTime - upsTs < (long) expireTime;
                AxpLog.log(sessionId, "checkUrlInvalid invalid=" + invalid + " currentTime=" + currentTime + " ups_ts=" + upsTs + " expireTime=" + expireTime);
            }
        }
        return invalid;
    }

    /**
     * Uses strict greater-than: with the default of 5 it becomes true from the sixth counted
     * error.
     */
    public static boolean isDisable4kExceeded() {
        boolean exceeded = false;
        if (disable4kErrorCount > getConfigInt("max_disable_4k_error_count", 5)) {
            exceeded = true;
        }
        return exceeded;
    }

    /**
     * Looks the key up in "play_retry"; def is overwritten only after a successful parse, so a bad
     * value returns the passed default.
     */
    private static int getConfigInt(String key, int def) {
        try {
            String value = ConfigFetcher.getInstance().getConfig("play_retry", key, String.valueOf(def));
            def = Integer.parseInt(value);
        } catch (Throwable e) {
            AxpLog.log(null, Log.getStackTraceString(e));
        }
        return def;
    }

    /**
     * Uses >=, so with the default of 5 it is true once five H266 errors have been counted.
     */
    public static boolean isH266Exceeded() {
        boolean exceeded = false;
        if (h266ErrorCount >= getConfigInt("retry_h266_count", 5)) {
            exceeded = true;
        }
        return exceeded;
    }

    /**
     * 10Bit相关的重试逻辑
     */
    public static boolean isDisable10BitRecently(Context context) {
        // The interval is the configured days in ms, e.g. 7*24*60*60*1000 = 604800000. A stored 0
        // means it was never disabled, and a failed config parse gives an interval of 0, so the
        // result is false.
        long lastDisableTs = getSharedPreferences(context).getLong("lastDisable10BitTs", 0);
        long interval = get10BitRetryInterval() * 24 * 60 * 60 * 1000;
        return lastDisableTs != 0 && System.currentTimeMillis() - lastDisableTs < interval;
    }

    /**
     * The tag is added only when a PlayInfo exists to publish it to; the retry timestamp is set
     * whenever a tracker exists.
     */
    private void recordRetry(String tag, int code) {
        PlayInfo playInfo = lessonGuide.getPlayInfo();
        if (playInfo != null) {
            retryTags.add(tag);
            playInfo.putString("playRetry", retryTags.toString());
        }

        IPlayerTrack tracker = lessonGuide.getPlayerTrack();
        if (tracker != null) {
            tracker.putTimestamp("playRetryTs", System.currentTimeMillis());
        }
    }

    /**
     * Config value in days, default 7; returns 0 when parsing fails.
     */
    private static long get10BitRetryInterval() {
        long retryInterval = 0;
        try {
            String intervalConfig = ConfigFetcher.getInstance().getConfig("play_retry", "10bit_retry_interval_d", "7");
            retryInterval = Long.parseLong(intervalConfig);
        } catch (Throwable e) {
            AxpLog.log(null, Log.getStackTraceString(e));
        }
        return retryInterval;
    }

    /**
     * Each should* helper pairs a config key with a default code list; lists accept single codes
     * and inclusive ranges.
     */
    private boolean shouldRemove10Bit(int code) {
        return matchRetryRule(code, "is_remove_10bit_retry", "15209,15301,15560,15561");
    }

    private boolean shouldRemoveDrm(int code) {
        return matchRetryRule(code, "is_remove_drm_retry", "16005,16006,16020-16026");
    }

    private boolean shouldRemoveCmaf(int code) {
        return matchRetryRule(code, "is_remove_cmaf_retry", "11605");
    }

    private boolean shouldDisableH266(int code) {
        return matchRetryRule(code, "is_disable_h266_retry", "11221,11222,11231,11232,11233");
    }

    private boolean shouldRemoveDts(int code) {
        return matchRetryRule(code, "is_remove_dts_retry", "11090,13000");
    }

    private boolean shouldRemoveCrc64(int code) {
        return matchRetryRule(code, "is_remove_crc64_retry", "11018,11308");
    }

    private boolean shouldSoftDecode(int code) {
        return matchRetryRule(code, "is_soft_decode_retry", "16001,16002,16007,16010,16011,16012,16013,16014,16015,16016");
    }

    /**
     * Uses the "player_strategy" namespace and skips canRetry, so dumping is not limited by retry
     * counts.
     */
    private boolean shouldDumpVideo(int code) {
        return isCodeListed(code, "player_strategy", "video_dump_code", "11010-11019,11304-11307,11310-11419,13000");
    }

    /**
     * 15209 lies in the default range but is excluded so that it reaches shouldRemove10Bit, whose
     * default list contains it.
     */
    private boolean shouldRetrySurface(int code) {
        return matchRetryRule(code, "is_surface_retry", "15001,15101-15211") && code != 15209;
    }

    /**
     * -38 is fixed in code rather than configured, but it is still limited by canRetry.
     */
    private boolean shouldRetryCode38(int code) {
        return code == -38 && canRetry(code);
    }


    private boolean shouldRetryRequest(int code) {
        return matchRetryRule(code, "is_request_retry", null);
    }

    /**
     * The default covers every code from 10000 to 20000 inclusive, so retry4k takes most codes for
     * HD4K_HBR items before the narrower lists are checked.
     */
    private boolean shouldRetry4k(int code) {
        return matchRetryRule(code, "is_remove_4k_retry", "10000-20000");
    }

    /**
     * The limit is checked first, so a code over its limit never reaches the config lookup.
     */
    private boolean matchRetryRule(int code, String enableKey, String skipRetry) {
        return canRetry(code) && isCodeListed(code, "play_retry", enableKey, skipRetry);
    }

    /**
     * Splits on commas; entries containing "-" are inclusive ranges that need exactly two parts
     * ("15101-15211" matches 15150), and other entries must match exactly. Returns at the first
     * match. A null list gives false, and any parse error, such as a space or a leading minus, is
     * logged and ends the scan with false.
     */
    public static boolean isCodeListed(int curErrorCode, String nameSpace, String enableKey, String defValue) {
        try {
            String retryList = ConfigFetcher.getInstance().getConfig(nameSpace, enableKey, defValue);
            if (retryList != null) {
                List<String> list = Arrays.asList(retryList.split(","));
                if (!list.isEmpty()) {
                    for (String it : list) {
                        if (it.contains("-")) {
                            String[] range = it.split("-");
                            if (range.length == 2) {
                                int start = Integer.parseInt(range[0]);
                                int end = Integer.parseInt(range[1]);
                                if (curErrorCode >= start && curErrorCode <= end) {
                                    return true;
                                }
                            }
                        } else {
                            int ec = Integer.parseInt(it);
                            if (curErrorCode == ec) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AxpLog.log(null, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Value in seconds; falls back to 14400 when the config is empty or not all digits.
     */
    public int getCdnExpireTime() {
        String expireTime = ConfigFetcher.getInstance().getConfig("play_retry", "cdn_expire_time", "14400");
        return !TextUtils.isEmpty(expireTime) && TextUtils.isDigitsOnly(expireTime) ? Integer.parseInt(expireTime) : 14400;
    }

    /**
     * toString writes "code:count&" per entry in insertion order, e.g. 11605 once and then 16005
     * twice gives "11605:1&16005:2&". Null keys or values are skipped, and toString and clear lock
     * on the map itself.
     */
    public static class CusMap extends LinkedHashMap<Integer, Integer> {
        private CusMap() {}

        @NonNull
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            synchronized (this) {
                Set<Map.Entry<Integer, Integer>> entries = entrySet();
                for (Map.Entry<Integer, Integer> entry : entries) {
                    Integer key = entry.getKey();
                    Integer value = entry.getValue();
                    if (key != null && value != null) {
                        sb.append(entry.getKey()).append(":").append(entry.getValue()).append("&");
                    }
                }
            }
            return sb.toString();
        }

        @Override
        public void clear() {
            synchronized (this) {
                super.clear();
            }
        }
    }

    /**
     * Copy-on-write list whose toString writes each tag followed by a comma, e.g. REFRESH_UPS then
     * DISABLE_DRM gives "3,9,".
     */
    public static class CusList extends CopyOnWriteArrayList<String> {
        private CusList() {}

        @NonNull
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (String item : this) {
                sb.append(item).append(",");
            }
            return sb.toString();
        }
    }

}
