/*
 * Fetches a SIM's free-flow subscription relation over HTTP and caches the parsed result in
 * ResultCache, keyed by the identifier the caller passed. preloadRelatedShip is throttled by a gap
 * stored in private preferences. It walks the active SIM subscriptions and starts one request per
 * recognised carrier. Each request runs asynchronously through HttpRequests. The callback parses
 * an HRRelatedShip and converts it with the task's carrier type. It reports begin, success or
 * failure stats, where only a fully successful parse clears the failure flag.
 */
package com.youku.phone.freeflow.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.taobao.orange.OrangeConfig;
import com.youku.core.context.AppContext;
import com.youku.network.HttpRequests;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.callback.ResponseCallback;
import com.youku.phone.freeflow.config.FreeFlowPlayerHelper;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.state.ResultCache;
import com.youku.phone.freeflow.utils.CodecUtils;
import com.youku.phone.freeflow.utils.FreeFlowEnv;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.FreeFlowStats;
import com.youku.phone.freeflow.utils.JsonParser;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.phone.freeflow.utils.NumberParser;
import com.youku.privacymanager.telephony.SimSubscriptionInfoGuard;
import com.youku.privacymanager.telephony.SubscriptionListGuard;

import java.util.List;

/**
 * 通过IMSI获取订购关系
 */
public class RequestRelatedShipByImsiTask {

    /**
     * Holds the preferences used to throttle preloading. The static fields are filled by the
     * private constructor when instance is first initialised, so the application context must
     * exist by the first access.
     */
    private static class SharedPreferencesHelp {

        private static final SharedPreferencesHelp instance = new SharedPreferencesHelp();

        private static SharedPreferences preferences;
        private static SharedPreferences.Editor editor;

        private SharedPreferencesHelp() {
            preferences = AppContext.getApplicationContext().
                    getSharedPreferences(AppContext.getApplicationContext().getPackageName()
                            + "_free_flow_request_related_ship_by_imsi", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }

        private void saveRequestTime() {
            try {
                // elapsedRealtime is stored as a string, and apply writes asynchronously.
                editor.putString("last_request_time", String.valueOf(SystemClock.elapsedRealtime())).apply();
            } catch (Throwable e) {
            }
        }

        private boolean isRequestTimeGapExpired() {
            try {
                // The gap comes from the technical config with a default of 86,400,000 ms. With a
                // stored time of 1,000,000 and now at 90,000,000, elapsed is 89,000,000, which
                // exceeds the gap, so it has expired. With nothing stored the last time is 0, so
                // the gap counts from boot.
                long requestTimeGap = NumberParser.parseLongOrDefault(OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigTechnical",
                        "RefreshRelatedShipByImsiTimeGap", ""), 24 * 60 * 60 * 1000L);
                long lastRequestTime = NumberParser.parseLongOrDefault(preferences.getString("last_request_time", null), 0L);
                long elapsed = SystemClock.elapsedRealtime() - lastRequestTime;
                //重启后开机时长归零，差值为负时视为已过期
                return elapsed > requestTimeGap || elapsed < 0;
            } catch (Throwable e) {
                // Any exception counts as not expired, so preloading is skipped.
                return false;
            }
        }

    }

    private String imsi;

    private CarrierType carrierType;
    private RequestRelatedShipListener listener;
    //是否预加载数据
    private boolean preload = true;

    private RequestRelatedShipByImsiTask(String imsi, CarrierType carrierType, boolean preload, RequestRelatedShipListener listener) {
        this.carrierType = carrierType;
        this.imsi = imsi;
        this.listener = listener;
        this.preload = preload;
    }

