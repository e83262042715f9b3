/*
 * Watermark image with float offsets, size and an anchor string, read from JSON by
 * formatWaterMarkDTO.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class WaterMark implements ValueObject {

    /**
     * 水印图
     */
    public String img;

    /**
     * 水印X轴偏移
     */
    public float x;

    /**
     * 水印Y轴偏移
     */
    public float y;

    /**
     * 图片宽
     */
    public float w;

    /**
     * 图片高
     */
    public float h;

    /**
     * 锚点
     */
    public String g;

    /**
     * Returns null for null input; each field is set only when its key exists.
     */
    public static WaterMark formatWaterMarkDTO(JSONObject jsonObject){
        if (jsonObject != null) {
            WaterMark waterMarkDTO = new WaterMark();
            if(jsonObject.containsKey("img")){
                waterMarkDTO.img = JsonUtils
                        .getString(jsonObject, "img", "");
            }
            if(jsonObject.containsKey("x")){
                // Floats take a 0f default when present; an absent x, y, w or h also leaves 0, so
                // a zero size can mean the key was missing.
                waterMarkDTO.x = JsonUtils
                        .getFloat(jsonObject, "x", 0f);
            }
            if(jsonObject.containsKey("y")){
                waterMarkDTO.y = JsonUtils
                        .getFloat(jsonObject, "y", 0f);
            }
            if(jsonObject.containsKey("w")){
                waterMarkDTO.w = JsonUtils
                        .getFloat(jsonObject, "w", 0f);
            }
            if(jsonObject.containsKey("h")){
                waterMarkDTO.h = JsonUtils
                        .getFloat(jsonObject, "h", 0f);
            }
            if(jsonObject.containsKey("g")){
                // The "nw" default applies only when the key is present; if "g" is absent the
                // anchor stays null, so a caller wanting "nw" must handle null itself.
                waterMarkDTO.g = JsonUtils
                        .getString(jsonObject, "g", "nw");
            }

            return waterMarkDTO;
        }
        return null;
    }
}
