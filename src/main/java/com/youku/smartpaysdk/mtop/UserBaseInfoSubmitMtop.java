/*
 * Submits basic user information over MTOP. buildParams merges the terminal, the caller's fields
 * and system info into one map and serializes it under the key "req". request sends the resulting
 * map asynchronously to the user-info submit API, with the listener receiving the outcome. The
 * last call's ApiID is stored so cancel can abort it.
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
 * 提交用户基本信息
 */
public class UserBaseInfoSubmitMtop {

    /**
     * 封装请求参数
     */
    public HashMap<String, String> buildParams(Map params) {

        HashMap<String, String> requestParams = new HashMap<String, String>();
        HashMap<String, String> hashParams = new HashMap<String, String>();
        ClientInfo clientInfo = ClientInfo.getInstance();
        String terminal = clientInfo != null ? clientInfo.getTerminal() : "";
        try {
            // Insertion order decides collisions. params override terminal, and system info
            // overrides both.
            requestParams.put("terminal", terminal);
            // If params is null, putAll throws and the empty catch returns an empty map. That map
            // makes request return at once.
            requestParams.putAll(params);
            requestParams.putAll(SystemInfoCollector.collectSystemInfo());
            hashParams.put("req", ReflectUtil.convertMapToDataStr(requestParams));
        } catch (Exception e) {
        }
        return hashParams;
    }

    /**
     * Handle of the current asynchronous call. Each request overwrites it.
     */
    private ApiID apiId;

    /**
     * 提交用户基本信息
     *
     * @param requestParams 请求的参数
     * @param listener      Listener
     */
    public void request(Map<String, String> requestParams, MtopCallback.MtopFinishListener listener) {
        if (requestParams == null || requestParams.isEmpty()) {
            // Nothing is sent and the listener is not called for null or empty input.
            return;
        }
        // 封装请求信息
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.youku.vip.onepay.user.base.collect.submit");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        try {
            // 序列化请求参数
            request.setData(ReflectUtil.convertMapToDataStr(requestParams));
            // 调用 MTOP 接口
            Mtop mtop = MtopHolder.getMtopInstance();
            if (mtop == null) {
                LogUtils2.error("BaseUserInfoSubmitConfigMtop", "request mtop is null");
                // The listener gets no callback on this path.
                return;
            }

            ClientInfo clientInfo = ClientInfo.getInstance();
            String ttid = clientInfo != null ? clientInfo.getTtid() : "";
            // ttid is empty when ClientInfo has no instance. The returned handle is kept for
            // cancel.
            apiId = mtop.build(request, ttid).addListener(listener)
                    .asyncRequest();
        } catch (Exception e) {
            // 资源释放
            cancel();
            LogUtils2.error("BaseUserInfoSubmitConfigMtop", "request mtop exception:" + e);
        }
    }

    /**
     * 取消mtop请求
     */
    public void cancel() {
        if (apiId != null) {
            apiId.cancelApiCall();
            // Resetting the handle keeps a second cancel from acting again.
            apiId = null;
        }
    }
}
