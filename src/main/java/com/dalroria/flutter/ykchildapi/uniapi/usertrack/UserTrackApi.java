/*
 * Turns a bridge call into one user-track hit on the default UT tracker and answers the caller
 * exactly once. The answer is an error response when params or arg1 is missing; otherwise it is an
 * empty JSON object sent after the hit.
 */
package com.dalroria.flutter.ykchildapi.uniapi.usertrack;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalroria.flutter.ykchildapi.uniapi.ApiCallback;
import com.dalroria.flutter.ykchildapi.uniapi.ApiResponse;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a user-track event from the bridge: "click" as a control hit, any other type as a custom
 * event. The params carry pageName, arg1 (the control or event name) and args.
 */
public class UserTrackApi {

    public void commitUt(Context context, String type, JSONObject params, ApiCallback callback) {
        if (params == null) {
            callback.sendBridgeResponse(new ApiResponse.ApiErrorResponse(-1, "params is empty"));
            return;
        }
        String pageName = params.getString("pageName");
        String arg1 = params.getString("arg1");
        // arg1 names the control or event, so a hit without it is refused; pageName is passed on
        // even when it is null.
        if (TextUtils.isEmpty(arg1)) {
            callback.sendBridgeResponse(new ApiResponse.ApiErrorResponse(-1, "arg1 is empty"));
            return;
        }
        Map<String, String> args = new HashMap<String, String>();
        JSONObject argsObj = params.getJSONObject("args");
        if (argsObj != null) {
            for (String key : argsObj.keySet()) {
                // fastjson's getString gives non-string values as text, so a number 3 is sent as
                // "3".
                args.put(key, argsObj.getString(key));
            }
        }
        UTHitBuilders.UTHitBuilder builder;
        // Only the exact type "click" makes a control hit; a null or any other type becomes a
        // custom event.
        if ("click".equals(type)) {
            builder = new UTHitBuilders.UTControlHitBuilder(pageName, arg1);
        } else {
            builder = new UTHitBuilders.UTCustomHitBuilder(arg1).setEventPage(pageName);
        }
        builder.setProperties(args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        callback.sendBridgeResponse(new ApiResponse(new JSONObject()));
    }
}
