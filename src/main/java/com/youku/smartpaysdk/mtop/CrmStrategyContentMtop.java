/*
 * Builds and sends the CRM strategy content query over MTOP. buildParams turns a free-form map
 * into request fields: it takes out touch_point_code, adds fixed upstream and device_id values,
 * and packs any other entries into ext_map. request then adds system info, serializes the map and
 * starts an asynchronous call whose result goes to the listener. The handle of the last call is
 * kept so cancel can abort it.
 */
package com.youku.smartpaysdk.mtop;

import com.youku.mtop.MtopHolder;
import com.youku.mtop.common.SystemInfo;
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
 * Crm策略内容查询
 */
public class CrmStrategyContentMtop {

    /**
     * 封装请求参数
     */
    public HashMap<String, String> buildParams(Map extendParams) {
        HashMap<String, String> hashParams = null;
        if (extendParams == null) {
            LogUtils2.error("CrmInfoGetConfigMtop", "getRequestParams: extendParams is null");
            return null;
        }

        // A missing touch_point_code is only logged and the method carries on. String.valueOf then
        // turns the absent value into the text "null".
        if (!extendParams.containsKey("touch_point_code")) {
            LogUtils2.error("CrmInfoGetConfigMtop", "getRequestParams: extendParams not have touch_point_code");
        }

        hashParams = new HashMap<>();
        hashParams.put("touch_point_code", String.valueOf(extendParams.get("touch_point_code")));
        hashParams.put("upstream", "CRMSDK");
        hashParams.put("device_id", "6");

        // This removes the key from the caller's map, so the caller's map is changed. ext_map
        // holds only the other entries: {touch_point_code=A, x=1} yields ext_map built from {x=1}.
        extendParams.remove("touch_point_code");
        if (!extendParams.isEmpty()) {
            hashParams.put("ext_map", MtopDataConverter.convertMapToDataStr(extendParams));
        }

        return hashParams;
    }

    /**
     * Handle of the most recent asynchronous call. Each request overwrites it and cancel clears
     * it.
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
            // The listener is told of the failure with two null arguments, so it must accept
            // nulls.
            listener.onFinished(null, null);
            return;
        }

        // 封装请求信息
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.youku.xmop.strategyfacadeservice.getcontent");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        try {
            SystemInfo systemInfo = new SystemInfo();
            // system_info is written into the caller's map before serialization, so it is sent
            // along with the other fields.
            requestParams.put("system_info", systemInfo.toString());
            // 序列化请求参数
            request.setData(ReflectUtil.convertMapToDataStr(requestParams));
            // 调用 MTOP 接口
            Mtop mtop = MtopHolder.getMtopInstance();
            if (mtop == null) {
                LogUtils2.error("CrmInfoGetConfigMtop", "request: mtop is null");
                // On this early return the listener is not called.
                return;
            }

            String ttid = ClientInfo.getInstance() != null ? ClientInfo.getInstance().getTtid() : "";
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
            // Clearing the handle makes a second cancel do nothing.
            apiId = null;
        }
    }
}
