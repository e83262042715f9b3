/*
 * Fetches a user's subscription from the free-flow server by the carrier's identity of the user.
 * execute builds a GET URL carrying the carrier, the network kind, the URL-encoded identity and an
 * optional imsi, and sends it asynchronously. The JSON answer is parsed into HRRelatedShip and
 * converted into a YKFreeFlowResult for the carrier. The listener hears onSuccess keyed by the
 * imsi, or onFailed with a reason. The callback's onFinished then reports success or failure stats
 * from the fetchFailed, resultCode and errorMessage fields it inherits from ResponseCallback.
 */
package com.youku.phone.freeflow.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.callback.ResponseCallback;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.state.ResultCache;
import com.youku.phone.freeflow.utils.CodecUtils;
import com.youku.phone.freeflow.utils.FreeFlowEnv;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.FreeFlowStats;
import com.youku.phone.freeflow.utils.JsonParser;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.phone.freeflow.utils.network.FreeFlowHttpCall;

import java.net.URLEncoder;

/**
 * 通过运营商的伪码(或加密的号码)获取订购关系; the same answer as RequestRelatedShipByImsiTask, asked
 * by the carrier's identity of the user instead of the IMSI.
 */
public class RequestRelatedShipTask {
    private static final String TAG = "RequestRelatedShipTask";

    private final String imsi;
    private final CarrierType carrierType;
    private final String identity;
    private final RequestRelatedShipListener listener;

    public RequestRelatedShipTask(String imsi, CarrierType carrierType, String identity, RequestRelatedShipListener listener) {
        this.imsi = imsi;
        this.carrierType = carrierType;
        this.identity = identity;
        this.listener = listener;
    }

    /** Results go into ResultCache under the imsi; failures are not handled here. */
    public static void requestRelatedShip(String imsi, CarrierType carrierType, String identity) {
        new RequestRelatedShipTask(imsi, carrierType, identity, new RequestRelatedShipListener() {
            @Override
            public void onSuccess(String key, YKFreeFlowResult result) {
                ResultCache.instance.cacheResult(key, result);
            }
        }).execute();
    }

    public void execute() {
        // An empty identity fails at once, so no request is sent and no begin stat is reported;
        // the stats pairing in onFinished only happens for calls that actually start.
        if (TextUtils.isEmpty(identity)) {
            if (listener != null) {
                listener.onFailed("identity is empty");
            }
            return;
        }
        final String url = buildRequestUrl();
        FreeFlowLog.logDebug(TAG, "伪码取订购关系 url:" + url);
        // The begin stat is reported here, before the call; onFinished later closes it with either
        // a success or a failure report for the same carrier abbreviation.
        FreeFlowStats.reportYoukuBegin(carrierType.abbr);
        new FreeFlowHttpCall.Builder().setUrl(url).setMethod("GET").build().asyncCall(new ResponseCallback() {
            // Taken when the callback object is created, just before the request is sent, so the
            // duration reported in onFinished spans the network round trip.
            long startTime = SystemClock.uptimeMillis();

            @Override
            public void onSuccess(String inStr) {
                // A null, empty or whitespace-only body counts as a failure, with errorMessage set
                // so the failure stats carry the reason.
                if (CodecUtils.isEmpty(inStr)) {
                    errorMessage = "response为空";
                    notifyFailed(errorMessage);
                    return;
                }
                HRRelatedShip relatedShip = JsonParser.parseObject(inStr, HRRelatedShip.class);
                if (relatedShip == null) {
                    errorMessage = "format失败";
                    notifyFailed(errorMessage);
                    return;
                }
                // The server's error code is recorded before the success check so that it reaches
                // the failure stats. On this path errorMessage is not set; only the listener gets
                // the "errCode:" text.
                resultCode = relatedShip.errCode;
                if (!relatedShip.isSuccess()) {
                    notifyFailed("errCode:" + relatedShip.errCode);
                    return;
                }
                YKFreeFlowResult result = relatedShip.convertToResultModel(carrierType);
                if (result == null) {
                    errorMessage = "result为空";
                    notifyFailed(errorMessage);
                    return;
                }
                // Only this path clears fetchFailed, so onFinished counts the call as a success
                // only when a result was actually delivered.
                fetchFailed = false;
                if (listener != null) {
                    // The result is keyed by the imsi, not by the identity that was queried; the
                    // imsi may be null here.
                    listener.onSuccess(imsi, result);
                }
            }

            @Override
            public void onFail(String inStr) {
                // On a transport failure the raw failure text goes straight to the listener;
                // errorMessage is left as it is.
                if (listener != null) {
                    listener.onFailed(inStr);
                }
            }

            @Override
            protected void onFinished(int responseCode, int code, String message) {
                if (fetchFailed) {
                    FreeFlowStats.reportYoukuFailed(code, responseCode, resultCode, errorMessage, startTime, endTime, carrierType.abbr);
                    FreeFlowLog.logError(TAG, carrierType.chinaName + "获取失败" + message);
                } else {
                    FreeFlowStats.reportYoukuSuccess(startTime, endTime, carrierType.abbr);
                    FreeFlowLog.logDebug(TAG, carrierType.chinaName + "获取成功");
                }
            }
        });
    }

    private void notifyFailed(String message) {
        if (listener != null) {
            listener.onFailed(message);
        }
    }

    private String buildRequestUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(FreeFlowEnv.isOfficialBuild ? "https://4g.freeflow.example" : "https://pre-4g.freeflow.example");
        sb.append("/wl/freeflow/getUserData?");
        sb.append("carrier=").append(carrierType.abbr);
        // Reports "4G" only when the connected active network is cellular; any other state,
        // including no connection at all, is sent as "wifi".
        sb.append("&network=").append(NetworkState.isMobileNetwork() ? "4G" : "wifi");
        try {
            // The identity is URL-encoded so that characters such as "+" survive the query string,
            // for example "a+b" becomes "a%2Bb". If encoding throws, the raw identity is appended
            // instead.
            sb.append("&userId=").append(URLEncoder.encode(identity, "UTF-8"));
        } catch (Exception e) {
            sb.append("&userId=").append(identity);
        }
        // The imsi is appended unencoded, and only when one is present.
        if (imsi != null) {
            sb.append("&imsi=").append(imsi);
        }
        return sb.toString();
    }
}
