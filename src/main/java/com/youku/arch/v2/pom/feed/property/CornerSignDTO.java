/*
 * Parses a corner badge from JSON into a CornerSignDTO with an image, text, position id, type code
 * and jump URL, and exposes each field through a plain getter alongside the public fields. A null
 * input returns null; missing keys leave strings null and ints 0.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 角标
 */
public class CornerSignDTO implements ValueObject {

    public String img; //角标的图片地址

    public String title; //角标文案

    public int placeId;//角标位置

    public int type;//角标类型

    public String jumpUrl;//跳转地址

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public int getPlaceId() {
        return placeId;
    }

    public int getType() {
        return type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public static CornerSignDTO formatCornerSign(JSONObject result) {
        if (result == null) {
            return null;
        }
        CornerSignDTO cornerSignDTO = new CornerSignDTO();
        if (result.containsKey("img")) {
            cornerSignDTO.img = JsonUtils.getString(result, "img", "");
        }
        if (result.containsKey("title")) {
            cornerSignDTO.title = JsonUtils.getString(result, "title", "");
        }
        // placeId and type stay 0 without their keys, and 0 is also the fallback handed to
        // JsonUtils.getInt. A result of 0 therefore does not show whether the key was present.
        if (result.containsKey("placeId")) {
            cornerSignDTO.placeId = JsonUtils.getInt(result, "placeId", 0);
        }
        if (result.containsKey("type")) {
            cornerSignDTO.type = JsonUtils.getInt(result, "type", 0);
        }
        if (result.containsKey("jumpUrl")) {
            cornerSignDTO.jumpUrl = JsonUtils.getString(result, "jumpUrl", "");
        }
        return cornerSignDTO;
    }

}
