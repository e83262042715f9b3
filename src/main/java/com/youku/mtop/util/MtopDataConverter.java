package com.youku.mtop.util;

import com.ta.utdid2.device.UTDevice;
import com.youku.core.context.AppContext;

import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

/** Gateway request helpers: a params map as the request's data text, and the device's utdid. */
public class MtopDataConverter {

    public static String convertMapToDataStr(Map<String, ?> map) {
        return ReflectUtil.convertMapToDataStr(map);
    }

    public static String getUtdid() {
        String utdid = UTDevice.getUtdid(AppContext.getApplicationContext());
        return utdid != null ? utdid : "";
    }
}
