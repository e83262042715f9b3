/*
 * Refreshes the Unicom free-flow subscription state, either from an identity kept in memory or by
 * first fetching a new one over HTTP. refresh checks the static cachedIdentity. If it is empty,
 * fetchIdentity builds a GET request with buildRequest and sends it asynchronously. The callback
 * stores the returned identity in cachedIdentity and reports timing and outcome stats. onFinished
 * then refreshes with the identity, or falls back to an IMSI-based refresh when the fetch failed.
 * Because cachedIdentity is static and public, all callers share it, and a non-empty value makes
 * every later refresh skip the network fetch.
 */
package com.youku.phone.freeflow.unicom;

import android.os.SystemClock;
import android.text.TextUtils;

import com.youku.phone.freeflow.callback.ResponseCallback;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.request.RequestRelatedShipByImsiTask;
import com.youku.phone.freeflow.request.RequestRelatedShipTask;
import com.youku.phone.freeflow.unicom.bean.HRIdentity;
import com.youku.phone.freeflow.utils.FreeFlowConfig;
import com.youku.phone.freeflow.utils.FreeFlowEnv;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.FreeFlowStats;
import com.youku.phone.freeflow.utils.FreeFlowTracker;
import com.youku.phone.freeflow.utils.JsonParser;
import com.youku.phone.freeflow.utils.NetworkUtils2;
import com.youku.phone.freeflow.utils.network.FreeFlowHttpCall;

public class UnicomFlowRefresher {
    /**
     * Holds the last identity written by onSuccess, including an empty one; an empty value makes
     * the next refresh fetch again.
     */
    public static String cachedIdentity;

    /**
     * Eagerly created singleton; the private constructor below keeps it the only instance.
     */
    public static final UnicomFlowRefresher INSTANCE = new UnicomFlowRefresher();

    private UnicomFlowRefresher() {
    }


    /**
     * 开始刷新
     *
     * @param imsi 获取伪码失败时按Imsi刷新要用到
     */
    public void refresh(String imsi) {
        // A null or empty identity takes the fetch path, and that path's refresh happens later,
        // inside the async callback rather than before this method returns.
        if (TextUtils.isEmpty(cachedIdentity)) {        //内存中无缓存
            FreeFlowLog.logDebug("联通刷新", "内存中无缓存的唯一标识,重新获取伪码后再刷新");
            fetchIdentity(imsi);                        //获取伪码
        } else {                                        //内存中有缓存
            FreeFlowLog.logDebug("联通刷新", "内存中有缓存的唯一标识,直接刷新" + cachedIdentity);
            RequestRelatedShipTask.requestRelatedShip(imsi, CarrierType.UNICOM, cachedIdentity);   //使用缓存的伪码刷新状态
        }
    }


    //以下为联通刷新功能

