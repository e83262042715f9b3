/*
 * Keeps fetched play-info responses in an in-memory map keyed by a cache key, can mirror non-live
 * ones to a PlayInfoCache remote store, and answers lookups by checking type, expiry, error codes
 * and the current user. saveResponse and saveResponses choose the key from the request mode (video
 * id for MULTIGET, the key inside the UPS data for QGET, the request key for NORMAL and for live),
 * stamp the user query and expire time, and store the response. getResponseChecked and
 * hasValidResponse read the local map first, fall back to the remote store and then validate the
 * entry; getResponseChecked also reports the reason for a miss through ResultCode, using the QGET
 * progress kept in qGetStates. A separate LRU holds pending request objects by key, and when
 * user-change clearing is on, a login or logout drops QGET and NORMAL entries.
 */
package com.youku.playerservice.axp.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.axp.playinfo.request.mock.MockTask;
import com.youku.playerservice.engine.account.UserSession;
import com.youku.playerservice.axp.utils.ApsUtil;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.usercenter.passport.api.IPassportListener;
import com.youku.usercenter.passport.api.Passport;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily created singleton. The methods that touch the response map are synchronized on the
 * instance, while the request LRU and qGetStates rely on LruCache's own locking.
 */
public class PlayInfoCacheManager {
    /**
     * When AndroidInstantRuntime.support reports a replacement for a method's id, each method
     * passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile PlayInfoCacheManager instance;

    /**
     * Local response store, wrapped by Collections.synchronizedMap so that single get and put
     * calls are synchronized.
     */
    private Map<String, PlayInfoResponse> responseCache = Collections.synchronizedMap(new LimitedLinkedHashMap());
    /**
     * Expire times are read once from config in seconds and converted to milliseconds; for example
     * 300 s becomes 300000 ms, which is later compared against now minus getCreateTime().
     */
    private long liveExpireMs = ApsUtil.getLiveCacheExpireSeconds() * 1000L;
    private long upsExpireMs = ApsUtil.getUpsCacheExpireSeconds() * 1000L;

    /**
     * Pending request objects keyed by md5, capped at 100 entries; takeRequest removes the entry
     * on read, so each stored request is handed out at most once.
     */
    private final LruCache<String, IPlayInfoRequest> requestCache = new LruCache<>(100);
    /**
     * QGET progress per cache key, capped at 1000 entries, which getResponseChecked turns into a
     * result code on a miss; the least recently used states are evicted first.
     */
    private final LruCache<String, QGetState> qGetStates = new LruCache<>(1000);
    /**
     * Expiry for responses saved in MULTIGET mode, kept separate from upsExpireMs so batch results
     * can live for a different time.
     */
    private long multiGetExpireMs = ApsUtil.getMultiGetCacheExpireSeconds() * 1000L;
    /**
     * Null until createRemoteCache first runs with a non-null context and reads the remote-cache
     * switch; after that it stays fixed for the life of the singleton.
     */
    private Boolean cacheEnabled;

    /**
     * Getting the context may throw, and that is swallowed. The login listener is registered only
     * when user-change clearing is on, a context was obtained and the AppUtils family check
     * accepts it.
     */
    private PlayInfoCacheManager() {
        Context context = null;
        try {
            context = AppInfoProvider2.getAppContext();
        } catch (Throwable e) {

        }
        // 用户变化时清除缓存
        if (ApsUtil.isClearCacheOnUserChangeEnabled()) {
            if (context != null) {
                if (AppUtils.isYoukuFamily(context)) {
                    registerLoginListener();
                }

            }
        }
    }

