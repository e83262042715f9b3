package com.taobao.android.weex_framework.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;

/**
 * Turns an event's data into the native engine's argument object, returning its handle. The
 * native engine is not part of this build: there is no such object, the handle is 0.
 */
public class MUSEventArgConverter {
    public static long convert(MUSDKInstance instance, JSONObject data) {
        return 0;
    }
}
