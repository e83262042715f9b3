/*
 * Sits between an mtop response and the caller's MtopRecoverFinishListener, and may replace a
 * failed response with data fetched from a CDN. onFinished matches the API and the request body
 * (set earlier through setRequestData) against the downgrade config, reports statistics, and then
 * asks a DowngradeChecker whether to fall back. When fallback is chosen and a URL can be built,
 * CdnResponseListener collects the CDN body and rewrites the original MtopResponse as a success or
 * a failure before notifying. Every other path passes the original event through unchanged. The
 * builder sets the enable flag before the request is sent, and the inner listener reads this
 * instance's per-call fields, such as the finish event, request id and recover type.
 */
package com.youku.mtop.downgrade;

import android.text.TextUtils;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;

import com.alibaba.fastjson.JSONObject;
import com.youku.mtop.downgrade.config.ConfigBean;
import com.youku.mtop.downgrade.config.DowngradeDataManager;
import com.youku.mtop.downgrade.config.DowngradeSwitches;
import com.youku.mtop.downgrade.config.RemoteConfigFetcher;
import com.youku.mtop.downgrade.report.DowngradeReporter;
import com.youku.mtop.downgrade.report.RecoverTrackInfo;
import com.youku.mtop.downgrade.request.CdnRecoverRequest;
import com.youku.mtop.downgrade.rule.DowngradeChecker;
import com.youku.mtop.downgrade.rule.NativeValidateResult;
import com.youku.mtop.downgrade.rule.RuleUtils;
import com.youku.mtop.downgrade.util.MtopLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * 基础Listener
 */
public class MtopRecoverListener implements MtopCallback.MtopFinishListener {

    public static final String TAG = "MtopRecoverListener";

    /**
     * Stays false unless setApiDowngradeEnable is called, so a listener that is not attached
     * through the builder never falls back.
     */
    private boolean isApiDowngradeEnable = false;

    private String eagleEyeId = null;
    private String methodId = null;
    /**
     * A single instance is reused on every call; prepareParams refills it from the matched method
     * before any query, URL or send.
     */
    private CdnRecoverRequest mCDNRecoverRequest = new CdnRecoverRequest();
    private boolean reportMtopStatics = false;
    private RecoverTrackInfo mReportBean = null;

    private String mRecoverType = "";
    private String mUuidForRequest;
    /**
     * Raw JSON body of the request; while it is empty, no method matches and fallback is skipped.
     */
    private String mRequestData;
    private JSONObject mRequestJson = null;

    /**
     * Kept so that the CDN callback, which runs later, can rewrite this same response.
     */
    private MtopFinishEvent mMtopFinishEvent;

    private MtopRecoverBuilder mtopRecoverBuilder;

    private MtopRecoverFinishListener mtopRecoverFinishListener;

    public MtopRecoverListener() {
        // 降级专用Listener
    }

    public MtopRecoverListener(MtopRecoverFinishListener listener) {
        mtopRecoverFinishListener = listener;
    }

    /**
     * {@link MtopRecoverFinishListener} can be null, but all the callback will
     * not be executed
     *
     * @param listener
     *            can be null
     */
    public void setMtopRecoverFinishListener(MtopRecoverFinishListener listener) {
        mtopRecoverFinishListener = listener;
    }

