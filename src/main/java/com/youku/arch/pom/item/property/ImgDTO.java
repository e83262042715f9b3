/*
 * Carries an image's url, width, height and color, all kept as strings, and parses them from a
 * fastjson object; a null object gives null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;

public class ImgDTO implements Serializable {
    /**
     * 图片链接
     */
    public String url;

    /**
     * 图片宽度
     */
    public String width;

    /**
     * 图片高度
     */
    public String height;

    /**
     * 图片颜色
     */
    public String color;

    /**
     * Each field is copied only when its key exists, so a missing key leaves that field null
     * rather than the empty-string fallback. An object with only "url" yields width, height and
     * color all null.
     */
    public static ImgDTO formatImgDTO(JSONObject obj) {
        ImgDTO imgDTO = null;
        if (obj != null) {
            imgDTO = new ImgDTO();
            if (obj.containsKey("url")) {
                imgDTO.url = JsonUtils.getString(obj, "url", "");
            }
            if (obj.containsKey("width")) {
                imgDTO.width = JsonUtils.getString(obj, "width", "");
            }
            if (obj.containsKey("height")) {
                imgDTO.height = JsonUtils.getString(obj, "height", "");
            }
            if (obj.containsKey("color")) {
                imgDTO.color = JsonUtils.getString(obj, "color", "");
            }
        }
        return imgDTO;
    }


}