    /**
     * Double-checked locking: the unlocked null check avoids taking the class lock once the
     * instance exists.
     */
    public static PlayInfoCacheManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4398")) {
            return (PlayInfoCacheManager) ipChange.ipc$dispatch("4398", new Object[0]);
        } else if (instance == null) {
            synchronized (PlayInfoCacheManager.class) {
                if (instance == null) {
                    instance = new PlayInfoCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created lazily by createRemoteCache and never reset; every remote read, write or delete is
     * skipped while it is null.
     */
    private PlayInfoCache remoteCache;

    /**
     * Stores one response. Nothing is stored when caching is off, when the response or its UPS
     * data is null, when fallback data is present, or when the video info has trial data.
     */
    public synchronized void saveResponse(Context context, PlayInfoResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4492")) {
            ipChange.ipc$dispatch("4492", new Object[]{this, context, response});
            return;
        } else if (!ApsUtil.isPlayInfoCacheEnabled()) {
            return;
        }
        if (response == null
                || response.getUpsData() == null
                || response.getFallbackData() != null) {
            return;
        }
        VideoInfo videoInfo = response.getUpsData().getVideoInfo();
        if (videoInfo != null && videoInfo.getTrial() != null) {
            return;
        }
        // Replaces a null map so the puts below cannot fail.
        if (responseCache == null) {
            responseCache = new ConcurrentHashMap<>();
        }
        String cacheKey = "";
        // Live responses are keyed by the request key and get liveExpireMs. They stay local and
        // are never written to the remote cache.
        if (response.getPlayInfoType() == PlayDefinition.PlayInfoType.LIVE) {
            if (!ApsUtil.isLiveCacheEnabled()) {
                return;
            }
            cacheKey = response.getPlayParams().getParams().getRequestKey();
            if (TextUtils.isEmpty(cacheKey)) {
                return;
            }
            response.setCacheKey(cacheKey);
            response.setExpireTime(liveExpireMs);
            responseCache.put(cacheKey, response);
        } else {//ups
            // The key depends on the mode: MULTIGET uses the video id, QGET the key inside the UPS
            // data and NORMAL the request key. Any other mode leaves the key empty, so the
            // response is not stored.
            if (response.getRequestMode() == PlayInfoResponse.RequestMode.MULTIGET) {
                cacheKey = response.getVideoId();
            } else if (response.getRequestMode() == PlayInfoResponse.RequestMode.QGET) {
                cacheKey = response.getUpsData().getCacheKey();
            } else if (response.getRequestMode() == PlayInfoResponse.RequestMode.NORMAL) {
                cacheKey = response.getPlayParams().getParams().getRequestKey();
            }
            if (TextUtils.isEmpty(cacheKey)) {
                return;
            }
            response.setCacheKey(cacheKey);

            // Records which user the response was fetched for, for example
            // "isVip=1&isLogin=1&userId=123". A later QGET or NORMAL read under a different user
            // therefore misses.
            String query = buildUserQuery(context);
            response.setUserQuery(query);

            // Only UPS responses get an expire time here; other non-live types keep the expire
            // time they already carry.
            if (response.getPlayInfoType() == PlayDefinition.PlayInfoType.UPS) {
                if (response.getRequestMode() == PlayInfoResponse.RequestMode.MULTIGET) {
                    response.setExpireTime(multiGetExpireMs);
                } else {
                    response.setExpireTime(upsExpireMs);
                }
            }
            // A response saved under an existing key replaces the older one without any error-code
            // check, unlike saveResponses.
            responseCache.put(cacheKey, response);
            // 保存远程缓存
            if (cacheEnabled == null) {
                initRemoteCache(context);
            }
            if (cacheEnabled != null && cacheEnabled && remoteCache != null) {
                String playerSource = "";
                if (response.getPlayParams() != null && response.getPlayParams().getParams() != null) {
                    playerSource = response.getPlayParams().getParams().getString("playerSource");
                }
                // Only playerSource is passed as extra data, and it stays empty when the response
                // has no params.
                Map<String, String> pMap = new ArrayMap<>();
                pMap.put("playerSource", playerSource);
                remoteCache.saveResponse(response, pMap, null);
            }
        }
    }

    /**
     * 保存批量请求返回的结果
     */
    public synchronized void saveResponses(Context context, List<PlayInfoResponse> responses) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4495")) {
            ipChange.ipc$dispatch("4495", new Object[]{this, context, responses});
            return;
        } else if (!ApsUtil.isPlayInfoCacheEnabled()) {
            return;
        }
        if (responses == null || responses.size() == 0) {
            return;
        }
        // Live entries are skipped. Each UPS entry gets its key as in saveResponse, but there is
        // no check here for fallback or trial data.
        for (PlayInfoResponse response : responses) {
            if (response.getPlayInfoType() == PlayDefinition.PlayInfoType.LIVE) {
                continue;
            } else {//ups
                String cacheKey = "";
                if (response.getRequestMode() == PlayInfoResponse.RequestMode.MULTIGET) {
                    cacheKey = response.getVideoId();
                } else if (response.getRequestMode() == PlayInfoResponse.RequestMode.QGET) {
                    cacheKey = response.getUpsData().getCacheKey();
                } else if (response.getRequestMode() == PlayInfoResponse.RequestMode.NORMAL) {
                    cacheKey = response.getPlayParams().getParams().getRequestKey();
                }
                if (TextUtils.isEmpty(cacheKey)) {
                    continue;
                }
                // The key is marked FINISH before the store. If the store is refused below, FINISH
                // remains, so a later miss reports -9; a successful store removes the state at
                // 214.
                qGetStates.put(cacheKey, QGetState.FINISH);
                response.setCacheKey(cacheKey);
                if (responseCache == null) {
                    responseCache = new ConcurrentHashMap<>();
                }

                String query = buildUserQuery(context);
                response.setUserQuery(query);

                if (response.getPlayInfoType() == PlayDefinition.PlayInfoType.UPS) {
                    if (response.getRequestMode() == PlayInfoResponse.RequestMode.MULTIGET) {
                        response.setExpireTime(multiGetExpireMs);
                    } else {
                        response.setExpireTime(upsExpireMs);
                    }
                }

                // An existing error response is kept when the new one also has a non-zero error
                // code, so old "-1" and new "-2" keeps the old entry. A new response with an empty
                // or "0" code always replaces it.
                if (responseCache.containsKey(cacheKey)) {
                    PlayInfoResponse oldResponse = responseCache.get(cacheKey);
                    if (oldResponse.getUpsData() != null
                            && !TextUtils.isEmpty(oldResponse.getUpsData().getErrorCode())
                            && !"0".equals(oldResponse.getUpsData().getErrorCode())
                            && response.getUpsData() != null
                            && !TextUtils.isEmpty(response.getUpsData().getErrorCode())
                            && !"0".equals(response.getUpsData().getErrorCode())) {
                        // 已有缓存和新结果都带错误码时，不覆盖
                        AxpLogger.e("CacheManager-Minset", cacheKey + " cache not cover with error code " + response.getUpsData().getErrorCode());
                        // The state stays FINISH for this key, so a miss on it reports -9.
                        continue;
                    }
                }

                // Removing the QGET state means a later miss on this key reports -1 rather than a
                // QGET code.
                responseCache.put(cacheKey, response);
                qGetStates.remove(cacheKey);
            }
        }

        // 保存远程缓存
        if (cacheEnabled == null) {
            initRemoteCache(context);
        }

        // The whole input list is passed to the remote cache, not only the entries stored locally
        // above.
        if (cacheEnabled != null && cacheEnabled && remoteCache != null) {
            remoteCache.saveResponses(responses, null, null);
        }
    }

    /**
     * Builds "isVip=<0|1>&isLogin=<0|1>&userId=<uid>" from UserSession. QGET and NORMAL reads
     * compare it with the saved value by exact string equality, and a null uid is appended as
     * "null".
     */
    private String buildUserQuery(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4393")) {
            return (String) ipChange.ipc$dispatch("4393", new Object[]{this, context});
        }
        String isVip = UserSession.isVip() ? "1" : "0";
        String isLogin = !UserSession.isLogin() ? "0" : "1";
        String uid = UserSession.getUserId();
        StringBuffer sb = new StringBuffer("isVip=");
        sb.append(isVip).append("&isLogin=").append(isLogin).append("&userId=").append(uid);
        return sb.toString();
    }

    /**
     * Removes and returns the request, so a second call with the same key returns null.
     */
    public IPlayInfoRequest takeRequest(String md5) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4424")) {
            return (IPlayInfoRequest) ipChange.ipc$dispatch("4424", new Object[]{this, md5});
        }
        if (AxpLogger.DEBUG) {
            AxpLogger.d("PlayInfoRequestCache", "获取Request key=" + md5 + " size=" + requestCache.size());
        }
        return requestCache.remove(md5);
    }

    /**
     * A null request clears the key instead of being stored, because LruCache rejects null values.
     */
    public void putRequest(String md5, IPlayInfoRequest playInfoRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4530")) {
            ipChange.ipc$dispatch("4530", new Object[]{this, md5, playInfoRequest});
            return;
        } else if (playInfoRequest != null) {
            requestCache.put(md5, playInfoRequest);
        } else {
            requestCache.remove(md5);
        }
        if (AxpLogger.DEBUG) {
            AxpLogger.d("PlayInfoRequestCache", (playInfoRequest != null ? "设置" : "清理") + "Request key=" + md5 + " size=" + requestCache.size());
        }
    }

    /**
     * Lookup that discards the result code and never removes the entry.
     */
    public synchronized PlayInfoResponse getResponse(Context context, PlayDefinition.PlayInfoType playInfoType, String cacheKey, String playerSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4437")) {
            return (PlayInfoResponse) ipChange.ipc$dispatch("4437", new Object[]{this, context, playInfoType, cacheKey, playerSource});
        }
        ResultCode rc = new ResultCode();
        PlayInfoResponse res = getResponseChecked(context, playInfoType, cacheKey, playerSource, rc, false);
        return res;
    }

    /**
     * Returns a usable cached response or null, and writes the reason for a null into rc: -4
     * caching off, -5 empty key, -1 nothing cached, -7 to -13 a QGET state, -2 expired, -3 user
     * mismatch, or the stored UPS error code. With removeAfterUse the entry is deleted locally and
     * remotely as soon as its type matches, whether or not it is then returned.
     */
    public synchronized PlayInfoResponse getResponseChecked(Context context, PlayDefinition.PlayInfoType playInfoType, String cacheKey, String playerSource,
                                                            @NonNull ResultCode rc, boolean removeAfterUse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4450")) {
            return (PlayInfoResponse) ipChange.ipc$dispatch("4450", new Object[]{this, context, playInfoType, cacheKey, playerSource, rc, Boolean.valueOf(removeAfterUse)});
        } else if (!ApsUtil.isPlayInfoCacheEnabled()) {
            rc.code = "-4";
            return null;
        }
        if (TextUtils.isEmpty(cacheKey)) {
            rc.code = "-5";
            return null;
        }
        // With mock enabled every lookup misses and rc is left unchanged.
        boolean mockEnabled = MockTask.isMockEnabled(context);
        if (mockEnabled) {
            return null;
        }

        // A null map is replaced and the call misses without setting rc.
        if (responseCache == null) {
            responseCache = new ConcurrentHashMap<>();
            return null;
        }
        PlayInfoResponse response = responseCache.get(cacheKey);
        if (response == null) {
            // Only UPS lookups ask the remote cache. The user query is sent as the cookie value
            // and the type as playType.
            if (playInfoType == PlayDefinition.PlayInfoType.UPS) {//本地缓存没有，去远程缓存取
                if (cacheEnabled == null) {
                    initRemoteCache(context);
                }
                if (cacheEnabled != null && cacheEnabled && remoteCache != null) {
                    Map<String, String> sMap = new ArrayMap<>();
                    String query = buildUserQuery(context);
                    sMap.put("cookie", query);


                    Map<String, String> pMap = new ArrayMap<>();
                    if (playInfoType != null) {
                        pMap.put("playType", playInfoType.toString());
                    }
                    response = remoteCache.getCachedPlayInfo(cacheKey, pMap, sMap);
                }
            }
            if (response == null) {
                // When nothing is found, the QGET state for the key explains why. For example
                // RUNNING gives -7, so callers can tell a pending request from a plain miss (-1).
                QGetState qGetState = qGetStates.get(cacheKey);
                if (qGetState != null) {
                    switch (qGetState) {
                        case RUNNING:
                            rc.code = "-7";
                            rc.note = "QGet请求还在进行中";
                            break;
                        case FINISH:
                            rc.code = "-9";
                            rc.note = "QGet请求已经结束，但没有save response";
                            break;
                        case EXCEPTION:
                            rc.code = "-8";
                            rc.note = "QGet请求发成exception";
                            break;
                        case REMOVED:
                            rc.code = "-10";
                            rc.note = "QGet请求response已经被移除，但没有发起新的请求。但没有发起新的请求，如果有新的请求，应该是running才对。";
                            break;
                        case SENTINEL://单位时间内，不可以重复请求qget
                            rc.code = "-12";
                            rc.note = "单位时间内，不可以重复请求qget";
                            break;
                        case PARAMS_ERROR:
                            rc.code = "-11";
                            rc.note = "spm参数为空";
                            break;
                        case SPM_LIMIT:
                            rc.code = "-13";
                            rc.note = "spm访问受限";
                            break;
                        default:
                            break;
                    }
                } else {
                    rc.code = "-1";
                    rc.note = "没有缓存数据可以取";
                }

                return null;
            }
        }
        //根据类型判断，然后cacheKey，拼装后的字符串等，对取到的缓存进行判断
        if (response.getPlayInfoType() == playInfoType) {
            if (removeAfterUse) {
                //取完删除
                removeResponse(cacheKey);
            }

            //根据播放类型去做判断
            if (playInfoType == PlayDefinition.PlayInfoType.LIVE) {
                if (!ApsUtil.isLiveCacheEnabled()) {
                    return null;
                }

                // For live, an expire time of 0 counts as a miss and falls through to null.
                // Otherwise the entry is valid while its age is at most the expire time: created
                // 10000 ms ago with 60000 ms expiry it is returned, at 70000 ms it gives -2.
                long now = System.currentTimeMillis();
                long time = now - response.getCreateTime();
                if (response.getExpireTime() == 0L) {
                    //时效为0，不命中
                } else {
                    if (response.getExpireTime() < time) {
                        //已经过期
                        rc.code = "-2";
                        return null;
                    } else {
                        return response;
                    }
                }
            } else {//UPS，错误码存在的，不使用缓存
                // A stored UPS error is reported through rc's code and note instead of being
                // returned as data.
                if (response.getUpsData() != null
                        && !TextUtils.isEmpty(response.getUpsData().getErrorCode())
                        && !"0".equals(response.getUpsData().getErrorCode())) {
                    //已 get 到错误码，直接返回
                    rc.code = response.getUpsData().getErrorCode();
                    rc.note = response.getUpsData().getErrorNote();
                    return null;
                }

                long now = System.currentTimeMillis();
                long time = now - response.getCreateTime();
                // For UPS, 0 means no expiry and leaves freshness to the caller. An expired entry
                // is deleted here unless removeAfterUse already deleted it.
                if (response.getExpireTime() == 0L) {
                    //时效为0，命中为时间无限，外部判断
                } else {
                    if (response.getExpireTime() < time) {
                        if (!removeAfterUse) {
                            removeResponse(cacheKey);
                        }
                        //已经过期
                        rc.code = "-2";
                        return null;
                    }
                }

                // A MULTIGET hit needs only the per-source switch. QGET and NORMAL also need the
                // saved user query to equal the current one, so a login change turns a hit into
                // -3. If the mode's switch is off, the call returns null with rc unchanged.
                if (response.getRequestMode() == PlayInfoResponse.RequestMode.MULTIGET && ApsUtil.isMultiGetCacheEnabled(playerSource)) {
                    return response;
                }
                if (response.getRequestMode() == PlayInfoResponse.RequestMode.QGET && ApsUtil.isQGetCacheEnabled(playerSource)) {
                    if (!TextUtils.isEmpty(response.getUserQuery())) {
                        String query = buildUserQuery(context);
                        if (query.equals(response.getUserQuery())) {
                            return response;
                        }
                    }
                    rc.code = "-3";
                    rc.note = "ups参数不一致";
                }
                if (response.getRequestMode() == PlayInfoResponse.RequestMode.NORMAL && ApsUtil.isNormalCacheEnabled(playerSource)) {
                    if (!TextUtils.isEmpty(response.getUserQuery())) {
                        String query = buildUserQuery(context);
                        if (query.equals(response.getUserQuery())) {
                            return response;
                        }
                    }
                    rc.code = "-3";
                    rc.note = "ups参数不一致";
                }
            }
        }
        return null;
    }

    /**
     * Applies the getResponseChecked checks for UPS to any matching type, including live, and
     * returns true instead of the response. It sets no result code, removes nothing and does not
     * consult mock mode.
     */
    public synchronized boolean hasValidResponse(Context context, PlayDefinition.PlayInfoType playInfoType, String cacheKey, String playerSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4373")) {
            return ((Boolean) ipChange.ipc$dispatch("4373", new Object[]{this, context, playInfoType, cacheKey, playerSource})).booleanValue();
        } else if (!ApsUtil.isPlayInfoCacheEnabled()) {
            return false;
        }

        if (responseCache == null) {
            responseCache = new ConcurrentHashMap<>();
            return false;
        }
        PlayInfoResponse response = responseCache.get(cacheKey);
        if (response == null) {

            if (cacheEnabled == null) {
                initRemoteCache(context);
            }
            // Unlike getResponseChecked, the remote cache is asked for any type, and playerSource
            // is added to the extra data when it is given.
            if (cacheEnabled != null && cacheEnabled && remoteCache != null) {
                Map<String, String> sMap = new ArrayMap<>();
                String query = buildUserQuery(context);
                sMap.put("cookie", query);
                Map<String, String> pMap = new ArrayMap<>();
                if (playInfoType != null) {
                    pMap.put("playType", playInfoType.toString());
                }
                if (playerSource != null) {
                    pMap.put("playerSource", playerSource);
                }
                response = remoteCache.getCachedPlayInfo(cacheKey, pMap, sMap);
            }

            if (response == null) {
                return false;
            }
        }
        //根据类型判断，然后cacheKey，拼装后的字符串等，对取到的缓存进行判断
        if (response.getPlayInfoType() == playInfoType) {

            {//错误码存在的，不使用缓存

                if (response.getUpsData() != null
                        && !TextUtils.isEmpty(response.getUpsData().getErrorCode())
                        && !"0".equals(response.getUpsData().getErrorCode())) {
                    //已 get 到错误码，直接返回

                    return false;
                }

                long now = System.currentTimeMillis();
                long time = now - response.getCreateTime();
                // 0 means no expiry here as well. An expired entry is reported as invalid but left
                // in place.
                if (response.getExpireTime() == 0L) {
                    //时效为0，命中为时间无限，外部判断
                } else {
                    if (response.getExpireTime() < time) {

                        //已经过期
                        return false;
                    }
                }
                if (response.getRequestMode() == PlayInfoResponse.RequestMode.MULTIGET && ApsUtil.isMultiGetCacheEnabled(playerSource)) {
                    return true;
                }
                if (response.getRequestMode() == PlayInfoResponse.RequestMode.QGET && ApsUtil.isQGetCacheEnabled(playerSource)) {
                    if (!TextUtils.isEmpty(response.getUserQuery())) {
                        String query = buildUserQuery(context);
                        if (query.equals(response.getUserQuery())) {
                            return true;
                        }
                    }
                }
                if (response.getRequestMode() == PlayInfoResponse.RequestMode.NORMAL && ApsUtil.isNormalCacheEnabled(playerSource)) {
                    if (!TextUtils.isEmpty(response.getUserQuery())) {
                        String query = buildUserQuery(context);
                        if (query.equals(response.getUserQuery())) {
                            return true;
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * Deletes each local entry of the given mode and marks its key REMOVED, so a later miss
     * reports -10 until another state is set. The remote cache is not touched.
     */
    public synchronized void removeResponsesByMode(PlayInfoResponse.RequestMode modeCacheQget) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4489")) {
            ipChange.ipc$dispatch("4489", new Object[]{this, modeCacheQget});
            return;
        } else if (responseCache != null && responseCache.size() > 0) {
            Iterator<Map.Entry<String, PlayInfoResponse>> iterator = responseCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PlayInfoResponse> entry = iterator.next();
                if (entry.getValue().getRequestMode() == modeCacheQget) {
                    iterator.remove();
                    qGetStates.put(entry.getKey(), QGetState.REMOVED);
                }
            }
        }
    }

    /**
     * Drops pending requests and the QGET and NORMAL responses, while MULTIGET and live entries
     * remain.
     */
    public synchronized void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4459")) {
            ipChange.ipc$dispatch("4459", new Object[]{this});
            return;
        }
        if (requestCache != null) {
            requestCache.evictAll();
        }
        //清除QGET和NORMAL模式的缓存
        removeResponsesByMode(PlayInfoResponse.RequestMode.QGET);
        removeResponsesByMode(PlayInfoResponse.RequestMode.NORMAL);
    }

    /**
     * Deletes the entry locally and, if the remote cache exists, remotely too.
     */
    private synchronized void removeResponse(String cacheKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4457")) {
            ipChange.ipc$dispatch("4457", new Object[]{this, cacheKey});
            return;
        } else if (responseCache != null) {
            responseCache.remove(cacheKey);
        }
        if (remoteCache != null) {
            remoteCache.deleteCache2(cacheKey);
        }
    }

    public void initRemoteCache(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4427")) {
            ipChange.ipc$dispatch("4427", new Object[]{this, context});
            return;
        }
        createRemoteCache(context);
    }

    /**
     * Reads the remote switch the first time it runs with a non-null context. When the switch is
     * off, remoteCache stays null; otherwise it is created once under this instance's lock.
     */
    private void createRemoteCache(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4431")) {
            ipChange.ipc$dispatch("4431", new Object[]{this, context});
            return;
        } else if (context == null) {
            return;
        }
        if (cacheEnabled == null) {
            cacheEnabled = ApsUtil.isRemoteCacheEnabled();
        }
        if (cacheEnabled != null && !cacheEnabled) {
            return;
        }
        if (remoteCache == null) {
            synchronized (this) {
                if (remoteCache == null) {
                    remoteCache = new PlayInfoCache(context);
                }
            }
        }
    }

    /**
     * Stores a QGET state that getResponseChecked turns into a result code on a miss. A null key
     * or state would make LruCache throw.
     */
    public void setQGetState(String cacheKey, QGetState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4532")) {
            ipChange.ipc$dispatch("4532", new Object[]{this, cacheKey, state});
        } else {
            qGetStates.put(cacheKey, state);
        }
    }

    /**
     * Clears QGET and NORMAL responses, pending requests and the lianBo entries, then stores the
     * current encrypted ytid (empty if null) under videoInfoCache2uid so the next start can
     * compare it. Any exception is printed and swallowed.
     */
    private void clearCacheOnUserChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4463")) {
            ipChange.ipc$dispatch("4463", new Object[]{this});
            return;
        }
        try {
            clearAll();
            if (requestCache != null) {
                requestCache.evictAll();
            }
            // 清除lianBoCache记录
            CacheEntryManager.getInstance().clearCache(AppInfoProvider2.getAppContext(), "lianBo");
            String ytid = Passport.getEncryptedYtId();
            String preId = ytid == null ? "" : ytid;

            com.youku.middlewareservice.provider.kvdata.KvDataProvider.savePreference("videoInfoCache2uid", preId);
            Log.e("axp_cache", "clear");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At start the stored id is compared with the current one, which is empty when logged out, and
     * a mismatch clears the caches. For example, stored "" and a logged-in id clears them. After
     * that, login and logout events clear again, while the cookie, token and expire-logout
     * callbacks only dispatch.
     */
    private void registerLoginListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4435")) {
            ipChange.ipc$dispatch("4435", new Object[]{this});
            return;
        }
        try {
            // 如果初始化的时候是不同uid，清除缓存
            String preUid = com.youku.middlewareservice.provider.kvdata.KvDataProvider.getPreferenceString("videoInfoCache2uid", "");
            String ytid = Passport.isLogin() ? Passport.getEncryptedYtId() : "";
            if (!TextUtils.equals(preUid, ytid != null ? ytid : "")) {
                clearCacheOnUserChange();
            }
            Passport.registerListener(new IPassportListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onUserLogin() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4306")) {
                        ipChange.ipc$dispatch("4306", new Object[]{this});
                        return;
                    }
                    clearCacheOnUserChange();
                }

                @Override
                public void onUserLogout() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4309")) {
                        ipChange.ipc$dispatch("4309", new Object[]{this});
                        return;
                    }
                    clearCacheOnUserChange();
                }

                @Override
                public void onCookieRefreshed(String newCookie) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "4300")) {

                    } else {
                        ipChange.ipc$dispatch("4300", new Object[]{this, newCookie});
                    }

                }

                @Override
                public void onExpireLogout() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "4301")) {

                    } else {
                        ipChange.ipc$dispatch("4301", new Object[]{this});
                    }

                }

                @Override
                public void onTokenRefreshed(String newToken) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "4304")) {

                    } else {
                        ipChange.ipc$dispatch("4304", new Object[]{this, newToken});
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
