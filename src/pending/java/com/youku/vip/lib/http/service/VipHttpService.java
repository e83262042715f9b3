/*
 * Sends Mtop requests through one shared service object and reports each outcome to a
 * VipInternalHttpListener. getInstance creates the singleton lazily, and each call to it re-runs
 * ensureInitialized, which fetches the Mtop instance and starts asynchronous UMID initialization;
 * the resulting token is later sent as a header. doRequest builds each request with wua-derived
 * headers, the umid header and a RequestCallback, then sends it asynchronously. RequestCallback
 * logs the response, flags special results, parses successful data into the requested class and
 * sorts failures into kinds. It then calls the listener directly or through the static main-looper
 * handler.
 */
package com.youku.vip.lib.http.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx;
import com.draralor.utils.Profile;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.service.util.YoukuUtil;
import com.youku.vip.lib.http.listener.VipInternalHttpListener;
import com.youku.vip.lib.http.model.VipHttpResponseInfo;
import com.youku.vip.lib.http.model.VipInternalBaseRequestModel;
import com.youku.vip.lib.utils.VipAppUtils;
import com.youku.vip.lib.utils.JsonUtils;
import com.youku.vip.lib.utils.VipUiUtils;
import com.youku.vip.lib.utils.VipUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

@Deprecated
public class VipHttpService {
    /**
     * Main-looper handler used both for UI-thread delivery and for API-lock handling. It is
     * created lazily here and also in the static handleSpecialResult, which needs it even when no
     * instance exists yet.
     */
    public static Handler handler;
    /**
     * Double-checked locking guards this field. The field is volatile so that a thread passing the
     * unsynchronized null check sees a fully constructed instance.
     */
    private static volatile VipHttpService sInstance;
    private static Object mLock = new Object();
    /**
     * Static and shared. While it is null, doRequest fails at once instead of sending anything.
     */
    private static Mtop mtopInstance;
    /**
     * Stays empty until the UMID listener reports code 200. It is volatile because the listener
     * writes it and doRequest reads it when building each request.
     */
    private volatile String umidToken = "";

