/*
 * Sends IVipRequestModel objects as asynchronous mtop requests and reports results through
 * HttpListener. A single instance is created lazily by the holder class. Its constructor starts
 * UMID initialisation through the security guard component, whose callback stores the token in
 * umidToken. Both public entry points funnel into the package-visible doRequest. doRequest
 * converts the model and adds a fresh trackId header, plus the umid token and wua when asked. It
 * then hands the listener to VipMtopDowngradeProxy and fires the request, with POST as the default
 * method.
 */
package com.youku.vip.lib.http;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx;
import com.youku.middlewareservice.provider.vip.VipMtopDowngradeProxy;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.vip.lib.http.request.IVipRequestModel;
import com.youku.vip.lib.utils.ContextUtils;
import com.youku.vip.lib.utils.JsonUtils;
import com.youku.vip.lib.utils.TraceIdProvider;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

/**
 * HTTP 网络请求统一封装
 */

public class VipHttpHelper {

    /**
     * Typed callbacks; T matches the clazz passed to the request methods.
     */
    public interface HttpListener<T> {
        /**
         * 数据请求成功回调
         */
        void onSuccess(HttpResponse<T> responseContent);

        /**
         * 数据请求失败回调
         */
        void onFailed(HttpResponse<T> errorResponse);
    }

    /**
     * Private so that getInstance is the only way in; it runs once, when InstanceHolder is first
     * initialised.
     */
    private VipHttpHelper() {
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipHttpHelper", "VipHttpHelper() called");
        }
        initUMID();
    }

    private static class InstanceHolder {
        /**
         * The JVM initialises this on first access to InstanceHolder, which gives lazy,
         * thread-safe creation without locking.
         */
        static VipHttpHelper INSTANCE = new VipHttpHelper();
    }

    public static VipHttpHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * volatile so that a token written by the UMID callback is visible to later requests on other
     * threads; it keeps its initial value until a successful callback.
     */
    private volatile String umidToken = "";

    private void initUMID() {
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipHttpHelper", "initUMID() called");
        }
        IUMIDComponent umidComp;
        try {
            // If the component cannot be obtained, initialisation ends quietly; the token never
            // changes, and umid requests send the initial value.
            umidComp = SecurityGuardManager.getInstance(ContextUtils.getApplication2()).getUMIDComp();
        } catch (SecException e) {
            if (YoukuInfoClient.getProfileLOG()) {
                Log.d("VipHttpHelper", "initUMID() called with: e = [" + e.getMessage() + "]");
            }
            return;
        }
        if (umidComp != null) {
            try {
                umidComp.initUMID(0, new IUMIDInitListenerEx() {
                    @Override
                    public void onUMIDInitFinishedEx(String token, int status) {
                        if (YoukuInfoClient.getProfileLOG()) {
                            Log.d("VipHttpHelper", "onUMIDInitFinishedEx() called with: token = [" + token + "], resultCode = [" + status + "]");
                        }
                        // Only status 200 stores the token; any other status leaves the previous
                        // value.
                        if (status == 200) {
                            umidToken = token;
                        }
                    }
                });
            } catch (SecException e) {
                if (YoukuInfoClient.getProfileLOG()) Log.d("VipHttpHelper", "initUMID() called with: e = [" + e.getMessage() + "]");
            }
        }
    }

    /**
     * 发起网络请求，携带 umid
     *
     * @param requestData HTTP请求参数类
     * @param clazz       数据泛型 注意防止混淆
     */
    @SuppressWarnings("unused")
    public <T> ApiID doRequest(IVipRequestModel requestData, MethodEnum methodEnum, Class<T> clazz, VipHttpHelper.HttpListener<T> httpListener) {
        // Besides the umid and trackId headers, this path also turns on wua.
        return doRequest(requestData, methodEnum, clazz, httpListener, true);
    }

    /**
     * 不携带 umid 的情况
     *
     * @param requestData  请求数据
     * @param methodEnum   请求类型
     * @param clazz        类型
     * @param httpListener 监听器
     * @param <T>          数据类型
     * @return 请求实体
     */
    public <T> ApiID requestWithoutUmid(IVipRequestModel requestData, MethodEnum methodEnum, Class<T> clazz, VipHttpHelper.HttpListener<T> httpListener) {
        // Adds only the trackId header and no wua.
        return doRequest(requestData, methodEnum, clazz, httpListener, false);
    }

    /**
     * 发起请求
     */
    @VisibleForTesting
    <T> ApiID doRequest(IVipRequestModel requestData, MethodEnum methodEnum, Class<T> clazz, VipHttpHelper.HttpListener<T> httpListener, boolean useUmid) {
        // A missing model or result class returns null without sending anything, and the listener
        // is never called.
        if (requestData == null || clazz == null) return null;

        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipHttpHelper", "request() called with: requestData = [" +
                    JsonUtils.formatJson(requestData) +
                    "], clazz = [" + clazz + "], listener = [" + httpListener + "]");
        }
        MtopBuilder mtopBuilder = VipMtopDowngradeProxy.getMtopBuilder(MtopConvert.inputDoToMtopRequest(requestData));
        Map<String, String> headers = new HashMap<>();
        // A new trace id is generated for each request; it goes into the header and is also handed
        // to addMtopBuilderListener with the listener.
        String trackId = TraceIdProvider.newTraceId();
        if (useUmid) {
            headers.put("umid", umidToken);
            headers.put("trackId", trackId);

            mtopBuilder.headers(headers).useWua();
        } else {
            headers.put("trackId", trackId);

            mtopBuilder.headers(headers);
        }
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipHttpHelper", "request() called with: headers = [" + JsonUtils.formatJson(headers) + "]");
        }
        // The listener is registered before the request is fired.
        VipMtopDowngradeProxy.addMtopBuilderListener(mtopBuilder, clazz, httpListener, trackId);
        // A null method defaults to POST; for example, doRequest(model, null, ...) is sent as
        // POST.
        methodEnum = methodEnum == null ? MethodEnum.POST : methodEnum;
        // Returns the ApiID from asyncRequest; results arrive later through the registered
        // listener.
        return mtopBuilder
                .reqMethod(methodEnum).asyncRequest();
    }

}