    /**
     * 当mtop执行结束时，将自动回调此方法
     */
    @Override
    public void onFinished(MtopFinishEvent event, Object o) {
        // Per-call fields are reset at the start because one listener instance can receive more
        // than one finish event.
        MtopLog.initEnable();
        long start = System.currentTimeMillis();
        mMtopFinishEvent = event;
        MtopResponse response = event.getMtopResponse();
        String apiName = event.getMtopResponse().getApi();
        reportMtopStatics = false;
        ConfigBean.MethodsBean methodsBean = null;
        mReportBean = null;
        mRequestJson = null;

        // 返回码
        String retCode = response.getRetCode();

        if (MtopLog.isEnable()) {
            MtopLog.logError(TAG, "---->level0 onFinished,  apiName:" + apiName + "  retCode：" + retCode);
        }

        try {
            // Only starts a fetch; this call still matches against whatever config is loaded at
            // that moment.
            if (!DowngradeDataManager.getInstance().hasConfig()) {
                // 内存中没有配置时请求配置
                RemoteConfigFetcher.getInstance().requestConfig();
            }

            if (!TextUtils.isEmpty(mRequestData)) {
                try {
                    // A parse failure leaves mRequestJson null, and matching is still attempted
                    // with null.
                    mRequestJson = JSONObject.parseObject(mRequestData);
                } catch (Exception e) {
                    if (MtopLog.isEnable()) {
                        e.printStackTrace();
                    }
                }
                /*
                 * Find the method config matching this api and request
                 */
                methodsBean = DowngradeDataManager.getInstance().findMatchedMethod(apiName, mRequestJson);
            }

            if (methodsBean != null) {
                // A matched method is the only thing that turns on statistics for this call, and
                // it creates the report bean they use.
                reportMtopStatics = true;
                mReportBean = new RecoverTrackInfo();
                methodId = methodsBean.getMethodId();
                mCDNRecoverRequest.prepareParams(methodsBean, mRequestJson);

                if (DowngradeSwitches.isLogKeyEnabled()) {
                    String logId = mCDNRecoverRequest.getLogQuery();
                    String realTimeRoot  = mCDNRecoverRequest.getFullQuery();
                    mReportBean.setLogKeys(logId).setDebugKeys(realTimeRoot);

                }
                /**
                 * Recover type, passed on to the reports
                 */
                mRecoverType = mCDNRecoverRequest.getParam("params.recover_type");
                String cdnPageInfo = mCDNRecoverRequest.getParam("params.cdn_page_info");
                // Falls back from the nested "params.cdn_page_info" key to the top-level
                // "cdn_page_info".
                cdnPageInfo = (cdnPageInfo == null) ? mCDNRecoverRequest.getParam("cdn_page_info") : cdnPageInfo;
                mReportBean.setCdnPageInfo(cdnPageInfo);
            }

        } catch (Exception e) {
            // Exceptions are swallowed here, so a method matched before the failure still drives
            // the reporting and checks below.
            if (MtopLog.isEnable()) {
                e.printStackTrace();
                MtopLog.logError(TAG, "parse error:" + e.getMessage());
            }
        }

        // Takes the first "x-eagleeye-id" header value, or null when the header is absent.
        eagleEyeId = generateEagleID(event);

        if (reportMtopStatics) {
            // Either the fail report or the success track is sent before the enable check, so
            // statistics are reported even when fallback is off for this API.
            if (!ErrorConstant.isSuccess(response.getRetCode())) {
                if (MtopLog.isEnable()) {
                    MtopLog.logError(TAG, "---->level1# mtop fail, api：" + apiName + "  retCode:" + retCode + "  methodId:" + methodId + "   eagleEyeId:" + eagleEyeId);
                }
                DowngradeReporter.reportMtopFail(apiName, methodId, mRecoverType, eagleEyeId, retCode, mReportBean);
            } else {
                DowngradeReporter.trackMtopSuccess(apiName, eagleEyeId, methodId, mReportBean);
            }
        }

        if (MtopLog.isEnable()) {
            MtopLog.logDebug(TAG, "time of downgrade check:" + (System.currentTimeMillis() - start));
        }

        if (!isApiDowngradeEnable()) {
            // 未开启此接口的降级
            if (MtopLog.isEnable()) {
                MtopLog.logDebug(TAG, "notify listener[isApiDowngradeEnable=false]" + apiName + "  retCode:" + retCode + "  methodId:" + methodId + "   eagleEyeId:" + eagleEyeId);
            }
            notifyListener(event, o);
            return;
        }

        /*
         * Request from cdn
         */
        if (methodsBean == null || TextUtils.isEmpty(apiName) || mRequestData == null) {
            if (MtopLog.isEnable()) {
                MtopLog.logDebug(TAG, "notify listener[params check not match]" + apiName + "  retCode:" + retCode + "  methodId:" + methodId + "   eagleEyeId:" + eagleEyeId);
            }
            notifyListener(event, o);
            return;
        }

        /*
         * Parse native rules, if there is any.
         */
        List<String> nativeRule = RuleUtils.parseNativeRules(methodId, mCDNRecoverRequest);

        // check() evaluates the configured rules and the parsed native rules against the response,
        // and the results are read out below.
        DowngradeChecker checker = new DowngradeChecker(methodsBean, response, apiName, nativeRule, mCDNRecoverRequest).check();

        NativeValidateResult forceValidateResult = checker.getForceResult();
        boolean asyncValidateResult = checker.isConfigDowngrade();
        NativeValidateResult nativeValidateResult = checker.getNativeResult();
        if (MtopLog.isEnable()) {
            MtopLog.logDebug(TAG, "time of downgrade check after native rule check:" + (System.currentTimeMillis() - start) + "  thread name:" + Thread.currentThread().getName());
        }

        if (!checker.isDowngrade()) {
            if (MtopLog.isEnable()) {
                MtopLog.logDebug(TAG, "notify listener[not matched downgrade rule]" + apiName + "  retCode:" + retCode + "  methodId:" + methodId + "   eagleEyeId:" + eagleEyeId);
            }
            // A no-downgrade report is sent only for failed responses that had a matched method.
            if (methodsBean != null && reportMtopStatics && !ErrorConstant.isSuccess(response.getRetCode())) {
                DowngradeReporter.reportMtopNoDowngrade(apiName, methodId, retCode, mReportBean);
            }
            notifyListener(event, o);
            return;
        }

        if (TextUtils.isEmpty(eagleEyeId)) {
            eagleEyeId = generateEagleID(event);
        }

        // Request id: the tail of a random UUID
        try {
            // The request id is the part of a random UUID string from index 24 on; for the
            // standard 36-character form that is the last 12 hex digits.
            String uuidTemp = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(uuidTemp) && uuidTemp.length() >= 24) {
                mUuidForRequest = UUID.randomUUID().toString().substring(24);
            }
        } catch (Exception e) {
            if (MtopLog.isEnable()) {
                e.printStackTrace();
                MtopLog.logError(TAG, "parse error:" + e.getMessage());
            }
        }

