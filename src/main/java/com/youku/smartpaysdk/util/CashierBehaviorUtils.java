/*
 * Turns a cashier behaviour JSON string into an exposure tracking event. Only behaviorDimension
 * values inter_cashier and leave_cashier are tracked, as exposeStart and exposeFinish
 * respectively.
 */
package com.youku.smartpaysdk.util;

import android.content.Context;
import android.widget.Space;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.youku.behaviorsdk.utils.BehaviorTrackUtils;
import com.youku.smartpaysdk.app.AppContextHolder;

import java.util.HashMap;

public class CashierBehaviorUtils {

    public static void trackCashierBehavior(String jsonStr) {
        try {
            JSONObject jsObj = JSON.parseObject(jsonStr);
            String actionName = jsObj == null ? null : jsObj.getString("behaviorDimension");
            Context context = AppContextHolder.getApplicationContext();
            // Nothing is tracked without an application context or for other dimensions. Only
            // fastjson parse errors are caught here.
            if (("inter_cashier".equals(actionName) || "leave_cashier".equals(actionName)) && context != null) {
                Space typeView = new Space(context);
                HashMap map = new HashMap();
                map.put("subActionType", "inter_cashier".equals(actionName) ? "exposeStart" : "exposeFinish");
                map.put("actionName", actionName);
                // The event data rides as a tag on a throwaway Space view, since the tracking call
                // is handed a view rather than the map.
                typeView.setTag(-18100, map);
                BehaviorTrackUtils.trackCommonExpose(typeView);
            }
        } catch (JSONException jsException) {
            LogUtils2.error("CashierBehaviorUtils", jsException.getMessage());
        }
    }
}
