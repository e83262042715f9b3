// Stand-in for the gateway's JS bridge plugin (outside code, not served by any registry): the page's "send"
// goes through the MTOP client stand-in, and its answer (a network error here) goes back to the page.
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopWVPlugin extends WVApiPlugin {

    private static final String API_SERVER_NAME = "MtopWVPlugin";

    public static void register() {
        WVPluginManager.registerPlugin(API_SERVER_NAME, MtopWVPlugin.class);
    }

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"send".equals(action)) {
            return false;
        }
        MtopRequest request = new MtopRequest();
        boolean post = false;
        try {
            JSONObject p = new JSONObject(params == null ? "{}" : params);
            request.setApiName(p.optString("api"));
            request.setVersion(p.optString("v", "1.0"));
            Object data = p.opt("param");
            if (data == null) {
                data = p.opt("data");
            }
            request.setData(data == null ? "{}" : data.toString());
            request.setNeedEcode(p.optBoolean("ecode") || "1".equals(p.optString("ecode")));
            post = p.optBoolean("post") || "1".equals(p.optString("post"));
        } catch (JSONException e) {
            callback.error(answer("HY_PARAM_ERR", "bad parameters", null));
            return true;
        }
        Mtop.instance(mContext).build(request, null).reqMethod(post ? MethodEnum.POST : MethodEnum.GET)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {
                        MtopResponse r = event.getMtopResponse();
                        if (r != null && r.isApiSuccess()) {
                            callback.success(new String(r.getBytedata()));
                        } else {
                            callback.error(answer(r == null ? null : r.getRetCode(), r == null ? null : r.getRetMsg(),
                                    r == null ? null : r.getApi()));
                        }
                    }
                }).asyncRequest();
        return true;
    }

    private static String answer(String retCode, String retMsg, String api) {
        JSONObject o = new JSONObject();
        try {
            o.put("ret", new JSONArray().put(retCode + "::" + retMsg));
            if (api != null) {
                o.put("api", api);
            }
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
