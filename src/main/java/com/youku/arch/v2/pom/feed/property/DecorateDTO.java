/*
 * Parses video decoration attributes from JSON into a DecorateDTO: imgKey, imgUrl, title and
 * titleType, commaUrl, hasDecorate and tracking info. Strings are copied only when their keys
 * exist, and trackInfo is converted into a typed map.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 视频修饰属性
 */
public class DecorateDTO implements ValueObject {

    public String imgKey;

    public String imgUrl;

    public String titleType;

    public String title;

    public String commaUrl;

    public String hasDecorate;

    public Map<String, Serializable> trackInfo;

    public static DecorateDTO formatDecorateDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        DecorateDTO decorateDTO = new DecorateDTO();
        if (result.containsKey("imgKey")) {
            decorateDTO.imgKey = JsonUtils.getString(result, "imgKey", "");
        }
        if (result.containsKey("imgUrl")) {
            decorateDTO.imgUrl = JsonUtils.getString(result, "imgUrl", "");
        }
        if (result.containsKey("titleType")) {
            decorateDTO.titleType = JsonUtils.getString(result, "titleType", "");
        }
        if (result.containsKey("title")) {
            decorateDTO.title = JsonUtils.getString(result, "title", "");
        }
        if (result.containsKey("commaUrl")) {
            decorateDTO.commaUrl = JsonUtils.getString(result, "commaUrl", "");
        }
        if (result.containsKey("hasDecorate")) {
            decorateDTO.hasDecorate = JsonUtils.getString(result, "hasDecorate", "");
        }
        // The null check guards the toJSONString call, which would throw a NullPointerException on
        // a trackInfo key holding JSON null. The nested object is serialized and re-parsed with a
        // TypeReference to get a Map<String, Serializable> instead of the JSONObject itself.
        if (result.containsKey("trackInfo") && result.getJSONObject("trackInfo") != null) {
            decorateDTO.trackInfo = JSONObject.parseObject(result.getJSONObject("trackInfo").toJSONString(),
                new TypeReference<Map<String, Serializable>>() {});
        }
        return decorateDTO;
    }

}
