/*
 * Stores play-info responses in a local database through the DAO from LocalCache and rebuilds
 * PlayInfoResponse objects from it. On save, buildUpsCacheData picks a cache form (1 live, 2
 * simple video info, 3 url info for non-NORMAL request modes, 4 url info for NORMAL), records it
 * as upsCacheForm in the row's extra-data JSON and sets the expiry to request time plus TTL. On
 * read, findCacheData takes the first row the DAO returns for the video id and current time and
 * checks request mode, play type and extra parameters. toPlayInfoResponse then rebuilds a response
 * by form. Storage errors are caught and become false, null or nothing.
 */
package com.youku.playerservice.axp.cache;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.cache.local.LocalCache;
import com.youku.playerservice.axp.cache.local.db.entity.UpsCacheData;
import com.youku.playerservice.playinfo.PlayInfoLiveResponse;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.playinfo.UrlPlayInfo;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.playerservice.axp.utils.ApsUtil;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.upsplayer.ParseResult;
import com.youku.upsplayer.module.SimpleVideoInfo;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayInfoCache {

    /**
     * Static hook checked at the top of each method: when AndroidInstantRuntime reports support
     * for the method's string id, the call goes to ipc$dispatch with this and the arguments, and
     * that result replaces the body.
     */
    private static transient IpChange $ipChange;

    /**
     * The context is optional: with null nothing is initialised, and any Throwable during set-up
     * is swallowed, so construction itself never throws.
     */
    public PlayInfoCache(Context context) {
        if (context != null) {
            try {
                // Climbs through getApplicationContext until an Application is reached, so
                // LocalCache is initialised with the application context rather than the caller's
                // context.
                while (!(context instanceof Application)) {
                    context = context.getApplicationContext();
                }
                LocalCache.init(context);
                // Each construction purges rows that have expired by now, using the same
                // millisecond clock that findCacheData passes to the lookup.
                LocalCache.getInstance().getUpsCacheDao().deleteExpiredCache(System.currentTimeMillis());
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Save ups responses to local database.
     *
     * @param mResponses       The mResponses to save.
     * @param mRequestParams   The request parameters.
     * @param mExtraParameters The extra parameters.
     * @return True for success , false for fail.
     */
    public boolean saveResponses(List<PlayInfoResponse> mResponses, Map<String, String> mRequestParams,
                                 Map<String, String> mExtraParameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3704")) {
            return ((Boolean) ipChange
                    .ipc$dispatch("3704", new Object[]{this, mResponses, mRequestParams, mExtraParameters}))
                    .booleanValue();
        }
        if (mResponses == null || mResponses.size() == 0) {
            return false;
        }
        try {
            ArrayList<UpsCacheData> upsCacheDataList = new ArrayList<>();
            // Responses rejected by buildUpsCacheData are skipped silently, so true only means the
            // insert call did not throw, even when the list passed to it is empty.
            for (PlayInfoResponse response : mResponses) {
                UpsCacheData upsCacheData = buildUpsCacheData(response, mRequestParams, mExtraParameters);
                if (upsCacheData != null) {
                    if (AxpLogger.DEBUG) {
                        Log.e("AXP_LOCAL", "" + upsCacheData.toString());
                    }
                    upsCacheDataList.add(upsCacheData);
                }
            }
            LocalCache.getInstance().getUpsCacheDao().insertUpsCacheData(upsCacheDataList);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Save ups response into local database.
     *
     * @param mResponse        The response to save.
     * @param params           The request parameters.
     * @param mExtraParameters The extra parameters.
     * @return True for success , false for fail.
     */
    public boolean saveResponse(PlayInfoResponse mResponse, Map<String, String> params,
                                Map<String, String> mExtraParameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3863")) {
            return ((Boolean) ipChange
                    .ipc$dispatch("3863", new Object[]{this, mResponse, params, mExtraParameters}))
                    .booleanValue();
        }
        // The video id is required because the row is built from it and later looked up by it;
        // buildUpsCacheData repeats this check.
        if (mResponse == null || TextUtils.isEmpty(mResponse.getVideoId())) {
            return false;
        }
        try {
            UpsCacheData upsCacheData = buildUpsCacheData(mResponse, params, mExtraParameters);
            // Null means the response was filtered out: mode or play type missing, an error in the
            // url info, or a cache form or player source that ApsUtil disables.
            if (upsCacheData == null) {
                return false;
            }
            List<UpsCacheData> cacheList = new ArrayList<>();
            cacheList.add(upsCacheData);
            LocalCache.getInstance().getUpsCacheDao().insertUpsCacheData(cacheList);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the first row the DAO returns for the video id and current time is examined; if it
     * fails any check below, null is returned without trying later rows.
     */
    private UpsCacheData findCacheData(String videoId, Map<String, String> params,
                                       Map<String, String> extraParameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3677")) {
            return (UpsCacheData) ipChange
                    .ipc$dispatch("3677", new Object[]{this, videoId, params, extraParameters});
        }
        // An absent key, or a null parameter map, puts no constraint on the match, while a value
        // that is present must equal the stored one exactly.
        String requestMode = params != null ? params.get("requestMode") : null;
        String playType = params != null ? params.get("playType") : null;
        try {
            List<UpsCacheData> dataList = LocalCache.getInstance().getUpsCacheDao()
                    .getUpsCacheData(videoId, System.currentTimeMillis());
            if (dataList != null && dataList.size() != 0) {
                UpsCacheData upsCacheData = dataList.get(0);
                // every non-empty extra parameter must appear in the cached extra data
                if (extraParameters != null) {
                    for (Map.Entry<String, String> entry : extraParameters.entrySet()) {
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(value)) {
                            if (upsCacheData.getExtraData() == null) {
                                return null;
                            }
                            // Only values are tested, as substrings of the stored extra-data JSON
                            // text, and keys are ignored; for example, a value "en" matches any
                            // row whose JSON contains "en" anywhere, and empty values are skipped.
                            if (!upsCacheData.getExtraData().contains(value)) {
                                return null;
                            }
                        } else {
                            continue;
                        }
                    }
                }
                if (requestMode != null && !requestMode.equals(upsCacheData.getRequestMode())) {
                    return null;
                }
                if (playType != null && !playType.equals(upsCacheData.getPlayType())) {
                    return null;
                }
                return upsCacheData;
            }
        } catch (Exception e) {
        }
        // An empty result and any exception from the DAO or the comparisons both end here as null.
        return null;
    }

    /**
     * @return null if cannot find anything
     */
    public PlayInfoResponse getCachedPlayInfo(String videoId, Map<String, String> parameters,
                                              Map<String, String> extraParameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3684")) {
            return (PlayInfoResponse) ipChange.ipc$dispatch("3684", new Object[]{this, videoId, parameters, extraParameters});
        }
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        try {
            UpsCacheData upsCacheData = findCacheData(videoId, parameters, extraParameters);
            if (upsCacheData == null) {
                return null;
            }
            // Conversion can still return null when the stored form is unknown or the extra data
            // does not parse, so finding a row does not guarantee a response.
            PlayInfoResponse playInfoResponse = toPlayInfoResponse(upsCacheData);
            if (AxpLogger.DEBUG && playInfoResponse != null) {
                Log.e("AXP_LOCAL", "Get cache for " + videoId + " content: " + upsCacheData.toString());
            }
            return playInfoResponse;
        } catch (Exception e) {
            // Exceptions here, such as JSON parse errors from toPlayInfoResponse, are printed and
            // reported as null, the same as a cache miss.
            e.printStackTrace();
            return null;
        }
    }

    public void deleteCache2(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3645")) {
            ipChange.ipc$dispatch("3645", new Object[]{this, videoId});
            return;
        }
        // An empty id does nothing; otherwise the DAO deletes by video id and any exception is
        // ignored.
        if (!TextUtils.isEmpty(videoId)) {
            try {
                LocalCache.getInstance().getUpsCacheDao().deleteCache(videoId);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebuilds a response from a stored row according to the upsCacheForm in its extra-data JSON,
     * reversing the form choice made in buildUpsCacheData.
     */
    private PlayInfoResponse toPlayInfoResponse(UpsCacheData dbData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3674")) {
            return (PlayInfoResponse) ipChange.ipc$dispatch("3674", new Object[]{this, dbData});
        }
        if (dbData == null) {
            return null;
        }
        JSONObject mExtraAttr = JSON.parseObject(dbData.getExtraData());
        if (mExtraAttr == null) {
            return null;
        }
        // getIntValue yields 0 when the key is missing, and any value other than 1 to 4 falls
        // through to the final return null.
        int upsCacheForm = mExtraAttr.getIntValue("upsCacheForm");
        if (upsCacheForm != 1) {
            if (upsCacheForm != 2) {
                if (upsCacheForm == 3) {
                    // Form 3 restores a QGET response: the raw JSON is parsed into VideoInfo, its
                    // stream list is parsed separately, and the DRM, cache-key, language and QGet
                    // error fields are copied from the extra data.
                    VodPlayInfo vodPlayInfo3 = new VodPlayInfo(null, null);
                    vodPlayInfo3.setRequestMode(PlayInfoResponse.RequestMode.QGET);
                    VideoInfo info2 = ParseResult.parseJson1(dbData.getRawData());
                    // If parsing fails, a VodPlayInfo with its request mode set but no url info is
                    // still returned instead of null.
                    if (info2 != null) {
                        info2.setStream(ParseResult.parseStream(info2.getStreamJson()));
                        UrlPlayInfo urlPlayInfo3 = new UrlPlayInfo(info2);
                        urlPlayInfo3.setRawJson(dbData.getRawData());
                        if (dbData.getExtraData() != null) {
                            JSONObject jsonObject = JSON.parseObject(dbData.getExtraData());
                            vodPlayInfo3.setExtraInfo(jsonObject);
                            urlPlayInfo3.setDrmR1(jsonObject.getString("drmR1"));
                            urlPlayInfo3.setCacheKey(jsonObject.getString("cacheKey"));
                            urlPlayInfo3.setLangCode(jsonObject.getString("langCode"));
                            urlPlayInfo3.setQGetErrorCode(jsonObject.getString("QGetErrorCode"));
                            urlPlayInfo3.setQGetErrorMsg(jsonObject.getString("QGetErrorMsg"));
                        }
                        vodPlayInfo3.setUrlPlayInfo(urlPlayInfo3);
                        if (vodPlayInfo3.getRequestMode() == null) {
                            vodPlayInfo3.setRequestMode(PlayInfoResponse.RequestMode.QGET);
                        }
                        vodPlayInfo3.setPlayInfoType(PlayDefinition.PlayInfoType.UPS);
                    }
                    return vodPlayInfo3;
                }
                // Form 4 restores a NORMAL response from the same raw JSON, but without the
                // separate stream parse and without copying the DRM or QGet fields.
                if (upsCacheForm == 4) {
                    VodPlayInfo vodPlayInfo2 = new VodPlayInfo(null, null);
                    vodPlayInfo2.setRequestMode(PlayInfoResponse.RequestMode.NORMAL);
                    VideoInfo info = ParseResult.parseJson1(dbData.getRawData());
                    if (info != null) {
                        UrlPlayInfo urlPlayInfo2 = new UrlPlayInfo(info);
                        urlPlayInfo2.setRawJson(dbData.getRawData());
                        vodPlayInfo2.setUrlPlayInfo(urlPlayInfo2);
                        if (dbData.getExtraData() != null) {
                            vodPlayInfo2.setExtraInfo(JSON.parseObject(dbData
                                    .getExtraData()));
                        }
                        if (vodPlayInfo2.getRequestMode() == null) {
                            vodPlayInfo2.setRequestMode(PlayInfoResponse.RequestMode.QGET);
                        }
                        vodPlayInfo2.setPlayInfoType(PlayDefinition.PlayInfoType.UPS);
                    }
                    return vodPlayInfo2;
                }
            } else {
                // Form 2 deserialises the raw data directly into SimpleVideoInfo and reattaches
                // the raw text, then marks the response MULTIGET; a null parse falls through to
                // null.
                SimpleVideoInfo simpleVideoInfo = (SimpleVideoInfo) JSONObject.parseObject(dbData
                        .getRawData(), SimpleVideoInfo.class);
                if (simpleVideoInfo != null) {
                    VodPlayInfo vodPlayInfo = new VodPlayInfo(null, null);
                    UrlPlayInfo urlPlayInfo = new UrlPlayInfo(simpleVideoInfo);
                    simpleVideoInfo.setRawData(dbData.getRawData());
                    vodPlayInfo.setUrlPlayInfo(urlPlayInfo);
                    if (dbData.getExtraData() != null) {
                        vodPlayInfo.setExtraInfo(JSON.parseObject(dbData.getExtraData()));
                    }
                    vodPlayInfo.setRequestMode(PlayInfoResponse.RequestMode.MULTIGET);
                    vodPlayInfo.setPlayInfoType(PlayDefinition.PlayInfoType.UPS);
                    return vodPlayInfo;
                }
            }
            return null;
        }
        // Form 1 returns an empty live response marked NORMAL and LIVE; the stored live raw data
        // is not read back.
        PlayInfoLiveResponse liveResponse = new PlayInfoLiveResponse(null, null);
        liveResponse.setRequestMode(PlayInfoResponse.RequestMode.NORMAL);
        liveResponse.setPlayInfoType(PlayDefinition.PlayInfoType.LIVE);
        return liveResponse;
    }

    /**
     * to build local database data from ups response
     *
     * @param response         response to cache
     * @param requestParams    request params
     * @param extraParameters  extra params
     */
    private UpsCacheData buildUpsCacheData(PlayInfoResponse response, Map<String, String> requestParams,
                                           Map<String, String> extraParameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3656")) {
            return (UpsCacheData) ipChange
                    .ipc$dispatch("3656", new Object[]{this, response, requestParams, extraParameters});
        }
        // Null means the response is not cached: the id is empty, mode or play type cannot be
        // resolved, the url info carries an error, or ApsUtil disables the chosen form or player
        // source.
        if (response == null || TextUtils.isEmpty(response.getVideoId())) {
            return null;
        }
        // Player source comes from the response's own play params first and falls back to the
        // request parameters only when that is empty.
        String playerSource = "";
        if (response.getPlayParams() != null && response.getPlayParams().getParams() != null) {
            playerSource = response.getPlayParams().getParams().getString("playerSource");
        }
        if (TextUtils.isEmpty(playerSource) && requestParams != null) {
            playerSource = requestParams.get("playerSource");
        }
        // Request mode and play type prefer the request parameters and fall back to the toString
        // of the response's enums; findCacheData later compares these values exactly.
        String requestMode = requestParams != null ? requestParams.get("requestMode") : null;
        if (requestMode == null && response.getRequestMode() != null) {
            requestMode = response.getRequestMode().toString();
        }
        String playType = requestParams != null ? requestParams.get("playType") : null;
        if (playType == null && response.getPlayInfoType() != null) {
            playType = response.getPlayInfoType().toString();
        }
        if (TextUtils.isEmpty(requestMode) || TextUtils.isEmpty(playType)) {
            return null;
        }
        // Non-null extra parameters are stored as the map's toString text, for example {lang=en};
        // otherwise the response's own extra-params string is used.
        String extraDataStr = extraParameters != null ? extraParameters.toString() : response.getExtraParams();
        // The extra-data JSON starts from the response's extra info, so any fields that form 3
        // reads back, such as drmR1 and cacheKey, must already be in it; upsCacheForm is added
        // alongside them.
        JSONObject upsCacheDataJSON = response.getExtraInfo();
        if (upsCacheDataJSON == null) {
            upsCacheDataJSON = new JSONObject();
        }
        String rawData = null;
        int upsCacheForm = 0;
        if (response.getLiveInfo() != null) {
            rawData = response.getLiveInfo().rawData;
            upsCacheDataJSON.put("upsCacheForm", 1);
            upsCacheForm = 1;
        } else if (response.getUrlPlayInfo() != null) {
            if (!TextUtils.isEmpty(response.getUrlPlayInfo().getError())) {
                return null;
            }
            if (response.getUrlPlayInfo().getSimpleVideoInfo() != null) {
                upsCacheForm = 2;
                rawData = response.getUrlPlayInfo().getSimpleVideoInfo().getRawData();
                upsCacheDataJSON.put("upsCacheForm", 2);
            } else {
                rawData = response.getUrlPlayInfo().getRawJson();
                // Url info without SimpleVideoInfo becomes form 4 only when the resolved mode
                // equals RequestMode.NORMAL's toString; any other mode becomes form 3, which
                // toPlayInfoResponse restores as QGET.
                if (requestMode == null || !requestMode.equals(PlayInfoResponse.RequestMode.NORMAL.toString())) {
                    upsCacheForm = 3;
                    upsCacheDataJSON.put("upsCacheForm", 3);
                } else {
                    upsCacheForm = 4;
                    upsCacheDataJSON.put("upsCacheForm", 4);
                }
            }
        }
        // The form must pass both ApsUtil switches, the second of which also checks the player
        // source, or nothing is stored.
        if (!ApsUtil.isCacheFormEnabled(upsCacheForm)) {
            return null;
        }
        if (!ApsUtil.isCacheEnabled(upsCacheForm, playerSource)) {
            return null;
        }
        UpsCacheData upsCacheData = new UpsCacheData(response.getVideoId(), playType, requestMode);
        upsCacheData.setRawData(rawData);
        // The expiry is absolute: for example, request time 1,000,000 plus TTL 300,000 stores
        // 1,300,000. The lookup and the purge pass System.currentTimeMillis(), so both inputs need
        // to be in milliseconds for the row to live as long as the TTL.
        upsCacheData.setExpireTime(response.getRequestTime() + response.getCacheTtl());
        upsCacheData.setExtraParams(extraDataStr);
        if (upsCacheDataJSON != null) {
            upsCacheData.setExtraData(upsCacheDataJSON.toJSONString());
        }
        return upsCacheData;
    }
}
