/*
 * Builds cache VV records for later reporting. startCacheVV fills a start record (event 12002) and
 * updateCacheVV fills an end record (event 12003), both kept in the shared map cacheInfoMap. Each
 * save is queued to CacheVVStore through CacheVVTaskRunner. clearCacheVV drops a record from both
 * places. sendCacheVVs runs at most once per class lifetime: it reads every stored record, clears
 * the store and reports each record through AnalyticsTracker. All public methods except
 * saveCacheVVInfo and buildCacheKey do nothing while CacheVVConfig is disabled.
 */
package com.youku.oneplayerbase.plugin.playertracker.cachevv;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.youku.analytics.AnalyticsTracker;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.oneplayerbase.plugin.playertracker.VVInfo;
import com.youku.player.util.PlayerLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheVVManager {

    /**
     * Records keyed by cache key; each is created on first use and then updated in place, so start
     * and end data written under the same key end up in one CacheVVInfo.
     */
    private static Map<String, CacheVVInfo> cacheInfoMap = new ConcurrentHashMap<>();

    /**
     * Set once sendCacheVVs gets past its config check and never reset here, so later calls return
     * at once.
     */
    private static boolean hasSentCacheVV = false;

    /**
     * Fills the end record: play time, event code 12003, player info and end-of-play arguments,
     * then queues a save.
     */
    public static void updateCacheVV(@NonNull String cacheKey, @NonNull VVInfo baseInfo, long cachePlayTime,
                                     String newPlayerInfo, @NonNull CacheVVType type) {
        if(!CacheVVConfig.isEnabled()){
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("CacheVV", "cache vv:" + cacheKey + "   , playTime:" + cachePlayTime + "   vvInfo:" + baseInfo + "  cacheVVType:" + type+"  playInfo:"+newPlayerInfo);
        }
        // The @NonNull annotations are not enforced at runtime, so nulls are still dropped here,
        // after the debug log has printed them.
        if (cacheKey == null || baseInfo == null) {
            return;
        }
        if (type == null) type = CacheVVType.UNKNOWN;
        CacheVVInfo cacheVVInfo = cacheInfoMap.get(cacheKey);
        if (cacheVVInfo == null) {
            cacheVVInfo = new CacheVVInfo();
            cacheInfoMap.put(cacheKey, cacheVVInfo);
        }
        // Play time is stored as a decimal string of milliseconds and parsed back in sendCacheVVs;
        // for example, 1234 is stored as "1234".
        cacheVVInfo.setDuration(String.valueOf(cachePlayTime));
        cacheVVInfo.setPageName(baseInfo.getVVPageName());
        cacheVVInfo.setSessionId(baseInfo.getSessionId());
        cacheVVInfo.setVid(baseInfo.getVid());
        cacheVVInfo.setCacheVVType(type);
        //收集所有可能需要的字段
        cacheVVInfo.addArgs(baseInfo.getArgs());
        cacheVVInfo.addArgs(baseInfo.getSourceArgs());
        cacheVVInfo.addArg("cacheVVType", type.getCacheCode() + "");
        cacheVVInfo.setVvEventCode(12003);
        cacheVVInfo.setPlayInfo(newPlayerInfo);
        cacheVVInfo.addArg("startplaytime", baseInfo.getStartPlayTime() + "");
        // end_play_time is added only when baseInfo's args have a non-empty
        // current_cache_progress; otherwise any earlier value in the record stays.
        String endPlayTime = "";
        Map<String, String> args = baseInfo.getArgs();
        if (args != null) {
            endPlayTime = args.get("current_cache_progress");
        }
        if (!TextUtils.isEmpty(endPlayTime)) {
            cacheVVInfo.addArg("end_play_time", endPlayTime);
        }
        saveCacheVVInfo(cacheKey, cacheVVInfo);
    }

    /**
     * Fills the start record under a key derived by buildCacheKey, so a later updateCacheVV merges
     * into this entry only if it is given that same key.
     */
    public static void startCacheVV(VVInfo baseInfo, Integer oldVVcode, CacheVVType startType) {
        if(!CacheVVConfig.isEnabled()){
            return;
        }
        if(baseInfo==null){
            return;
        }
        final String cacheKey = buildCacheKey(baseInfo);
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        if (startType == null) startType = CacheVVType.UNKNOWN;
        CacheVVInfo vvInfo = cacheInfoMap.get(cacheKey);
        if (vvInfo == null) {
            vvInfo = new CacheVVInfo();
            cacheInfoMap.put(cacheKey, vvInfo);
        }
        vvInfo.setPageName(baseInfo.getVVPageName());
        vvInfo.setSessionId(baseInfo.getSessionId());
        vvInfo.setVid(baseInfo.getVid());
        vvInfo.setCacheVVType(startType);
        vvInfo.addArgs(baseInfo.getArgs());
        vvInfo.addArgs(baseInfo.getSourceArgs());
        vvInfo.addArg("pageName", baseInfo.getVVPageName());
        // play_codes is added only when a previous event code is supplied.
        if (oldVVcode != null) {
            vvInfo.addArg("play_codes", oldVVcode+"");
        }
        vvInfo.addArg("cacheVVType", startType.getCacheCode() + "");
        vvInfo.setVvEventCode(12002);
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("CacheVV", "cache start vv info:" + baseInfo + "startType:" + vvInfo);
        }
        saveCacheVVInfo(cacheKey, vvInfo);
    }

    /**
     * 异步保存缓存的VV信息
     */
    public static void saveCacheVVInfo(String cacheKey, CacheVVInfo cacheVVInfo) {
        if (TextUtils.isEmpty(cacheKey) || cacheVVInfo == null) {
            return;
        }
        // The task is given the same CacheVVInfo object that stays in cacheInfoMap, so the store
        // receives any changes made to it before the task runs.
        CacheVVTaskRunner.runTask("cache_vv_cache_task", TaskType.IO, Priority.LOW, new Runnable() {
            @Override
            public void run() {
                PlayerLog.loge("CacheVV", "cache vv session:" + cacheKey);
                CacheVVStore.getInstance().cache(cacheKey, cacheVVInfo);
            }
        });
    }

    public static void clearCacheVV(String sessionId, VVInfo baseInfo) {
        if(!CacheVVConfig.isEnabled()){
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("CacheVV", "clearCacheVV:" + sessionId + "   vvInfo" + baseInfo);
        }
        // The in-memory entry is removed at once, while the store removal runs later on the task
        // runner.
        cacheInfoMap.remove(sessionId);
        CacheVVTaskRunner.runTask("cache_vv_clear_task", TaskType.IO, Priority.LOW, new Runnable() {
            @Override
            public void run() {
                PlayerLog.loge("CacheVV", "clear cache vv key:" + sessionId);
                CacheVVStore.getInstance().removeCache(sessionId);
            }
        });
    }

    public static void sendCacheVVs() {
        if (!CacheVVConfig.isEnabled()) {
            return;
        }
        if (hasSentCacheVV) {
            return;
        }
        // The flag is set before the task is queued, so a second call that arrives while the first
        // send is still pending does not queue another one.
        hasSentCacheVV = true;
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("CacheVV", "check send cache vv, mHasSendCacheVV:" + hasSentCacheVV);
        }
        CacheVVTaskRunner.runTask("cache_vv_send_task", TaskType.IO, Priority.LOW, new Runnable() {
            @Override
            public void run() {
                List<CacheVVInfo> cachedInfos = CacheVVStore.getInstance().getCachedInfos();
                // The store is cleared right after it is read, before any event is sent, so these
                // records are never sent again even if reporting one of them fails.
                CacheVVStore.getInstance().clearAll();
                if (cachedInfos == null) {
                    return;
                }
                for (CacheVVInfo vvInfo : cachedInfos) {
                    if (AppInfoProvider2.isDebuggable()) {
                        Log.d("CacheVV", "---------send cache vv item :" + vvInfo);
                    }
                    if (vvInfo == null) continue;
                    PlayerLog.loge("CacheVV", "send cache vv item," + vvInfo.getTlogString());
                    switch (vvInfo.getVvEventCode()) {
                        case 12002:
                            // When start reporting is disabled, start records are dropped, because
                            // the store has already been cleared.
                            if (CacheVVConfig.isVvStartEnabled()) {
                                Map<String, String> startArgs = vvInfo.getArgs();
                                // A playtrigger of "-1" (compared case-insensitively) suppresses
                                // the event for both start and end records.
                                if (startArgs != null && "-1".equalsIgnoreCase(startArgs.get("playtrigger"))) {
                                    continue;
                                }
                                AnalyticsTracker.utCustomEvent(vvInfo.getPageName(), 12002,
                                        vvInfo.getVid(), vvInfo.getSessionId(), "", vvInfo.getArgs());
                            }
                            break;
                        case 12003:
                            // End records without a vid are skipped.
                            if (TextUtils.isEmpty(vvInfo.getVid()))
                                continue;
                            Map<String, String> endArgs = vvInfo.getArgs();
                            if (endArgs != null && "-1".equalsIgnoreCase(endArgs.get("playtrigger"))) {
                                continue;
                            }
                            String playInfo=vvInfo.getPlayInfo();
                            // The player info is only a fallback: it is added as newplayerinfo
                            // only when the args lack that key.
                            if (endArgs != null && !endArgs.containsKey("newplayerinfo")
                                    && !TextUtils.isEmpty(playInfo)) {
                                endArgs.put("newplayerinfo",playInfo);
                            }
                            String playSeconds;
                            try {
                                final String duration = vvInfo.getDuration();
                                long t = Long.parseLong(duration);
                                // The value is converted from milliseconds to seconds and capped
                                // at 60000 seconds. For example, a duration of "1234" gives 1.234,
                                // formatted as "1.23". A null or non-numeric duration falls into
                                // the catch and gives "0".
                                playSeconds = String.format(Locale.CHINA, "%.2f", Math.min(t / 1000f, 60 * 1000f));
                            } catch (Exception e) {
                                e.printStackTrace();
                                playSeconds = "0";
                            }
                            // If the record has no args, a fresh map still carries the person_info
                            // fields.
                            if (endArgs == null) endArgs = new HashMap<>();
                            endArgs.put("person_info_id", "18");
                            endArgs.put("person_info_detail", "");
                            AnalyticsTracker.utCustomEvent(
                                    vvInfo.getPageName(),
                                    12003,
                                    vvInfo.getVid(),
                                    vvInfo.getSessionId(),
                                    playSeconds, endArgs);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Returns "" for null, which callers treat as "no key". Otherwise it returns the decimal
     * string of baseInfo.hashCode(), so the key follows however VVInfo defines hashCode.
     */
    public static String buildCacheKey(VVInfo baseInfo) {
        if (baseInfo == null) return "";
        return String.valueOf(baseInfo.hashCode());
    }
}
