/*
 * Builds and sends an asynchronous Mtop request. Builder collects the API name, parameters and
 * finish listener, and doRequet forwards them to doMtopRequest. That method adds the device's
 * system info to the parameters, encodes them as the request data, logs the call, and sends the
 * request as POST or with the default method.
 */
package com.youku.player2.arch.mtop;

import android.text.TextUtils;

import com.youku.mtop.MtopHolder;
import com.youku.mtop.common.SystemInfo;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.newdetail.DetailPerfDebug;
import com.youku.onepage.service.detail.log.LogReportService;
import com.youku.onepage.service.detail.log.LogReportServiceLocator;
import com.youku.player2.arch.util.CarrierUtils;

import java.util.HashMap;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class MtopRequestImpl extends BaseMtopRequest {

    private MtopCallback.MtopFinishListener mMtopListener;

    /**
     * Shared with the Builder that filled it, so entries added later through the Builder, and the
     * systemInfo keys added in doMtopRequest, land in this same map.
     */
    private HashMap<String, Object> mParams = new HashMap<>();

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private MtopRequestImpl() {
    }

    public ApiID doRequet() {
        return doMtopRequest(mParams, mMtopListener);
    }

    @Override
    public ApiID doMtopRequest(final HashMap<String, Object> params, MtopCallback.MtopFinishListener listener) {
        // With no Mtop instance nothing is sent, and the caller gets null instead of an ApiID.
        Mtop mtop = MtopHolder.getMtopInstance();
        if (mtop == null) {
            return null;
        }
        // The caller's map is used as is and changed by the puts below, so a map passed in twice
        // already holds the systemInfo keys.
        mParamsMap = params;
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(API_NAME);
        mtopRequest.setVersion(VERSION);
        mtopRequest.setNeedEcode(NEED_ECODE);
        SystemInfo systemInfo = new SystemInfo();
        String carrierName = CarrierUtils.getCarrierName(AppInfoProvider2.getAppContext());
        // The operator is only overwritten when a carrier name is found, otherwise SystemInfo
        // keeps its own value.
        if (!TextUtils.isEmpty(carrierName)) {
            systemInfo.operator = carrierName;
        }
        String systemInfoStr = systemInfo.toString();
        // The same string goes under both key spellings, so either one can be read from the
        // request.
        mParamsMap.put("systemInfo", systemInfoStr);
        mParamsMap.put("system_info", systemInfoStr);
        mtopRequest.setData(convertMapToDataStr(mParamsMap));

        LogReportServiceLocator.getDefaultService().quickLog(
                "onePlayer",
                "后台小窗",
                "doMtopRequest : " + mtopRequest.getApiName(),
                LogReportService.LOG_LEVEL.INFO,
                null);
        // Both branches attach the same listener and TTID; only the HTTP method differs.
        if (isSetPostRequestMethod(mtopRequest))
            return mtop.build(mtopRequest, AppInfoProvider2.getTTID()).addListener(listener).reqMethod(MethodEnum.POST).asyncRequest();
        else
            return mtop.build(mtopRequest, AppInfoProvider2.getTTID()).addListener(listener).asyncRequest();
    }

    private boolean isSetPostRequestMethod(MtopRequest mtopRequest) {
        if (mtopRequest != null) {
            // This null check is needed because a switch on a null String throws
            // NullPointerException.
            if (mtopRequest.getApiName() == null) {
                return false;
            }
            // POST is used only when this debug switch is on and the API name is one of the two
            // cases; every other case falls through to false.
            if (DetailPerfDebug.isPlayPageRequestMethodEnabled()) {
                // these APIs are sent as POST requests
                switch (mtopRequest.getApiName()) {
                    case "mtop.youku.columbus.player.query":
                    case "mtop.youku.pixiu.downloadstatus.load":
                        return true;
                }
            }
        }
        return false;
    }

    public static class Builder {

        private String API_NAME;

        /**
         * No setter exists for this or NEED_ECODE, so build always passes "1.0" and false.
         */
        private String VERSION = "1.0";

        private boolean NEED_ECODE = false;

        private HashMap<String, Object> mParams = new HashMap<>();

        private MtopCallback.MtopFinishListener mMtopListener;

        public Builder() {

        }

        public Builder setApiName(String apiName) {
            API_NAME = apiName;
            return this;
        }

        public Builder setMtopListener(MtopCallback.MtopFinishListener listener) {
            mMtopListener = listener;
            return this;
        }

        public Builder addParam(String key, Object param) {
            if (mParams == null) {
                mParams = new HashMap<>();
            }
            // A duplicate key replaces the earlier value.
            mParams.put(key, param);
            return this;
        }

        public MtopRequestImpl build() {
            MtopRequestImpl impl = new MtopRequestImpl();
            // The map is handed over by reference, not copied.
            impl.mParams = mParams;
            impl.API_NAME = API_NAME;
            impl.VERSION = VERSION;
            impl.NEED_ECODE = NEED_ECODE;
            impl.mMtopListener = mMtopListener;
            return impl;
        }
    }
}
