/*
 * Exposes one action to H5 pages through the WindVane plugin mechanism, which forwards an MTOP
 * request built from page-supplied JSON. execute routes requestMtop to requestMTOP. That method
 * reads the API name and parameters, adds client fields, sends an asynchronous POST and judges
 * success from the response's ret field. Every outcome, including parse errors and a missing API
 * name, ends in onResult, which makes a success or error call on the page's callback.
 * getMtopDefResult supplies a fallback body when there is nothing else to report.
 */
package com.youku.vip.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSON;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IAppConfig;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.vip.lib.http.VipHttpConfig;
import com.youku.vip.lib.utils.JsonUtils;
import com.youku.vip.lib.utils.StringUtils2;
import com.youku.vip.lib.utils.VipVersionConfig;

import java.util.HashMap;
import java.util.Iterator;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

import com.youku.mtop.MtopHolder;

public class VIPJSBridge extends WVApiPlugin {
    private static final String TAG = "VipJSBridge";

    boolean isReq = true;
    /**
     * H5发起MTOP请求
     */
    @VisibleForTesting
    private final static String ACTION_REFRESH_REQUEST_MTOP_EVENT = "requestMtop";


    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d(TAG, "execute() called with: action = [" + action + "], params = [" + JsonUtils.formatJson(JsonUtils.parseJsonObject(params)) + "], callback = [" + callback + "]");
        }
        // Only requestMtop is handled here. Returning false for any other action tells WindVane
        // this plugin did not take it.
        if (ACTION_REFRESH_REQUEST_MTOP_EVENT.equals(action)) {
            requestMTOP(params, callback);
            return true;
        }
        return false;
    }

    private void onResult(WVCallBackContext callback, boolean isSuccess, String jsondata) {
        Log.d(TAG, "onResult() called with: callback = [" + callback + "], isSuccess = [" + isSuccess + "], jsondata = [" + jsondata + "]");
        if (callback != null) {
            if (isSuccess) {
                WVResult wvResult = new WVResult();
                // A body that is not valid JSON is only logged, so the page still gets a success,
                // with no data.
                if (!TextUtils.isEmpty(jsondata)) {
                    try {
                        wvResult.setData(new JSONObject(jsondata));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.success(wvResult);
            } else {
                // On failure the string, such as a getMtopDefResult body or the server's reply, is
                // passed as the error text. An empty string gives a bare error().
                if (StringUtils2.isEmpty(jsondata)){
                    callback.error();
                }else {
                    callback.error(jsondata);
                }

            }
        }
    }

    private void requestMTOP(String params, WVCallBackContext callback){
        try {
            if (YoukuInfoClient.getProfileLOG()) {
                Log.d(TAG, "requestMTOP() called with: params = [" + params + "], callback = [" + callback + "]");
            }

            com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(params);
            if (jsonObj != null) {
                String apiName = null;
                if (jsonObj.containsKey("api")) {
                    apiName = jsonObj.getString("api");
                }
                // A missing or empty api fails at once through onResult, and no request is sent.
                if (StringUtils2.isEmpty(apiName)) {
                    onResult(callback, false, getMtopDefResult(apiName, "FAIL::接口不存在"));
                    return;
                }
                final MtopRequest request = new MtopRequest();
                request.setApiName(apiName);
                // The version, ecode and session settings are fixed, so the page cannot choose
                // them.
                request.setVersion("1.0");
                request.setNeedEcode(false);
                request.setNeedSession(false);

                com.alibaba.fastjson.JSONObject mtopReqParams = jsonObj.getJSONObject("params");
                if (null != mtopReqParams) {
                    // These three keys overwrite any page values with the same name. debug is 1
                    // when VipHttpConfig.isPreEnv2() is true and 0 otherwise.
                    mtopReqParams.put("system_info", ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject());
                    mtopReqParams.put("debug", VipHttpConfig.isPreEnv2() ? 1 : 0);
                    mtopReqParams.put("vipVersion", VipVersionConfig.vipVersion);// 客户端标识

                    Iterator<String> keys = mtopReqParams.keySet().iterator();
                    HashMap<String, String> hashMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every value is flattened to a string through getString before it goes
                        // into the request map.
                        String value = mtopReqParams.getString(key);
                        hashMap.put(key, value);
                    }
                    // When params is absent, no data is set, and the request carries only the API
                    // name and version.
                    request.dataParams = hashMap;
                    request.setData(ReflectUtil.convertMapToDataStr(hashMap));
                }
                MtopHolder.getMtopInstance().build(request, MtopHolder.getTtid()).reqMethod(MethodEnum.POST)
                        .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        String resultStr = null;
                        boolean isRet = false;
                        if (event != null) {
                            MtopResponse response = event.getMtopResponse();
                            if (response != null) {
                                byte[] bytedata = response.getBytedata();
                                if (bytedata != null && bytedata.length != 0) {
                                    // The bytes are decoded with the platform default charset.
                                    resultStr = new String(bytedata);
                                    com.alibaba.fastjson.JSONObject mtopJSONObj = JSON.parseObject(resultStr);
                                    if (null != mtopJSONObj && mtopJSONObj.containsKey("ret")) {
                                        String ret = mtopJSONObj.getString("ret");
                                        // Success needs ret to contain SUCCESS as a substring. A
                                        // ret of SUCCESS::ok counts, FAIL_SYS_SESSION_EXPIRED does
                                        // not, and the failed body is still forwarded as the error
                                        // text.
                                        if (ret != null && ret.contains("SUCCESS")) {
                                            isRet = true;
                                        }
                                    }
                                }
                            }
                        }
                        // A default failure body replaces only an empty result. A non-empty failed
                        // response is passed on unchanged.
                        if (StringUtils2.isEmpty(resultStr) && !isRet) {
                            resultStr = getMtopDefResult(request.getApiName(), "FAIL_SYS_SERVICE_FAULT::请求服务故障");
                        }
                        onResult(callback, isRet, resultStr);
                    }
                }).asyncRequest();
            } else {
                onResult(callback, false, getMtopDefResult(null, "FAIL::接口不存在"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onResult(callback, false, null);
        }
    }

    @NonNull
    private String getMtopDefResult(String apiName, String message){
        // Builds the body by plain concatenation. For example, ("a.b", "FAIL::x") gives
        // {"api":"a.b","v":"1.0","ret":"FAIL::x"}, and a null apiName appears as null inside the
        // quotes.
        return  "{\"api\":\""+apiName+"\",\"v\":\"1.0\",\"ret\":\"" +message+"\"}";
    }
}
