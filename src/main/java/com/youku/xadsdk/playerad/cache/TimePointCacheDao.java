/*
 * Fetches the time-point ad data for one video and session, and falls back to a locally cached
 * JSON copy when there is no network or the request fails. requestTimePoint sends the request
 * through AdRequestHelper, using retry and timeout values read from config when the object is
 * built. On success it reports the result, saves the data when a point of type 8 is present, and
 * passes it to the listener. mRequestStartTime is shared state: requestTimePoint sets it and
 * reportRequestUt measures the elapsed duration from it.
 */
package com.youku.xadsdk.playerad.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.base.model.point.FloatAdLocInfo;
import com.alimm.xadsdk.base.model.point.SceneAdPositionInfo;
import com.alimm.xadsdk.base.net.NetRequestCallback;
import com.alimm.xadsdk.base.utils.FileUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.request.AdRequestHelper;
import com.alimm.xadsdk.request.builder.PlayerAdRequestInfo;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.ReqUtUtils;
import com.youku.xadsdk.base.util2.FilePathUtils;
import com.youku.xadsdk.config.AdConfigManager;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class TimePointCacheDao extends BaseCacheDao {

    private static final String TAG = "TimePointCacheDao";

    private String mSessionId;// 当前会话标识
    private int mRequestRetryTimes;// 请求重试次数
    private int mRequestTimeOut;// 请求广告的超时时间
    private long mRequestStartTime;// 请求广告开始的时间

    /**
     * The session id goes into each request, while mVid keys both the request and the cache file.
     */
    public TimePointCacheDao(@NonNull String vid, @NonNull String sessionId) {
        super(vid);
        mSessionId = sessionId;
        // Retry count and timeout are copied into fields once here, so config changes made later
        // do not affect an existing instance.
        mRequestRetryTimes = AdConfigManager.getInstance().getOrangeConfig().getTimePointConfig().getPointRequestTimes();
        mRequestTimeOut = AdConfigManager.getInstance().getOrangeConfig().getTimePointConfig().getPointRequestTimeOut();
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "TimePointCacheDao:mRequestRetryTimes = " + mRequestRetryTimes + "; mRequestTimeOut = " + mRequestTimeOut);
        }
    }

    /**
     * 负责请求视频对应的打点信息
     */
    public void requestTimePoint(final ISendListener<SceneAdPositionInfo> listener) {
        if (NetworkStateObserver.getInstance().hasInternet()) {
            AdRequestHelper request = AdRequestHelper.getInstance();
            PlayerAdRequestInfo requestInfo = new PlayerAdRequestInfo();
            requestInfo.setVid(mVid).setSessionId(mSessionId).setTimeout(mRequestTimeOut)
                       .setRetryTimes(mRequestRetryTimes);
            // The start time is taken just before the request so that reportRequestUt, called from
            // the callbacks, measures only the request duration.
            mRequestStartTime = SystemClock.elapsedRealtime();
            // The same 10000 is passed again to both UT reports in reportRequestUt.
            request.request(10000, requestInfo,
                    new NetRequestCallback() {
                        @Override
                        public void onSuccess(Object adInfo, Object extra, String traceId) {
                            // Success is reported before the type check, so a payload that is not
                            // a SceneAdPositionInfo is still reported, but the listener is not
                            // notified.
                            reportRequestUt(HttpURLConnection.HTTP_OK, "0");
                            if (adInfo instanceof SceneAdPositionInfo) {
                                // The file is written before the listener is called, so the disk
                                // copy is already current when the callback runs.
                                saveTimePoint((SceneAdPositionInfo) adInfo);
                                if (listener != null) {
                                    listener.onResponse((SceneAdPositionInfo)adInfo);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String traceId) {
                            // The cache is read only when there is a listener to receive it; if no
                            // cached data exists, the listener is never called.
                            reportRequestUt(errCode, "0");
                            // 使用缓存数据
                            if (listener != null) {
                                SceneAdPositionInfo cacheSceneAd = loadTimePoint();
                                if (cacheSceneAd != null) {
                                    listener.onResponse(cacheSceneAd);
                                }
                            }
                        }
                    }
            );
        } else {
            // Without internet no request is sent; the fixed code -3018 is reported with
            // is_offline set to "1", and the cached data is used.
            reportRequestUt(-3018, "1");
            if (listener != null) {
                SceneAdPositionInfo cacheSceneAdInfo = loadTimePoint();
                if (cacheSceneAdInfo != null) {
                    listener.onResponse(cacheSceneAdInfo);
                }
            }
        }
    }

    /**
     * 返回的打点信息中含有类型为8的点位时，将其缓存到本地文件。
     */
    private void saveTimePoint(SceneAdPositionInfo sceneAdInfo) {
        // A null response or null point list writes nothing, so any earlier file stays in place.
        if (sceneAdInfo != null && sceneAdInfo.getFloatAdLocInfoList() != null) {
            for (FloatAdLocInfo info : sceneAdInfo.getFloatAdLocInfoList()) {
                // The whole response is written once, at the first point of type 8; the break
                // stops the scan there. Responses with no type-8 point leave the previous file
                // untouched.
                if (8 == info.getType()) {
                    // The path is built from the custom file directory, mVid and dot_v2.json, the
                    // same path loadTimePoint reads.
                    String sceneAdPointPath = FileUtils.getFilePath(FilePathUtils.getCustomFilePath(), mVid, "dot_v2.json");
                    if (DebugConfig.DEBUG) {
                        LogUtils.d(TAG, "saveTimePoint customAd " + sceneAdPointPath);
                    }
                    FileUtils.writeStringToFile(sceneAdPointPath, JSON.toJSONString(sceneAdInfo));
                    break;
                }
            }
        }
    }

    /**
     * Returns null when the file content is empty or the JSON fails to parse; a JSONException is
     * logged and swallowed.
     */
    private SceneAdPositionInfo loadTimePoint() {
        String sceneAdPointPath = FileUtils.getFilePath(FilePathUtils.getCustomFilePath(), mVid, "dot_v2.json");
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "loadTimePoint customAd " + sceneAdPointPath);
        }
        String adJson = FilePathUtils.readFile2String(sceneAdPointPath, false);
        if (!TextUtils.isEmpty(adJson)) {
            try {
                SceneAdPositionInfo info = JSON.parseObject(adJson, SceneAdPositionInfo.class);
                return info;
            } catch (JSONException e) {
                LogUtils.e(TAG, "loadTimePoint: parseAd failed.", e);
            }
        }
        return null;
    }

    /**
     * Sends code 200 to reportAdRequest and any other code to reportRequestDurationExtra. The
     * duration is now minus mRequestStartTime, so a start of 5000 ms and a report at 5350 ms gives
     * 350.
     */
    private void reportRequestUt(int code, String isOffline) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("vid", mVid);
        map.put("req_retry_times", String.valueOf(mRequestRetryTimes));
        map.put("req_time_out", String.valueOf(mRequestTimeOut));
        map.put("code", String.valueOf(code));
        map.put("is_offline", isOffline);
        if (code == HttpURLConnection.HTTP_OK) {
            ReqUtUtils.reportAdRequest(10000, null,
                    SystemClock.elapsedRealtime() - mRequestStartTime, map);
        } else {
            ReqUtUtils.reportRequestDurationExtra(10000, code,
                    SystemClock.elapsedRealtime() - mRequestStartTime, map);
        }
    }
}
