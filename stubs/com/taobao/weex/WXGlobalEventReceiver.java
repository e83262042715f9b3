// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

/** Hands app-wide broadcast events to a Weex page as global events. */
public class WXGlobalEventReceiver extends BroadcastReceiver {
    public static final String EVENT_ACTION = "wx_global_action";
    public static final String EVENT_NAME = "eventName";
    public static final String EVENT_PARAMS = "eventParams";
    private final WXSDKInstance instance;

    public WXGlobalEventReceiver(WXSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra(EVENT_NAME);
        Map<String, Object> params = new HashMap<>();
        params.put("params", intent.getStringExtra(EVENT_PARAMS));
        if (instance != null && name != null) {
            instance.fireGlobalEventCallback(name, params);
        }
    }
}