        // The code sent to the CDN starts as the mtop retCode. A non-PASS force result takes
        // priority; otherwise, when the config rule did not trigger, a non-PASS native result is
        // used. Example: force PASS, config false and native non-PASS, so native.getResult() is
        // sent.
        String cdnRetCode = retCode;
        if (forceValidateResult != null && forceValidateResult != NativeValidateResult.PASS) {
            cdnRetCode = forceValidateResult.getResult();
        } else if (!asyncValidateResult && nativeValidateResult != null && nativeValidateResult != NativeValidateResult.PASS) {
            cdnRetCode = nativeValidateResult.getResult();
        }

        if (MtopLog.isEnable()) {
            MtopLog.logError(TAG, "---->---->level2# match mtop recover, api：" + apiName + "  retCode:" + retCode + "  cdnRetCode:" + cdnRetCode +
                    "  methodId:" + methodId + "   eagleEyeId:" + eagleEyeId + "  logkeys:" + DowngradeReporter.joinValues(mCDNRecoverRequest.getAllParams()));
        }

        if (reportMtopStatics) {
            DowngradeReporter.reportMtopNeedDowngrade(mUuidForRequest, apiName, methodId, mRecoverType, eagleEyeId, cdnRetCode, mReportBean);
        }

        // Asks for a config refresh on every fallback that is triggered.
        RemoteConfigFetcher.getInstance().refreshConfig();
        String url = mCDNRecoverRequest.getRequestUrl(methodsBean);

        // No URL could be built for the method, so the caller gets the original response.
        if (TextUtils.isEmpty(url)) {
            notifyListener(event, o);
            return;
        }

