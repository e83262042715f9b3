/*
 * Runs the smart rule check over MTOP. buildParams merges the terminal, the caller's fields and
 * collected system info into one map and serializes it into a single "req" entry. request sends
 * that map asynchronously to the rule check API and reports to the listener. apiId keeps the
 * pending call for cancel.
 */
package com.youku.smartpaysdk.mtop;

import com.youku.mtop.MtopHolder;
import com.youku.smartpaysdk.config.ClientInfo;
import com.youku.smartpaysdk.util.LogUtils2;
import com.youku.smartpaysdk.util.SystemInfoCollector;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * 智能规则检测
 */
public class RuleCheckMtop {

    /**
     * 封装请求参数
     */
    public HashMap<String, String> buildParams(Map params) {

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> hashParams = new HashMap<String, String>();
        ClientInfo clientInfo = ClientInfo.getInstance();
        String terminal = clientInfo != null ? clientInfo.getTerminal() : "";
        try {
            // The order of the puts sets priority. Caller params overwrite terminal, and system
            // info overwrites both. For example, params {terminal=x} replaces the client terminal
            // with x.
            requestParams.put("terminal", terminal);
            // A null params makes putAll throw. The empty catch then leaves hashParams empty, and
            // request returns early on an empty map.
            requestParams.putAll(params);
            requestParams.putAll(SystemInfoCollector.collectSystemInfo());
            hashParams.put("req", ReflectUtil.convertMapToDataStr(requestParams));
        } catch (Exception e) {
        }
        return hashParams;
    }

    /**
     * Handle of the latest asynchronous call. It is overwritten per request and nulled by cancel.
     */
    private ApiID apiId;

    /**
     * 智能规则检测
     *
     * @param requestParams 请求的参数
     * @param listener      Listener
     */
    public void request(Map<String, String> requestParams, MtopCallback.MtopFinishListener listener) {
        if (requestParams == null || requestParams.isEmpty()) {
            // An empty map, for example from a failed buildParams, returns here and the listener
            // is not called.
            return;
        }
        // 封装请求信息
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.youku.vip.onepay.smart.rule.check");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        try {
            // 序列化请求参数
            request.setData(ReflectUtil.convertMapToDataStr(requestParams));
            // 调用 MTOP 接口
            Mtop mtop = MtopHolder.getMtopInstance();
            if (mtop == null) {
                LogUtils2.error("MegaCheckConfigMtop", "request mtop is null");
                return;
            }

            ClientInfo clientInfo = ClientInfo.getInstance();
            String ttid = clientInfo != null ? clientInfo.getTtid() : "";
            // The ttid falls back to an empty string when ClientInfo has no instance.
            apiId = mtop.build(request, ttid).addListener(listener).asyncRequest();
        } catch (Exception e) {
            // 资源释放
            cancel();
            LogUtils2.error("MegaCheckConfigMtop", "request mtop exception:" + e);
        }
    }

    /**
     * 取消mtop请求
     */
    public void cancel() {
        if (apiId != null) {
            apiId.cancelApiCall();
            // Nulling the handle makes repeated cancels harmless.
            apiId = null;
        }
    }
}