    private void fetchIdentity(String imsi) {
        // Any throwable from buildRequest or from starting the call is reported and swallowed; in
        // that case neither kind of refresh is sent for this call.
        try {
            RequestSpec requestSpec = buildRequest();

            final String url = requestSpec.url;
            final String carrierType = requestSpec.carrierType;

            // The carrier type reported here comes from the cellular IP info read in buildRequest.
            FreeFlowStats.reportUnicomBegin(carrierType);

            FreeFlowHttpCall call =
                    new FreeFlowHttpCall.Builder()
                    .setUrl(url)
                    .setMethod("GET")
                    .build();

            call.asyncCall(new ResponseCallback() {
                // Captured when the callback object is created, just before asyncCall, so the
                // measured time covers the whole round trip; uptimeMillis is not affected by
                // wall-clock changes.
                long startTime = SystemClock.uptimeMillis();

                @Override
                public void onSuccess(String result) {
                    try {
                        HRIdentity idResult = JsonParser.parseObject(result, HRIdentity.class);
                        if (idResult != null) {
                            // Assigned even when the identity is empty, so an empty response
                            // clears any earlier value.
                            cachedIdentity = idResult.data.identity;
                            if (TextUtils.isEmpty(idResult.data.identity)) {
                                errorMessage = "result为空";
                            }
                            // The server error code is kept so onFinished can pass it to the
                            // failure stats.
                            resultCode = idResult.errCode;
                        } else {
                            // When parsing yields null, cachedIdentity is not touched, so the
                            // check below sees whatever value it already had.
                            errorMessage = "format失败";
                            FreeFlowTracker.reportRequestFailure("-1006", result, startTime,
                                    endTime, url, result);
                        }

                        // Success is judged from the shared static field after the assignment
                        // above, not from idResult itself.
                        boolean loadSucceed = !TextUtils.isEmpty(cachedIdentity);
                        if (loadSucceed) {
                            // This is the only place the failure flag is cleared, so every other
                            // outcome leads onFinished down the failure path.
                            fetchFailed = false;
                            // Code "0" marks a successful fetch in the same tracker call that
                            // records failures.
                            FreeFlowTracker.reportRequestFailure("0", result, startTime, endTime,
                                    url, result);
                        } else {
                            FreeFlowTracker.reportRequestFailure("-1004", result, startTime,
                                    endTime, url, result);
                        }
                    } catch (Throwable e) {
                        // A response whose data object is missing throws here, for example a
                        // NullPointerException on idResult.data, and is logged as -1006 like a
                        // format failure.
                        FreeFlowErrorReporter.reportThrowable(e);
                        FreeFlowTracker.reportRequestFailure("-1006", result, startTime, endTime,
                                url, result);
                    }
                }

                @Override
                public void onFail(String error) {
                    // onFail computes its own end time locally, just before reporting.
                    long endTime = SystemClock.uptimeMillis();
                    FreeFlowTracker.reportRequestFailure("-1002", "网络失败", startTime, endTime, url, error);
                }

                @Override
                protected void onFinished(int code, int subCode, String msg) {
                    // The same flag chooses both the stats report and, below, the follow-up
                    // refresh.
                    if (fetchFailed) {
                        FreeFlowStats.reportUnicomFailed(code, subCode, resultCode,
                                errorMessage, startTime, endTime, carrierType);
                        FreeFlowErrorReporter.reportError("联通公司接口:获取伪码", url + "\n" + msg);
                    } else {
                        FreeFlowStats.reportUnicomSuccess(startTime, endTime, carrierType);
                    }

                    if (fetchFailed) {
                        FreeFlowLog.logError("联通获取伪码", "获取失败:URL:" + url + " msg:" + msg);
                        //获取伪码失败,使用Imsi刷新
                        RequestRelatedShipByImsiTask.requestRelatedShip(imsi, CarrierType.UNICOM, false);
                    } else {
                        FreeFlowLog.logDebug("联通获取伪码", "获取成功:" + msg);
                        //获取伪码成功,使用伪码刷新
                        RequestRelatedShipTask.requestRelatedShip(imsi, CarrierType.UNICOM, cachedIdentity);
                    }
                }
            });
        } catch (Throwable e) {
            FreeFlowErrorReporter.reportThrowable(e);
        }
    }


    private RequestSpec buildRequest() {
        NetworkUtils2.IpInfo ipInfo = NetworkUtils2.getCellularIpInfo();

        // The host depends on FreeFlowEnv.isOfficialBuild, which is fixed when that class is first
        // loaded.
        String host = FreeFlowEnv.isOfficialBuild ? "https://4g.freeflow.example" : "https://pre-4g.freeflow.example";
        String url = host + "/wl/unicom/getMobileIdentity";

        url += "?function=" + (pcidIdentityEnabled ? "8" : "2");
        // The IP is appended as-is, without URL encoding.
        url += "&pip=" + ipInfo.ip;

        return new RequestSpec(url, ipInfo.type);
    }

    /**
     * Carries the URL and the carrier type out of buildRequest together, since fetchIdentity needs
     * both for the request and for the stats.
     */
    private static class RequestSpec {
        private String url;
        private String carrierType;

        private RequestSpec(String url, String carrierType) {
            this.url = url;
            this.carrierType = carrierType;
        }
    }

    /**
     * Read once when the class initialises, defaulting to true; later config changes are not seen
     * by this static final field.
     */
    public static final boolean pcidIdentityEnabled = FreeFlowConfig.getTechnicalFlag("unicomPcidIdentityEnable", true);

}