        try {
            if (MtopLog.isEnable()) {
                MtopLog.logError(TAG, "---->---->---->level3# send cnd request,api：" + apiName + "  cdnRetCode:" + cdnRetCode + "  methodId:" + methodId + "   requestUrl:" + url);
            }
            if (reportMtopStatics) {
                DowngradeReporter.reportCdnRequestUrl(mUuidForRequest, apiName, methodId, mRecoverType, eagleEyeId, url, cdnRetCode, mReportBean);
            }
            // The stored request body is sent as the CDN query.
            String queryStr = getRequestData();
            doCDNRequest(o, url, cdnRetCode, methodId, eagleEyeId, queryStr, mReportBean);
        } catch (Exception e) {
            // If sending throws, the caller still gets the original event, so a callback is not
            // lost.
            notifyListener(event, o);
            if (MtopLog.isEnable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the eagle-eye id from the mtop response headers.
     */
    private String generateEagleID(MtopFinishEvent event) {
        Map<String, List<String>> headers = event.getMtopResponse().getHeaderFields();
        if (headers != null) {
            List<String> eagleIdList = headers.get("x-eagleeye-id");
            if (eagleIdList != null && !eagleIdList.isEmpty()) {
                return eagleIdList.get(0);
            }
        }

        return null;
    }

    private void doCDNRequest(Object o, String url, String cdnRetCode, String methodId, String eagleEyeId,
            String queryStr, RecoverTrackInfo reportBean) {
        // A new callback is made for each CDN request, carrying the values used for this call's
        // reports.
        mCDNRecoverRequest.sendRequest(new CdnResponseListener(o, url, cdnRetCode, methodId, eagleEyeId, reportBean),
                url, queryStr);
    }

    /**
     * With no finish listener set, results are dropped without any error.
     */
    private void notifyListener(final MtopFinishEvent event, final Object o) {
        if (mtopRecoverFinishListener != null) {
            mtopRecoverFinishListener.onRecoverFinished(event, o);
        }
    }

    /**
     * Check whether downgrade feature opened
     */
    private boolean isApiDowngradeEnable() {
        if (MtopLog.isEnable()) {
            MtopLog.logDebug(TAG, "isApiDowngradeEnable: " + " methodId:" + methodId + "   isApiDowngradeEnable = "
                    + isApiDowngradeEnable);
        }

            return  isApiDowngradeEnable;

    }

    public void setApiDowngradeEnable(boolean isApiDowngradeEnable2) {
        isApiDowngradeEnable = isApiDowngradeEnable2;
    }

    /**
     * Collects the CDN body chunk by chunk in onDataReceived, then in onFinished turns it into a
     * success or failure event for the caller.
     */
    public class CdnResponseListener implements NetworkCallBack.FinishListener, NetworkCallBack.ProgressListener,
            NetworkCallBack.ResponseCodeListener {

        private Object callerContext;
        /**
         * Closed and set to null in the finally block of onFinished, so any data arriving after
         * that is ignored.
         */
        private ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
        private String url;
        private String methodId;
        private String eagleEyeId;
        private String cdnRetCode;
        private RecoverTrackInfo reportBean;

        public CdnResponseListener(Object o, String url, String cdnRetCode, String methodId, String eagleEyeId,
                RecoverTrackInfo reportBean) {
            callerContext = o;
            this.url = url;
            this.cdnRetCode = cdnRetCode;
            this.methodId = methodId;
            this.eagleEyeId = eagleEyeId;
            this.reportBean = reportBean;
        }

        @Override
        public void onFinished(NetworkEvent.FinishEvent finishEvent, Object o) {
            try {
                byte[] data = responseBuffer.toByteArray();
                if (MtopLog.isEnable()) {
                    MtopLog.logDebug(TAG, "----ANetWorkCallback getHttpCode=" + finishEvent.getHttpCode() + "  getDesc：" + finishEvent.getDesc());
                }

                String httpDesc = finishEvent.getDesc();
                // Only HTTP 200 counts as success; every other code, 0 included, goes down the
                // failure path.
                boolean httpSuccess = (finishEvent.getHttpCode() == 200) ? true
                        : ((finishEvent.getHttpCode() == 0) ? false : false);
                // A failed request whose description reads "SUCCESS" has that description replaced
                // by the code, e.g. 404 becomes "404".
                if (!TextUtils.isEmpty(httpDesc) && !httpSuccess) {
                    if ("SUCCESS".equals(httpDesc)) {
                        httpDesc = String.valueOf(finishEvent.getHttpCode());
                    }
                }

                if (httpSuccess) {
                    if (MtopLog.isEnable()) {
                        MtopLog.logError(TAG, "---->---->---->---->#4 CDN SUCCESS, method id:" + methodId + "  url:" + url + "    httpCode:" + finishEvent.getHttpCode() + "  desc:" + finishEvent.getDesc());
                    }

                    DowngradeReporter.reportCdnDowngradeSuccess(mUuidForRequest, mMtopFinishEvent.getMtopResponse().getApi(), methodId,
                            mRecoverType, eagleEyeId, url, cdnRetCode,
                            mMtopFinishEvent.getMtopResponse().getRetCode(), reportBean);

                    // Mutates the original MtopResponse in place, sets SUCCESS and the CDN bytes,
                    // and wraps it in a new event for the caller.
                    MtopResponse mtopResponse = mMtopFinishEvent.getMtopResponse();
                    mtopResponse.setRetCode("SUCCESS");
                    mtopResponse.setRetMsg("cdn兜底请求成功");
                    mtopResponse.setBytedata(data);

                    MtopFinishEvent event = new MtopFinishEvent(mtopResponse);
                    notifyListener(event, callerContext);
                } else {
                    if (MtopLog.isEnable()) {
                        MtopLog.logError(TAG, "---->---->---->---->#4 CDN onFailure, method id:" + methodId + "  url:" + url + "    httpCode:" + finishEvent.getHttpCode() + "  desc:" + finishEvent.getDesc());
                    }
                    handleFailure(finishEvent, httpDesc);
                }
            } catch (Exception e) {
                if (MtopLog.isEnable()) {
                    MtopLog.logError(TAG, "---->---->---->---->#4 CDN onFailure Exception " + e.getMessage());
                }
                // Exceptions while handling the result are reported as failures, using the
                // exception message as the error info.
                handleFailure(finishEvent, e.getMessage());
            } finally {
                // Runs on every outcome, so the buffer is released after the single finish event.
                if (responseBuffer != null) {
                    try {
                        responseBuffer.close();
                        responseBuffer = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void handleFailure(NetworkEvent.FinishEvent finishEvent, String errorInfo) {
            if (MtopLog.isEnable()) {
                MtopLog.logError(TAG, "---->---->---->---->#4 CDN onFailure httpDesc "+errorInfo);
            }

            // Captures the original retCode before overwriting it, so the error report can carry
            // both codes.
            MtopResponse mtopResponse = mMtopFinishEvent.getMtopResponse();
            if (mtopResponse != null) {
                String retCode = mtopResponse.getRetCode();
                String errorMsg = "cdn兜底请求失败#" + errorInfo;
                mtopResponse.setRetMsg(errorMsg);

                if (MtopLog.isEnable()) {
                    MtopLog.logError(TAG, "CDN_REQUEST_FAILURE is = " + finishEvent.getHttpCode());
                    MtopLog.logError(TAG, "CDN兜底请求返回失败 is = " + errorInfo);
                }
                // The failure code carries the HTTP status, e.g. 503 gives
                // "CDN_REQUEST_FAILURE#503", and the body is replaced by a fixed FAILURE JSON.
                mtopResponse.setRetCode("CDN_REQUEST_FAILURE#" + finishEvent.getHttpCode());
                mtopResponse.setBytedata("{\"ret\":[\"FAILURE::CDN兜底请求失败\"]}".getBytes());

                MtopFinishEvent event = new MtopFinishEvent(mtopResponse);
                notifyListener(event, callerContext);

                // Reporting happens after the caller has been notified.
                DowngradeReporter.reportCdnDowngradeError(mUuidForRequest, event.getMtopResponse().getApi(), methodId,
                        mRecoverType, eagleEyeId, url, String.valueOf(finishEvent.getHttpCode()), cdnRetCode, retCode,
                        reportBean);

            } else {
                // With no response to rewrite, the original event is passed through.
                notifyListener(mMtopFinishEvent, callerContext);
            }
        }

        @Override
        public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object o) {
            if (progressEvent != null && responseBuffer != null) {
                // Appends only the first getSize() bytes of each chunk, in arrival order.
                responseBuffer.write(progressEvent.getBytedata(), 0, progressEvent.getSize());
            }
        }

        @Override
        public boolean onResponseCode(int responseCode, Map<String, List<String>> headers, Object o) {
            // Returns false for every code and ignores the headers.
            return false;
        }
    }

    public String getRequestData() {
        return mRequestData;
    }

    /**
     * Must be called before the response finishes; onFinished reads it to match a method and as
     * the CDN query.
     */
    public void setRequestData(String requestData) {
        if (MtopLog.isEnable()) {
            MtopLog.logDebug(TAG, "set request data. original data:" + mRequestData + "  new data:" + requestData);
        }
        mRequestData = requestData;
    }

    public MtopRecoverBuilder getMtopRecoverBuilder() {
        return mtopRecoverBuilder;
    }

    /**
     * Set by the builder only when the API passes the switch check.
     */
    public void setMtopRecoverBuilder(MtopRecoverBuilder mtopRecoverBuilder) {
        this.mtopRecoverBuilder = mtopRecoverBuilder;
    }
}
