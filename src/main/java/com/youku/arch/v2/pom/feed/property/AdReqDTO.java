/*
 * Maps an ad-request JSON object onto an AdReqDTO through formatTagDTO, reading only the isReq,
 * showLongId and videoLongId keys. A null input yields null, and absent keys keep Java defaults
 * (false or null).
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 广告字段
 */
public class AdReqDTO implements ValueObject {

    public boolean isReq;//是否需要请求广告

    public String videoLongId;

    public String showLongId;

    public JSONObject adInfo;

    public static AdReqDTO formatTagDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        AdReqDTO adReqDTO = new AdReqDTO();
        // Each key is read only when present, so isReq stays false without it.
        if (result.containsKey("isReq")) {
            adReqDTO.isReq = JsonUtils.getBoolean(result, "isReq", false);
        }
        if (result.containsKey("showLongId")) {
            adReqDTO.showLongId = JsonUtils.getString(result, "showLongId", "");
        }
        if (result.containsKey("videoLongId")) {
            adReqDTO.videoLongId = JsonUtils.getString(result, "videoLongId", "");
        }
        return adReqDTO;
    }

}