    /**
     * 预缓存订购关系
     */
    public static void preloadRelatedShip() {
        // Only an explicit "0" turns preloading off; the default "1" and any other value leave it
        // on.
        String switchStr = OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigTechnical", "RefreshRelatedShipByImsi", "1");
        if ("0".equals(switchStr)) {
            FreeFlowLog.logInfo("RequestRelatedShipByImsiTask", "订购关系预缓存功能未打开");
            return;
        }
        if (!SharedPreferencesHelp.instance.isRequestTimeGapExpired()) {
            FreeFlowLog.logInfo("RequestRelatedShipByImsiTask", "订购关系预缓存过快,跳过");
            return;
        }
        // The time is saved as soon as the gap check passes, so the version, context and
        // permission early returns below still start a new gap.
        SharedPreferencesHelp.instance.saveRequestTime();
        FreeFlowLog.logInfo("RequestRelatedShipByImsiTask", "订购关系开始预缓存");
        // TelephonyManager.createForSubscriptionId needs API 24, so older devices stop here.
        if (Build.VERSION.SDK_INT < 24) {
            FreeFlowLog.logDebug("RequestRelatedShipByImsiTask", "低版本无法预加载");
            return;
        }
        Context context = AppContext.getApplication();
        if (context == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        TelephonyManager manager = null;
        try {
            manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SubscriptionListGuard list = new SubscriptionListGuard();
            List<SimSubscriptionInfoGuard> subscriptions = list.getActiveSubscriptionInfoList();
            if (subscriptions == null) {
                return;
            }
            for (SimSubscriptionInfoGuard subscription : subscriptions) {
                String iccId = subscription.getIccId();
                int subscribeId = subscription.getSubscriptionId();
                // getSimOperator on the per-subscription manager gives the operator code, which
                // parseOperatorCode maps to a carrier.
                String imsi = manager.createForSubscriptionId(subscribeId).getSimOperator();
                CarrierType carrierType = CarrierType.parseOperatorCode(imsi);
                if (carrierType != null && carrierType != CarrierType.UNKNOWN) {
                    // The ICCID is passed as the task's identifier, so it is both sent to the
                    // server and used as the cache key.
                    requestRelatedShip(iccId, carrierType, true);
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * The anonymous listener overrides only onSuccess, so failures are not cached and fall to the
     * empty base onFailed.
     */
    public static void requestRelatedShip(String imsi, CarrierType carrierType, boolean isPreload) {
        RequestRelatedShipByImsiTask task = new RequestRelatedShipByImsiTask(imsi, carrierType, isPreload, new RequestRelatedShipListener() {
            @Override
            public void onSuccess(String imsi, YKFreeFlowResult result) {
                ResultCache.instance.cacheResult(imsi, result);
            }
        });
        task.execute();
    }

    private void execute() {
        String url = buildRequestUrl();
        FreeFlowLog.logDebug("RequestRelatedShipByImsiTask", "IMSI取订购关系类型是否预加载:" + preload + " url:" + url);
        HttpRequests request = new HttpRequests.RequestBuilder2().url(url).method("GET").build();
        FreeFlowStats.reportImsiBegin(preload);
        request.asyncCall(new ResponseCallback() {

            // Captured when the callback is created, just before the asynchronous call starts, and
            // passed with endTime to the stats reports.
            long startTime = SystemClock.uptimeMillis();

            @Override
            public void onSuccess(String inStr) {
                //如果返回数据为空则不接受
                if (CodecUtils.isEmpty(inStr)) {
                    // An empty body returns without setting errorMessage, so the failure report
                    // carries no message.
                    return;
                }
                HRRelatedShip relatedShip = JsonParser.parseObject(inStr, HRRelatedShip.class);
                if (relatedShip == null) {
                    errorMessage = "format失败";
                    return;
                }
                // The server code is recorded before the success check, so a rejected response is
                // reported with its errCode.
                resultCode = relatedShip.errCode;
                if (!relatedShip.isSuccess()) {
                    return;
                }
                YKFreeFlowResult result = relatedShip.convertToResultModel(carrierType);
                if (result == null) {
                    errorMessage = "result为空";
                    return;
                }
                // Cleared only after parsing, the success check and conversion all pass; every
                // earlier return leaves the request counted as failed in onFinished.
                fetchFailed = false;
                if (listener != null) {
                    listener.onSuccess(imsi, result);
                }
            }

            @Override
            public void onFail(String inStr) {
                if (listener != null) {
                    listener.onFailed(inStr);
                }
            }

            @Override
            protected void onFinished(int method, int responseCode, String message) {
                // Runs after either onSuccess or onFail. It chooses the stats report and log line
                // from the failure flag, and uses carrierType.chinaName, so carrierType must not
                // be null.
                if (fetchFailed) {
                    FreeFlowStats.reportImsiFailed(preload, method, responseCode, resultCode, errorMessage, startTime, endTime);
                } else {
                    FreeFlowStats.reportImsiSuccess(preload, startTime, endTime);
                }
                if (fetchFailed) {
                    FreeFlowLog.logError("RequestRelatedShipByImsiTask", carrierType.chinaName + "获取失败" + message);
                } else {
                    FreeFlowLog.logDebug("RequestRelatedShipByImsiTask", carrierType.chinaName + "获取成功");
                }
            }
        });
    }

    private String buildRequestUrl() {
        StringBuffer sb = new StringBuffer();
        // The host depends on FreeFlowEnv.isOfficialBuild: official builds use the production
        // host, others the pre-release host.
        if (FreeFlowEnv.isOfficialBuild) {
            sb.append("https://4g.freeflow.example/wl/freeflow/getUserDataByImsi?");
        } else {
            sb.append("https://pre-4g.freeflow.example/wl/freeflow/getUserDataByImsi?");
        }
        // For a preloaded MOBILE request on cellular, the query reads
        // carrier=cmcc&network=4G&type=1, an optional timeStamp, and then the imsi parameter last.
        sb.append("carrier=").append(carrierType.abbr);
        sb.append("&network=").append(NetworkState.isMobileNetwork() ? "4G" : "wifi");
        sb.append("&type=").append(preload ? "1" : "0");
        if (FreeFlowPlayerHelper.shouldUploadLocalTime()) {
            sb.append("&timeStamp=").append(System.currentTimeMillis());
        }
        sb.append("&imsi=").append(imsi);
        return sb.toString();
    }

}
