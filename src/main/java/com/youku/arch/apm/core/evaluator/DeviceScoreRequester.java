/*
 * Fetches the device level from a network service and saves it, with its score and per-scene
 * rules, into preferences. requestScore only sends a request when APM is set up, the device is
 * online, no failure was marked today and at least seven days have passed since the last
 * successful update. handleScoreResponse parses the JSON reply, stores what it finds and hands the
 * level to DeviceEvaluator.notifyEvaluator. A failed or malformed reply marks the day so that no
 * retry happens until the mark no longer counts as today. handleMtopEvent converts an mtop result
 * into the response bean that the fetch callback expects.
 */
package com.youku.arch.apm.core.evaluator;

import android.text.TextUtils;
import android.util.Log;

import com.youku.arch.apm.core.APM;
import com.youku.arch.apm.core.net.INetFetchCallback;
import com.youku.arch.apm.core.net.NetFetchDataRequestBean;
import com.youku.arch.apm.core.net.NetFetchDataResponseBean;
import com.youku.arch.apm.util.Logger2;
import com.youku.arch.apm.util.NetworkState;
import com.youku.arch.apm.util.PrefsCache;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class DeviceScoreRequester {
    /**
     * The checks run from cheapest to most restrictive, and any of them returns quietly;
     * exceptions are logged instead of being thrown to the caller.
     */
    public static void requestScore() {
        try {
            if (APM.instance.netFetcher() == null || APM.instance.getApplication() == null) {
                Logger2.debug("ykApm", "asyncRequestScore Yk DeviceEvaluator must init! return!");
                return;
            }
            if (!NetworkState.hasInternet()) {
                Logger2.debug("ykApm", "asyncRequestScore Network not connected! return!");
                return;
            }
            //判断是否当天获取网络失败过
            if (PrefsCache.isToday("ykapm_net_device_score_mark_error")) {
                Logger2.debug("ykApm", "asyncRequestScore hasMarkToday return!");
                return;
            }
            //如果还未到最大时限，暂时也不更新
            long lastTime = PrefsCache.getLong("ykapm_net_device_score_last_updatetime", 0L);
            // 604800000 ms is 7 days, so a level fetched on a given day is not requested again
            // until a week later.
            if (System.currentTimeMillis() - lastTime < 604800000L) {
                Logger2.debug("ykApm", "asyncRequestScore not reached max reset time return!");
                return;
            }
            NetFetchDataRequestBean bean = new NetFetchDataRequestBean();
            // The request carries an empty parameter map.
            bean.mRequestParams = new HashMap<>(16);
            APM.instance.netFetcher().request(bean, new INetFetchCallback() {
                @Override
                public void onResponse(final NetFetchDataResponseBean result) {
                    handleScoreResponse(result);
                }

                // Transport errors leave no daily mark, so the next requestScore call may try
                // again at once.
                @Override
                public void onError(final Throwable error) {
                    //ignore do nothing
                }
            });
        } catch (Throwable e) {
            Logger2.error("ykApm", " asyncRequestScore error " + Log.getStackTraceString(e));
        }
    }

    /**
     * The same init and daily-mark checks are repeated because the reply arrives asynchronously,
     * after the conditions may have changed.
     */
    private static void handleScoreResponse(NetFetchDataResponseBean result) {
        if (APM.instance.netFetcher() == null || APM.instance.getApplication() == null) {
            Logger2.debug("ykApm", "handleResponse Yk DeviceEvaluator must init! return!");
            return;
        }
        //判断是否当天获取网络失败过
        if (PrefsCache.isToday("ykapm_net_device_score_mark_error")) {
            Logger2.debug("ykApm", "handleResponse hasMarkToday return!");
            return;
        }
        // An unsuccessful or empty reply marks today, which blocks both new requests and later
        // replies for the rest of the day.
        if (result == null || !result.isSuccess || TextUtils.isEmpty(result.mResponseData)) {
            Logger2.debug("ykApm", "handleResponse net request fail!");
            PrefsCache.markToday("ykapm_net_device_score_mark_error");
            return;
        }
        try {
            String deviceLevelJson = result.mResponseData;
            JSONObject jsonObject = new JSONObject(deviceLevelJson);
            JSONObject data = jsonObject.optJSONObject("data");
            // A reply without a "data" object is neither stored nor marked as an error, so the
            // update time stays unchanged and requestScore may send again.
            if (data != null) {
                int errorCode = data.optInt("errorCode");
                if (errorCode != 200) {
                    Logger2.debug("ykApm", "handleResponse request error！");
                    PrefsCache.markToday("ykapm_net_device_score_mark_error");
                    return;
                }
                JSONObject model = data.optJSONObject("model");
                String scenesDeviceLevelRule = "";
                // -1 marks a missing value, so each of score and level is stored only when the
                // reply provided a non-negative one.
                int score = -1;
                int deviceLevel = -1;
                if (model != null) {
                    scenesDeviceLevelRule = model.optString("scenesDeviceLevelRule", "");
                    score = model.optInt("score", -1);
                    deviceLevel = model.optInt("deviceLevel", -1);
                }
                if (score >= 0) {
                    PrefsCache.putInt("ykapm_net_device_score", score);
                }
                Map<String, DeviceEvaluator.DeviceLevel> scenesRules = null;
                if (!TextUtils.isEmpty(scenesDeviceLevelRule)) {
                    PrefsCache.putString("ykapm_net_scenes_device_level_rule", scenesDeviceLevelRule);
                    scenesRules = DeviceEvaluator.generateScenesDeviceLevelRuleFromStr(scenesDeviceLevelRule);
                }
                // Only a real level reaches the evaluator; the scene rules alone, without a level,
                // are saved to preferences but not applied until the next readyCache.
                if (deviceLevel >= 0) {
                    PrefsCache.putInt("ykapm_net_device_level", deviceLevel);
                    DeviceEvaluator.instance.notifyEvaluator(DeviceEvaluator.Status.NETWORK, deviceLevel, scenesRules);
                }
                // Written even when the model held no level, which starts the 7-day wait in any
                // case.
                PrefsCache.putLong("ykapm_net_device_score_last_updatetime", System.currentTimeMillis());
            }
        } catch (Throwable e) {
            //这里要按天区分 相当于无效的情况就要存到今天
            PrefsCache.markToday("ykapm_net_device_score_mark_error");
            if (APM.instance.isDebug()) {
                Logger2.error("ykApm", "handleResponse error: " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * A null callback ends the call silently; any exception while reading the response, such as
     * missing byte data, goes to callback.onError instead.
     */
    public static void handleMtopEvent(MtopFinishEvent event, INetFetchCallback callback) {
        if (callback == null) {
            Logger2.debug("ykApm", "handleResponse fail  callback is null!");
            return;
        }
        try {
            MtopResponse mtopResponse = event.getMtopResponse();
            // Decoded with the platform default charset.
            String ResponseData = new String((mtopResponse.getBytedata()));
            final NetFetchDataResponseBean result = new NetFetchDataResponseBean();
            result.mResponseData = ResponseData;
            // isSuccess follows the mtop API success flag, independent of the errorCode inside the
            // JSON body.
            result.isSuccess = mtopResponse.isApiSuccess();
            if (APM.instance.isDebug()) {
                Logger2.debug("ykApm", "handleResponse ResponseData =" + ResponseData);
            }
            callback.onResponse(result);
        } catch (Throwable e) {
            callback.onError(e);
        }
    }

}
