/*
 * Builds the user-sign request. After the base head params it adds fixed page params and
 * bizContext, a JSON string whose single member abTestKey is read from the data object of an
 * earlier response passed in as responseStr.
 */
package com.youku.arch.preload.mtopfactory.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.preload.util.MtopParamsBuilder;
import com.youku.arch.preload.mtopfactory.api.ParamMtopStrategy;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.Map;

public class RemainUserSignStrategy extends ParamMtopStrategy {

    @Override
    public String getApiName() {
        return "mtop.youku.remain.user.sign";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public void makeMtopRequestBean(String url, Map<String, String> headParams, String responseStr) {
        super.makeMtopRequestBean(url, headParams, responseStr);

        // data中取出 abTestKey
        Map map = (Map) JSON.parse(String.valueOf(responseStr));
        String data = String.valueOf(map == null ? null : map.get("data"));
        // data is turned back into text and parsed again, so this works whether data holds a
        // nested object or a string that contains JSON.
        Map abmp = (Map)JSON.parse(data);
        // When parsing yields nothing, an empty object stands in, so the abTestKey lookup returns
        // null instead of throwing.
        if (abmp == null) {
            abmp = new JSONObject();
        }
        JSONObject bizContext = new JSONObject();

        bizContext.put("abTestKey", abmp.get("abTestKey"));
        MtopParamsBuilder.addParam(request, "metaId", "XSPACE_642");
        MtopParamsBuilder.addParam(request, "from", "NUHomepage");
        MtopParamsBuilder.addParam(request, "layout_ver", "10000");
        MtopParamsBuilder.addParam(request, "gray", "false");
        MtopParamsBuilder.addParam(request, "spmAB", "a2h04.8165646/NU");

        if (AppInfoProvider2.isDebuggable()){
            LogUtils2.logErrorTagged("Prefetch", "mtopYoukuRemainUserSignabTestKey abTestKey " + abmp.get("abTestKey"));
            LogUtils2.logErrorTagged("Prefetch", "mtopYoukuRemainUserSignabTestKey bizContext " + bizContext.toJSONString());
        }

        // bizContext is added last, after the fixed params, as serialized text rather than as a
        // nested object.
        MtopParamsBuilder.addParam(request, "bizContext", bizContext.toJSONString());
    }

}
