/*
 * Holds a recommendation badge's color, color value and text label, parsed from a fastjson object.
 * It serves as the data part of ShowRecommendMarkDTO.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class ShowRecommendMarkDataDTO implements ValueObject {
    /** 颜色 */
    public String color;
    /** 色值 */
    public String colorValue;
    /** 文本标签 */
    public String text;

    /**
     * A null input gives null, which ShowRecommendMarkDTO stores as is. Each key is copied only
     * when present, so an object with only "text" yields color and colorValue null.
     */
    public static ShowRecommendMarkDataDTO formatShowRecommendMarkDataDTO(JSONObject obj) {
        ShowRecommendMarkDataDTO showRecommendMarkDTO = null;
        if (obj != null) {
            showRecommendMarkDTO = new ShowRecommendMarkDataDTO();
            if (obj.containsKey("color")) {
                showRecommendMarkDTO.color = JsonUtils.getString(obj, "color", "");
            }
            if (obj.containsKey("colorValue")) {
                showRecommendMarkDTO.colorValue = JsonUtils.getString(obj, "colorValue", "");
            }
            if (obj.containsKey("text")) {
                showRecommendMarkDTO.text = JsonUtils.getString(obj, "text", "");
            }            
        }
        return showRecommendMarkDTO;
    }    
}
