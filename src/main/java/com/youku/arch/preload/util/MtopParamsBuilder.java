/*
 * Builds the parameter map for a prefetch request bean. It seeds the map with fixed client flags
 * and a serialized system_info entry, and lets callers add more entries to the bean's own map.
 */
package com.youku.arch.preload.util;

import com.youku.arch.preload.bean.MtopRequestBean;
import com.youku.arch.preload.mtopfactory.SystemInfoParams;

import java.util.HashMap;
import java.util.Map;

/**
 * mtop Bean参数构建辅助类
 */
public class MtopParamsBuilder {

    public static MtopRequestBean createDefaultBean() {
        MtopRequestBean bean = new MtopRequestBean();
        HashMap<String, String> paramsMap = new HashMap<>();
        addDefaultParams(paramsMap);
        bean.setParamsMap(paramsMap);
        return bean;
    }

    /**
     * 为Preload的Mtop的Parames添加默认值
     */
    public static void addDefaultParams(Map<String, String> params) {
        params.put("isPreload", "true");
        params.put("isYouku", "true");
        params.put("isIOS", "false");
        params.put("debug", "0");
        params.put("device", "ANDROID");
        SystemInfoParams sysInfo = new SystemInfoParams();
        // This is put before toString so the serialized string includes the utdid entry, which
        // holds deviceId as it is right after construction.
        sysInfo.putSysInfo("utdid", sysInfo.deviceId);
        params.put("system_info", sysInfo.toString());
    }

    public static void addParams(MtopRequestBean mtopRequestBean, Map<String, String> params) {
        // Writes into the bean's existing map, so the bean needs one, as createDefaultBean sets
        // up; keys already present are overwritten.
        mtopRequestBean.getParamsMap().putAll(params);
    }

    public static void addParam(MtopRequestBean mtopRequestBean, String key, String value) {
        mtopRequestBean.getParamsMap().put(key, value);
    }
}
