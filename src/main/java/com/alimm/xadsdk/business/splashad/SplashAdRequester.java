/*
 * Sends one splash ad request, first trying client-side bidding through MediationManager and
 * otherwise the server request through AdRequestHelper. requestAd adds the extra parameter, starts
 * the latency clock and tracks the request. handleClientRTB decides whether mediation takes the
 * request, and its false return makes requestAd fall back to the server. On either route, the
 * callbacks write the request id, the first bid's parameters or the error message into the shared
 * params map, track the result with the elapsed time, and report the ad info and ad count to the
 * SplashAdRequestCallback.
 */
package com.alimm.xadsdk.business.splashad;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.responsive.util.DeviceUtil;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.net.NetRequestCallback;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.base.utils.AdTrackUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.request.AdRequestHelper;
import com.alimm.xadsdk.request.builder.SplashAdRequestInfo;
import com.youku.mediationad.api.AdRequestCallback;
import com.youku.mediationad.api.AdRequestInfo;
import com.youku.mediationad.api.MediationManager;
import com.youku.oneadsdk.base.config.AdConfigManager;

import java.util.List;
import java.util.Map;

class SplashAdRequester {

    private static final String TAG = "c";

    public static void requestAd(@NonNull final SplashAdRequestInfo requestInfo,
                                 @NonNull final Map<String, String> params,
                                 final SplashAdRequestCallback requestCallback) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "requestAd: info = " + requestInfo + ", callback = " + requestCallback);
        }
        requestInfo.addExtraParams("tn", SplashAdUtils.getExtra("expandCapacityType"));
        // Monotonic clock, so the latency reported with each result is not affected by wall-clock
        // changes.
        final long requestTime = SystemClock.elapsedRealtime();
        AdTrackUtils.trackRequest(12, params);
        boolean clientRTB = handleClientRTB(requestInfo, params, requestCallback, requestTime);
        // Once mediation has taken the request, the server request is skipped, so only one route
        // answers each call.
        if (clientRTB) {
            return;
        }
        // Marks the performance record as using the server route.
        SplashPerformance.getInstance().addExtend("useClientRTB", "0");
        AdRequestHelper.getInstance().request(12, requestInfo,
                new NetRequestCallback() {
                    @Override
                    public void onSuccess(Object result, Object tag, String traceId) {
                        int adCount = 0;
                        AdInfo adInfo = null;
                        if (result instanceof AdInfo) {
                            adInfo = ((AdInfo) result);
                            // params is the caller's map and is changed here. The request id and
                            // the first bid's parameters are added before tracking so the result
                            // event carries them.
                            adCount = adInfo.getAdCount();
                            params.put("reqid", adInfo.getRequestId());
                            if (adInfo.getBidInfoList() != null && !adInfo.getBidInfoList().isEmpty()) {
                                BidInfo bidInfo = adInfo.getBidInfoList().get(0);
                                if (bidInfo != null) {
                                    AdParamUtils.putBidInfoParams(params, bidInfo);
                                }
                            }
                        }
                        AdTrackUtils.trackRequestResult(12, 200,
                                SystemClock.elapsedRealtime() - requestTime, adCount, params);
                        if (requestCallback != null) {
                            // traceId comes through from the network layer; the failure path and
                            // the client-bidding path pass an empty string instead.
                            requestCallback.onRequestFinished(adInfo, adCount, traceId);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (params != null) {
                            params.put("error_msg", errorMsg);
                        }
                        Log.e(TAG, "onFailed: requestFailed " + errorCode + ", " + errorMsg);
                        AdTrackUtils.trackRequestResult(12, errorCode,
                                SystemClock.elapsedRealtime() - requestTime, 0, params);
                        if (requestCallback != null) {
                            // A failure reports null with a count of 0, the same shape as a
                            // success that returned no ad.
                            requestCallback.onRequestFinished(null, 0, "");
                        }
                    }
                });

    }

    private static boolean handleClientRTB(@NonNull SplashAdRequestInfo requestInfo,
                                           @NonNull final Map<String, String> params,
                                           final SplashAdRequestCallback requestCallback,
                                           final long requestTime) {
        try {
            // Fold screens and tablets always use the server route, and an error during the device
            // check counts as such a device.
            if (isFoldScreenOrPad()) {
                return false;
            }
            // Request type 1 counts as a cold start, and any other value is treated as hot.
            boolean isColdRequest = requestInfo.getRequestType() == 1;

            boolean useColdClient = SplashAdConfig.getInstance().isColdSplashClientRtbEnabled();
            boolean useHotClient = SplashAdConfig.getInstance().isHotSplashClientRtbEnabled();
            if (!useColdClient && !useHotClient) {
                Log.d(TAG, "handleClientRTB: 冷热启都不开启客户端");
                return false;
            }

            MediationManager adManager = MediationManager.getInstance();

            if (adManager == null || !adManager.mediationADEnable()) {
                Log.d(TAG, "handleClientRTB: 客户端竞价不支持");
                return false;
            }

            int subAdType = 0;
            // Example: a hot request with only the cold flag on leaves subAdType at 0, so it falls
            // back to the server even though one flag is set.
            if (isColdRequest && useColdClient) {
                subAdType = 12;
            } else if (!isColdRequest && useHotClient) {
                subAdType = 90012;
            }
            if (subAdType == 0) {
                Log.d(TAG, "handleClientRTB: 冷热启都不开启客户端");
                return false;
            }
            if (!adManager.canSupport(subAdType)) {
                Log.d(TAG, "handleClientRTB: 客户端聚合不支持");
                return false;
            }
            // From here the request is committed to mediation; the record is marked and timing
            // point t2 is taken before the hand-off.
            SplashPerformance.getInstance().addExtend("useClientRTB", "1").record("t2");

            AdRequestCallback callback = new AdRequestCallback() {
                @Override
                public void onSuccess(com.youku.mediationad.api.AdInfo result) {
                    BidInfo bidInfo = null;
                    int adCount = 0;
                    AdInfo adInfo = null;
                    if (result != null) {
                        adInfo = result.getData();
                        if (adInfo != null) {
                            List<BidInfo> list = adInfo.getBidInfoList();
                            // The count and first bid are taken only when the list has entries, so
                            // an empty list reports 0 ads whatever the info's own count says.
                            if (list != null && list.size() > 0) {
                                bidInfo = list.get(0);
                                adCount = adInfo.getAdCount();
                            }
                        }
                    }
                    // The request id and bid parameters are added only when an ad came back.
                    if (adCount > 0 && bidInfo != null) {
                        params.put("reqid", adInfo.getRequestId());
                        AdParamUtils.putBidInfoParams(params, bidInfo);
                    }
                    AdTrackUtils.trackRequestResult(12, 200,
                            SystemClock.elapsedRealtime() - requestTime,
                            adCount, params);
                    if (requestCallback != null) {
                        requestCallback.onRequestFinished(adInfo, adCount, "");
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (params != null) {
                        params.put("error_msg", errorMsg);
                    }
                    AdTrackUtils.trackRequestResult(12, errorCode,
                            SystemClock.elapsedRealtime() - requestTime, 0, params);
                    if (requestCallback != null) {
                        requestCallback.onRequestFinished(null, 0, "");
                    }
                }
            };

            AdRequestInfo request = new AdRequestInfo();
            request.setRequestInfoObj(requestInfo);
            request.setDataType(1);
            request.addExtraParams("needAddCookie", true);
            int bidTimeout = requestInfo.getConnectTimeout();
            // Cold requests use the configured cold bid timeout (1500 by default), while hot ones
            // reuse the request's connect timeout.
            request.setBidTimeout(isColdRequest ? SplashAdConfig.getInstance().getSplashColdBidTimeout() : bidTimeout);

            // Remote switch, on by default, that limits the whole mediation request to the connect
            // timeout.
            if (AdConfigManager.getInstance().getConfig("one_ad_config", "setSplashClientRTBTimeout", true)) {
                request.setTimeout(requestInfo.getConnectTimeout());
            }
            // Results arrive on a background thread, and only cold requests get the high-priority
            // thread.
            request.setUseMainThreadCallback(false);
            request.setUseHighPriorityThread(isColdRequest);
            request.setAdType(12);
            request.setSubAdType(subAdType);
            MediationManager.getInstance().getAdInfo(AdSdkManager.getInstance().getAppContext(), request, callback);
            // Returning true tells requestAd not to send the server request.
            return true;
        } catch (Exception e) {
            // Any exception, including one thrown by getAdInfo, ends in the false return below, so
            // the server route is used.
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isFoldScreenOrPad() {
        try {
            Context app = AdSdkManager.getInstance().getAppContext();
            return DeviceUtil.isFoldScreen(app) || DeviceUtil.isPad(app);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which makes the caller skip client bidding.
        return true;
    }

}
