/*
 * Resolves the carrier relationship for a mobile-network subscriber from its IMSI. It first needs
 * a pcid, which is cached in a static field after the first successful fetch. Without one, it
 * fetches the pcid by an asynchronous GET to MobileUrlConfig's URL and parses the JSON body. Each
 * outcome is reported to the tracker and to the stats and error reporters. The callback's
 * onFinished then continues with RequestRelatedShipTask using the pcid, or falls back to
 * RequestRelatedShipByImsiTask. The flow relies on ResponseCallback running onSuccess or onFail
 * before onFinished and on its fetchFailed starting as true.
 */
package com.youku.phone.freeflow.mobile;

import android.os.SystemClock;
import android.text.TextUtils;

import com.youku.phone.freeflow.mobile.bean.HRRequestPCID;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.request.RequestRelatedShipByImsiTask;
import com.youku.phone.freeflow.request.RequestRelatedShipTask;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.FreeFlowStats;
import com.youku.phone.freeflow.utils.FreeFlowTracker;
import com.youku.phone.freeflow.utils.JsonParser;
import com.youku.phone.freeflow.utils.network.FreeFlowHttpCall;
import com.youku.phone.freeflow.callback.ResponseCallback;

public class MobilePcidManager {

    public static final MobilePcidManager instance = new MobilePcidManager();

    private MobilePcidManager() {
    }

    /**
     * Shared by all callers. It stays null or empty until a fetch returns a non-empty pcId, and
     * nothing here clears it afterwards.
     */
    public static String pcid;

    /**
     * There is no guard for a fetch already in flight, so calls made before the first fetch
     * completes each start their own request.
     */
    public void requestRelatedShip(String imsi) {
        if (TextUtils.isEmpty(pcid)) {
            fetchPcid(imsi);
        } else {
            RequestRelatedShipTask.requestRelatedShip(imsi, CarrierType.MOBILE, pcid);
        }
    }

    private void fetchPcid(final String imsi) {
        try {
            // The begin event is paired with exactly one reportMobileSuccess or reportMobileFailed
            // in onFinished, unless building or dispatching the call throws first.
            FreeFlowStats.reportMobileBegin();
            final String url = MobileUrlConfig.getPcidUrl();
            FreeFlowLog.logSdk("移动:请求获取伪码: " + url);
            new FreeFlowHttpCall.Builder()
                    .setUrl(url)
                    .setMethod("GET")
                    .build()
                    .asyncCall(new ResponseCallback() {

                        // Captured when the callback is created just before asyncCall, so the
                        // reported span runs from dispatch to the base class's endTime.
                        long startTime = SystemClock.uptimeMillis();

                        @Override
                        public void onSuccess(String result) {
                            try {
                                // An empty body skips parsing and reports -1004; fetchFailed stays
                                // true, so onFinished takes the IMSI fallback.
                                if (!TextUtils.isEmpty(result)) {
                                    HRRequestPCID hrPcid = JsonParser
                                            .parseObject(result,
                                                    HRRequestPCID.class);
                                    // Success requires a parsed object with a non-empty pcId;
                                    // otherwise -1006 is reported and fetchFailed remains true.
                                    if (hrPcid != null
                                            && !TextUtils
                                                    .isEmpty(hrPcid.pcId)) {
                                        resultCode = hrPcid.resultcode;
                                        fetchFailed = false;
                                        if (TextUtils.isEmpty(hrPcid.pcId))
                                            errorMessage = "result为空";

                                        // Stored before onFinished runs, so the
                                        // RequestRelatedShipTask call there sees the fresh value.
                                        pcid = hrPcid.pcId;
                                        FreeFlowTracker
                                                .reportRestDataRequest(
                                                        "0",
                                                        startTime, endTime,
                                                        url, result);
                                    } else {
                                        errorMessage = "format失败";
                                        FreeFlowTracker
                                                .reportRestDataRequest(
                                                        "-1006",
                                                        startTime, endTime,
                                                        url, result);
                                    }
                                } else {
                                    FreeFlowTracker
                                            .reportRestDataRequest(
                                                    "-1004",
                                                    startTime, endTime, url,
                                                    result);
                                }
                            } catch (Throwable e) {
                                // fetchFailed keeps whatever value it had when the throw happened:
                                // still true if parsing failed, false if the throw came after it
                                // was cleared.
                                FreeFlowErrorReporter.reportThrowable(e);
                                FreeFlowTracker
                                        .reportRestDataRequest(
                                                "-1005",
                                                startTime, endTime, url,
                                                result);
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            // Uses its own local time taken here, not the base class's endTime
                            // field, for the -1002 report.
                            long endTime = SystemClock.uptimeMillis();
                            FreeFlowTracker
                                    .reportRestDataRequest(
                                            "-1002",
                                            startTime, endTime, url,
                                            result);
                        }

                        @Override
                        protected void onFinished(int responseCode,
                                int code, String result) {
                            // This single flag drives both the stats and error reporting and the
                            // choice of the next request below.
                            if (fetchFailed) {
                                FreeFlowStats.reportMobileFailed(responseCode,
                                        code, resultCode,
                                        errorMessage, startTime,
                                        endTime);
                                FreeFlowErrorReporter.reportError("移动公司接口:获取PCID", url + "\n" + result);
                            } else {
                                FreeFlowStats.reportMobileSuccess(startTime,
                                        endTime);
                            }

                            if (fetchFailed) {
                                FreeFlowLog.logError("移动获取伪码", "获取失败" + result);
                                // Without a pcid, the relationship is requested by IMSI alone,
                                // with the flag passed as false.
                                RequestRelatedShipByImsiTask.requestRelatedShip(imsi, CarrierType.MOBILE, false);
                            } else {
                                FreeFlowLog.logDebug("移动获取伪码", "获取成功");
                                RequestRelatedShipTask.requestRelatedShip(imsi, CarrierType.MOBILE, pcid);
                            }
                        }
                    });
        } catch (Throwable e) {
            // Catches failures in reporting begin, building the URL, or dispatching the call; in
            // that case no relationship request is made for this IMSI.
            FreeFlowErrorReporter.reportThrowable(e);
        }

    }

}