    private VipHttpService() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        ensureInitialized();
    }

    public static VipHttpService getInstance() {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new VipHttpService();
                }
            }
        }
        // Runs on every access, not only at creation, so a Mtop instance that was missing earlier
        // is fetched again on a later call.
        sInstance.ensureInitialized();
        return sInstance;
    }


    public void ensureInitialized() {
        boolean logEnabled = Profile.LOG;
        // UMID init is attempted only on calls that find the Mtop instance missing while no token
        // is stored. Once the instance is set, a failed UMID init is not tried again.
        if (mtopInstance == null) {
            mtopInstance = com.youku.mtop.MtopProvider.getMtopInstance();
            if (TextUtils.isEmpty(umidToken)) {
                initUmid(Profile.mContext);
            }
        }
    }


    /**
     * With no UMID component or on a SecException, this returns quietly and umidToken stays empty,
     * so later requests carry an empty umid header.
     */
    private void initUmid(Context context) {
        if (Profile.LOG) {
            String message = "umidSample() called with: context = [" + context + "]";
        }
        IUMIDComponent umidComp;
        try {
            umidComp = SecurityGuardManager.getInstance(context).getUMIDComp();
            if (umidComp == null) {
                return;
            }
        } catch (SecException e) {
            if (Profile.LOG) {
                String message = "umidSample() called with: e = [" + e.getMessage() + "]";
            }
            return;
        }
        // 异步初始化 umid，成功后保存 token
        try {
            // Completion is asynchronous. Only result code 200 stores the token; any other code
            // leaves the previous value in place.
            umidComp.initUMID(0, new IUMIDInitListenerEx() {
                @Override
                public void onUMIDInitFinishedEx(String umidToken, int ret) {
                    if (Profile.LOG) {
                        String message = "onUMIDInitFinishedEx() called with: token = [" + umidToken + "], resultCode = [" + ret + "]";
                    }
                    if (ret == 200) {
                        VipHttpService.this.umidToken = umidToken;
                    }
                }
            });
        } catch (SecException e) {
            if (Profile.LOG) {
                String message = "umidSample() called with: e = [" + e.getMessage() + "]";
            }
        }
    }

    /**
     * Passes a null method, which toMethodEnum turns into POST. It also passes isRunUIThread
     * false, so the listener runs on whichever thread Mtop uses for its finish callback.
     */
    public <T> VipHttpCall request(VipInternalBaseRequestModel requestData, Class<T> tClass, VipInternalHttpListener<T> listener) {
        return this.doRequest(requestData, null, tClass, false, listener);
    }


    public <T> VipHttpCall doRequest(IMTOPDataObject requestData, VipMethodEnum methodEnum, Class<T> tClass, boolean isRunUIThread, VipInternalHttpListener<T> listener) {
        if (Profile.LOG) {
            String message = "requestUseWua() called with: requestData = [" + JsonUtils.toJsonString(requestData) + "], methodEnum = [" + methodEnum + "], tClass = [" + tClass + "], isRunUIThread = [" + isRunUIThread + "], listener = [" + listener + "]";
        }
        String wua = null;
        Map<String, String> map = null;
        try {
            // Any exception while getting or splitting the wua info leaves map null, and the empty
            // map below replaces it so the request is still sent. The wua string, even if null,
            // also becomes the callback's log key.
            wua = VipAppUtils.getRequestInfo(RuntimeVariables.androidApplication);
            map = VipUtils.toHeaderMap(wua);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (map == null) {
            map = new HashMap<>();
        }
        mtopsdk.mtop.domain.MethodEnum methodEnum1 = toMethodEnum(methodEnum);
        // The wua string goes in as logKey, so every log entry written for this request carries it
        // as the extra parameter.
        RequestCallback<T> requestCallback = new RequestCallback<>(tClass, listener, isRunUIThread, wua);
        VipHttpCall vipHttpCall = new VipHttpCall();
        mtopsdk.mtop.intf.MtopBuilder request;
        // Without a Mtop instance the listener fails synchronously with an empty response info and
        // null data, and the returned VipHttpCall never gets an api id.
        if (mtopInstance != null) {
            request = mtopInstance.build(requestData, YoukuUtil.getTTID()).headers(map).addListener(requestCallback).reqMethod(methodEnum1);
            request.useWua();
            // The umid header is added after the wua headers and uses the token as read at this
            // moment. It is empty while UMID init has not finished.
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("umid", umidToken);
            request.headers(reqMap);
            // asyncRequest returns without waiting; its return value is stored on the call object,
            // and the response arrives later through requestCallback.
            vipHttpCall.setApiId(request.asyncRequest());
        } else {
            if (listener != null) {
                listener.onFailed(new VipHttpResponseInfo(), null);
            }
        }
        return vipHttpCall;
    }


    /**
     * Maps each constant to the mtopsdk constant of the same name; null and any unmatched value
     * fall back to POST. For example, GET gives MethodEnum.GET and null gives MethodEnum.POST.
     */
    public mtopsdk.mtop.domain.MethodEnum toMethodEnum(VipMethodEnum methodEnum) {
        if (methodEnum == null) {
            return mtopsdk.mtop.domain.MethodEnum.POST;
        }
        switch (methodEnum) {
            case POST:
                return mtopsdk.mtop.domain.MethodEnum.POST;
            case GET:
                return mtopsdk.mtop.domain.MethodEnum.GET;
            case HEAD:
                return mtopsdk.mtop.domain.MethodEnum.HEAD;
            case PATCH:
                return mtopsdk.mtop.domain.MethodEnum.PATCH;
            default:
                return mtopsdk.mtop.domain.MethodEnum.POST;
        }
    }


    /**
     * 标准的日志输出
     */
    public static void logResponse(MtopResponse mtopResponse, String extendParams) {
        // Any exception while building or writing the log entry is printed and swallowed, so
        // logging cannot break the callback that calls it.
        try {
            if (mtopResponse == null) {
                JSONObject response = new JSONObject();
                response.put("response", "response is null");
                VipUtils.logInfo("VipHttpService", response.toJSONString(), extendParams);
            } else {
                // The data object is turned into text and parsed again with fastjson, and a
                // missing data object becomes an empty string. When parsing yields no object, DATA
                // is logged as an empty string.
                JSONObject dataJsonObject = JSONObject.parseObject(mtopResponse.getDataJsonObject() == null ? "" : mtopResponse.getDataJsonObject().toString());
                JSONObject response = new JSONObject();
                response.put("API", mtopResponse.getApi());
                response.put("RET_CODE", mtopResponse.getRetCode());
                response.put("RET_MSG", mtopResponse.getRetMsg());
                response.put("VERSION", mtopResponse.getV());
                if (dataJsonObject != null) {
                    response.put("DATA", dataJsonObject);
                } else {
                    response.put("DATA", "");
                }
                VipUtils.logInfo("VipHttpService", response, extendParams);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 处理特殊结果（接口被锁定、41X），返回是否为特殊失败
     */
    public static boolean handleSpecialResult(final MtopResponse mMtopResponse) {
        // Returns true for API-locked and 41X responses and false for all others. Only the locked
        // case also triggers UI handling.
        boolean isSpecialFail = false;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (mMtopResponse.isApiLockedResult()) {
            // Posted to the main looper so that handleApiLocked runs there no matter which thread
            // delivers the response.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VipUiUtils.handleApiLocked();
                }
            });
            isSpecialFail = true;
        } else if (mMtopResponse.is41XResult()) {
            isSpecialFail = true;
        }
        return isSpecialFail;
    }

    /**
     * Each constant stores the same method name as its own name, and toMethodEnum maps it to the
     * matching mtopsdk value.
     */
    public enum VipMethodEnum {
        GET("GET"),

        POST("POST"),

        HEAD("HEAD"),
        PATCH("PATCH");
        private String method;

        public String getMethod() {
            return this.method;
        }

        private VipMethodEnum(String method) {
            this.method = method;
        }
    }


    /**
     * Holds everything needed to finish one request: the class to parse into, the listener,
     * whether to deliver on the main looper, and the log key.
     */
    private static class RequestCallback<T> implements MtopCallback.MtopFinishListener {

        private Class<T> responseClass;
        private VipInternalHttpListener<T> listener;
        private String logKey;
        private boolean runOnUiThread = false;

        public RequestCallback(Class<T> tClass, VipInternalHttpListener<T> listener, boolean run, String logKey) {
            this.responseClass = tClass;
            this.listener = listener;
            this.runOnUiThread = run;
            this.logKey = logKey;
        }

        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, final Object object) {
            boolean isSpecialFail = false;
            // Stays null for good, so every failure branch inside the try passes null data to
            // onFailed. Only the catch block can parse a payload for a failure.
            final T data = null;
            try {
                final MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                // Logging and the special-result check run before the listener check. An
                // API-locked response therefore still triggers UI handling when no listener was
                // given.
                logResponse(mtopResponse, logKey);
                isSpecialFail = handleSpecialResult(mtopResponse);
                if (listener != null) {
                    final VipHttpResponseInfo responseInfo = new VipHttpResponseInfo();
                    if (mtopResponse != null) {
                        responseInfo.setApi(mtopResponse.getApi());
                        responseInfo.setV(mtopResponse.getV());
                        responseInfo.setRetCode(mtopResponse.getRetCode());
                        responseInfo.setRetMsg(mtopResponse.getRetMsg());
                        // On success, the data object's JSON text is parsed into responseClass. A
                        // null class gives onSuccess a null result, and missing data is parsed
                        // from an empty string.
                        if (mtopResponse.isApiSuccess()) {
                            T tObject = null;
                            if (responseClass != null) {
                                String dataJsonStr = mtopResponse.getDataJsonObject() == null ? "" : mtopResponse.getDataJsonObject().toString();
                                tObject = JSON.parseObject(dataJsonStr, responseClass);
                            }
                            // Copied into a final local so the posted Runnable can capture it;
                            // with runOnUiThread set, delivery waits until the main looper runs
                            // the Runnable.
                            final T result = tObject;
                            if (runOnUiThread) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RequestCallback.this.listener.onSuccess(responseInfo, result);
                                    }
                                });
                            } else {
                                listener.onSuccess(responseInfo, tObject);
                            }
                        } else {
                            // Session invalidity is tested before every other error kind, so it
                            // takes precedence and is the only error flag set on that path.
                            if (mtopResponse.isSessionInvalid()) {
                                responseInfo.setSessionInvalid(true);
                                responseInfo.setSpecialFail(isSpecialFail);
                                if (runOnUiThread) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            RequestCallback.this.listener.onFailed(responseInfo, data);
                                        }
                                    });
                                } else {
                                    listener.onFailed(responseInfo, data);
                                }
                            } else if (mtopResponse.isSystemError() ||
                                    mtopResponse.isNetworkError() ||
                                    mtopResponse.isExpiredRequest() ||
                                    mtopResponse.is41XResult() ||
                                    mtopResponse.isApiLockedResult() ||
                                    mtopResponse.isMtopSdkError()) {
                                // Network errors set only networkError, and every other kind in
                                // this group sets systemError. For example, an API-locked response
                                // reaches here with systemError true and specialFail true.
                                boolean networkError = mtopResponse.isNetworkError();
                                if (networkError) {
                                    responseInfo.setNetworkError(networkError);
                                } else {
                                    responseInfo.setSystemError(true);
                                }
                                responseInfo.setSpecialFail(isSpecialFail);
                                if (runOnUiThread) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            RequestCallback.this.listener.onFailed(responseInfo, data);
                                        }
                                    });
                                } else {
                                    listener.onFailed(responseInfo, data);
                                }
                            } else {
                                // Any failure not matched above, such as a business return code,
                                // is marked as a business error.
                                responseInfo.setBusinessError(true);
                                responseInfo.setSpecialFail(isSpecialFail);
                                if (runOnUiThread) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            RequestCallback.this.listener.onFailed(responseInfo, data);
                                        }
                                    });
                                } else {
                                    listener.onFailed(responseInfo, data);
                                }
                            }
                        }
                    } else {
                        // With no response object there is nothing to copy, so a fixed code and
                        // message mark the failure as a business error.
                        responseInfo.setBusinessError(true);
                        responseInfo.setSpecialFail(isSpecialFail);
                        String errMessage = "mtop response null";
                        responseInfo.setRetCode("vip_response_is_null_code_1002");
                        responseInfo.setRetMsg(errMessage);
                        VipUtils.logDebug("VipHttpService", "mtop response null ");
                        if (runOnUiThread) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    RequestCallback.this.listener.onFailed(responseInfo, data);
                                }
                            });
                        } else {
                            listener.onFailed(responseInfo, data);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the try block arrives here, including one thrown by a
                // listener called synchronously. isSpecialFail keeps whatever value it had before
                // the exception, and false if handleSpecialResult did not return.
                T dObject = null;
                final MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                final VipHttpResponseInfo responseInfo = new VipHttpResponseInfo();
                responseInfo.setExceptionError(true);
                responseInfo.setSpecialFail(isSpecialFail);
                // Without a response, the fixed exception code and the exception's message become
                // the return code and message.
                if (mtopResponse == null) {
                    responseInfo.setRetCode("vip_exception_code_1001");
                    responseInfo.setRetMsg(e.getMessage());
                } else {
                    responseInfo.setApi(mtopResponse.getApi());
                    responseInfo.setV(mtopResponse.getV());
                    responseInfo.setRetCode(mtopResponse.getRetCode());
                    responseInfo.setRetMsg(mtopResponse.getRetMsg());
                    // The payload is parsed again for the failure callback. Any failure here,
                    // including absent data, is printed and leaves dObject null.
                    if (responseClass != null) {
                        try {
                            dObject = JSON.parseObject(mtopResponse.getDataJsonObject().toString(), responseClass);
                        } catch (Exception e2) {
                            ThrowableExtension.printStackTrace(e2);
                        }
                    }
                }
                // The exception message is logged as an error together with the request's log key.
                JSONObject logObject = new JSONObject();
                logObject.put("exception", e.getMessage());
                VipUtils.logError("VipHttpService", logObject, logKey);
                final T tData = dObject;
                // Nothing is delivered when there is no listener; otherwise delivery follows the
                // same main-looper rule as the other paths.
                if (listener != null && runOnUiThread) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            RequestCallback.this.listener.onFailed(responseInfo, tData);
                        }
                    });
                } else if (listener != null) {
                    listener.onFailed(responseInfo, dObject);
                }
            }
        }
    }
}
