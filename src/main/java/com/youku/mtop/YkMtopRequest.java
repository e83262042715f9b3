/*
 * Builds an mtop request whose data string carries a systemInfo entry plus any caller parameters.
 * These are kept in one map that is re-serialized on each setData call.
 */
package com.youku.mtop;

import com.youku.mtop.common.SystemInfo;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class YkMtopRequest extends MtopRequest {

    private HashMap<String, String> params = new HashMap<>();

    public YkMtopRequest() {
        super();
        // A request that never calls setData still sends systemInfo.
        addAdditionalParameters();
    }

    private void addAdditionalParameters() {
        params.put("systemInfo", new SystemInfo().toString());
        super.setData(ReflectUtil.convertMapToDataStr(params));
    }

    public void setData(Map<String, String> dataMap) {
        // Entries build up across calls, and a repeated key overwrites the earlier value. A null
        // or empty map only re-serializes the current params.
        if (dataMap != null && dataMap.size() > 0) {
            params.putAll(dataMap); // 将传进来的参数也合入最终请求
        }
        super.setData(ReflectUtil.convertMapToDataStr(params));
    }

}
