/*
 * Queries the member scene API over MTOP. buildParams copies the scene value, adds a fixed device
 * value and the client's ytid, and serializes the whole input map into extMap. request sends those
 * fields asynchronously and passes the result to the listener. The pending call's handle stays in
 * apiId until cancel aborts it.
 */
package com.youku.smartpaysdk.mtop;

import com.youku.mtop.MtopHolder;
import com.youku.mtop.util.MtopDataConverter;
import com.youku.smartpaysdk.config.ClientInfo;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * 会员场景查询
 */
public class SceneQueryMtop {

    /**
     * 封装请求参数
     */
    public HashMap<String, String> buildParams(Map extendParams) {
        HashMap<String, String> hashParams = null;
        if (extendParams == null) {
            LogUtils2.error("CrmInfoGetConfigMtop", "getRequestParams: extendParams is null");
            return null;
        }

        // A missing scene is only logged. The sent value then becomes the text "null".
        if (!extendParams.containsKey("scene")) {
            LogUtils2.error("CrmInfoGetConfigMtop", "getRequestParams: extendParams not have scene");
        }

        hashParams = new HashMap<>();
        hashParams.put("scene", String.valueOf(extendParams.get("scene")));
        hashParams.put("device", "Android");
        ClientInfo clientInfo = ClientInfo.getInstance();
        // This line reads ClientInfo.getInstance() with no null check, unlike the ttid lookups
        // elsewhere.
        hashParams.put("ytid", clientInfo.getYtid());
        // scene is not removed first, so extMap repeats it. For example, {scene=s, a=1} gives
        // extMap from {scene=s, a=1}. For an empty map, extMap is left out.
        if (!extendParams.isEmpty()) {
            hashParams.put("extMap", MtopDataConverter.convertMapToDataStr(extendParams));
        }

        return hashParams;
    }

    /**
     * Handle of the latest call. Each request replaces it.
     */
    private ApiID apiId;

    /**
     * CRM Mtop请求
     *
     * @param requestParams 请求的参数
     * @param listener      Listener
     */
    public void request(Map<String, String> requestParams, MtopCallback.MtopFinishListener listener) {
        if (requestParams == null || requestParams.isEmpty()) {
            LogUtils2.error("CrmInfoGetConfigMtop", "request: requestParams is error, requestParams = " + (requestParams == null ? "null" : requestParams.toString()));
            // Failure is signalled to the listener with null arguments, so the listener must
            // handle nulls.
            listener.onFinished(null, null);
            return;
        }

        // 封装请求信息
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.youku.vip.xadv.member.getscene");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        try {
            // 序列化请求参数
            request.setData(ReflectUtil.convertMapToDataStr(requestParams));
            // 调用 MTOP 接口
            Mtop mtop = MtopHolder.getMtopInstance();
            if (mtop == null) {
                LogUtils2.error("CrmInfoGetConfigMtop", "request: mtop is null");
                // This return leaves the listener uncalled.
                return;
            }

            String ttid = ClientInfo.getInstance() != null ? ClientInfo.getInstance().getTtid() : "";
            // Keeping the handle lets cancel stop this call before it finishes.
            apiId = mtop.build(request, ttid).addListener(listener)
                    .asyncRequest();
        } catch (Exception e) {
            // 资源释放
            cancel();
            LogUtils2.error("CrmInfoGetConfigMtop", "request: mtop exception:" + e);
        }
    }

    /**
     * 取消mtop请求
     */
    public void cancel() {
        if (apiId != null) {
            apiId.cancelApiCall();
            // This clears the handle so a later cancel does not act on a finished call.
            apiId = null;
        }
    }
}
