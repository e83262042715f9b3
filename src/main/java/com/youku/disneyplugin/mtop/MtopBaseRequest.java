package com.youku.disneyplugin.mtop;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/**
 * An mtop call of the plugin: the subclass names the api; the params go as the JSON data, through
 * the Mtop instance and ttid the host sets once (initDisneyPluginEnv).
 */
public abstract class MtopBaseRequest {
    private static Mtop sMtop;
    private static String sTtid;

    public static void setMtop(Mtop mtop) {
        sMtop = mtop;
    }

    public static void setTTID(String ttid) {
        sTtid = ttid;
    }

    public abstract String getApiName();

    public void sendRequest(Map<String, Object> params, MtopCallback.MtopFinishListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(getApiName());
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setData(params == null ? "{}" : JSON.toJSONString(params));
        sMtop.build(request, sTtid).addListener(listener).asyncRequest();
    }
}
