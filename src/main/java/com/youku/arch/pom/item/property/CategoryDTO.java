/*
 * Maps a fastjson object with optional color, text and image strings into a CategoryDTO, or
 * returns null when given null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class CategoryDTO implements ValueObject {
    public String color;
    public String text;
    public String img;

    /**
     * Each key is copied only when present, so a missing key leaves its field null rather than the
     * empty-string fallback.
     */
    public static CategoryDTO formatCategoryDTO(JSONObject object) {
        CategoryDTO dto = null;
        if (object != null) {
            dto = new CategoryDTO();
            if (object.containsKey("color")) {
                dto.color =  JsonUtils.getString(object,"color","");
            }
            if (object.containsKey("text")) {
                dto.text =  JsonUtils.getString(object,"text","");
            }
            if (object.containsKey("img")) {
                dto.img =  JsonUtils.getString(object,"img","");
            }
        }
        return dto;
    }

}
