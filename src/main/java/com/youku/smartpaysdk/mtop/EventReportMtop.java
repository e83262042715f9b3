/*
 * Sends client events to the event report API over MTOP. parseEventParams reads a JSON string
 * stored under EventProcessorService.KEY_EXTEND_PARAMS and copies its three fields into a flat
 * map. request serializes that map and starts an asynchronous call that reports to the listener.
 * The ApiID of that call is kept so cancel can abort it.
 */
package com.youku.smartpaysdk.mtop;

import com.youku.mtop.MtopHolder;
import com.youku.smartpaysdk.config.ClientInfo;
import com.youku.smartpaysdk.service.EventProcessorService;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

/**
 * 事件上报，需要这三个字段：event_code，channel_code，event_context
 */
public class EventReportMtop {

    /**
     * 封装请求参数
     */
    public HashMap<String, String> parseEventParams(Map extendParams) {
        try {
            // The method returns a map only when the key is present and non-null. Every other
            // input falls through to the final return null.
            if (extendParams != null && extendParams.containsKey(EventProcessorService.KEY_EXTEND_PARAMS) && extendParams.get(EventProcessorService.KEY_EXTEND_PARAMS) != null) {
                // The value must be a String holding JSON. A non-String value throws
                // ClassCastException, which the catch turns into a null result.
                String extendParamsString = (String) extendParams.get(EventProcessorService.KEY_EXTEND_PARAMS);
                JSONObject jsonObject = new JSONObject(extendParamsString);
                // getString throws if a field is missing, so all three fields are required. For
                // example, {"event_code":"a","channel_code":"b"} returns null.
                String event_code = jsonObject.getString("event_code");
                String channel_code = jsonObject.getString("channel_code");
                String event_context = jsonObject.getString("event_context");
                HashMap<String, String> hashParams = new HashMap<String, String>();
                hashParams.put("event_code", event_code);
                hashParams.put("channel_code", channel_code);
                hashParams.put("event_context", event_context);
                return hashParams;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handle of the latest call. It is replaced on every request and cleared by cancel.
     */
    private ApiID apiId;

    /**
     * mtop 请求
     *
     * @param requestParams mtop 请求的参数
     * @param listener      Listener
     */
    public void request(Map<String, String> requestParams, MtopCallback.MtopFinishListener listener) {
        if (requestParams == null || requestParams.isEmpty()) {
            // A null or empty map, such as the null returned by parseEventParams, ends here
            // without notifying the listener.
            return;
        }

        // 封装请求信息
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.youku.xmop.perceptionservice.eventReport");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        try {
            // 序列化请求参数
            request.setData(ReflectUtil.convertMapToDataStr(requestParams));
            // 调用 MTOP 接口
            Mtop mtop = MtopHolder.getMtopInstance();
            if (mtop == null) {
                LogUtils2.error("CrmInfoSubmitConfigMtop", "request mtop is null");
                // The listener is not called when no Mtop instance exists.
                return;
            }

            ClientInfo clientInfo = ClientInfo.getInstance();
            String ttid = clientInfo != null ? clientInfo.getTtid() : "";
            apiId = mtop.build(request, ttid).addListener(listener).asyncRequest();
        } catch (Exception e) {
            // 资源释放
            cancel();
            LogUtils2.error("CrmInfoSubmitConfigMtop", "request mtop exception:" + e);
        }
    }

    /**
     * 取消mtop请求
     */
    public void cancel() {
        if (apiId != null) {
            apiId.cancelApiCall();
            apiId = null;
        }
    }

}
