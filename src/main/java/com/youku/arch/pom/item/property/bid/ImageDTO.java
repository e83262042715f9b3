package com.youku.arch.pom.item.property.bid;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片广告 class
 */

public class ImageDTO implements ValueObject {

    public String url;
    public String type;
    public int width;
    public int height;

    /**
     * Returns null for a null object. width and height stay 0 when their keys are absent, so 0
     * cannot be told apart from a missing value.
     */
    public static ImageDTO formatImageDTO(JSONObject imageObject) {
        ImageDTO imageDTO = null;
        if (imageObject != null) {
            imageDTO = new ImageDTO();
            if (imageObject.containsKey("url")) {
                imageDTO.url = JsonUtils.getString(imageObject, "url", "");
            }
            if (imageObject.containsKey("type")) {
                imageDTO.type = JsonUtils.getString(imageObject, "type", "");
            }
            if (imageObject.containsKey("width")) {
                imageDTO.width = JsonUtils.getInt(imageObject, "width", 0);
            }
            if (imageObject.containsKey("height")) {
                imageDTO.height = JsonUtils.getInt(imageObject, "height", 0);
            }
        }
        return imageDTO;
    }

    /**
     * Returns null for a null or empty array rather than an empty list. A null entry becomes a
     * null element.
     */
    public static List<ImageDTO> formatImageDTOs(JSONArray imageArray) {
        List<ImageDTO> imageDTOs = null;
        ImageDTO imageDTO = null;
        if (imageArray != null && imageArray.size() > 0) {
            imageDTOs = new ArrayList<>();
            for (int i = 0; i < imageArray.size(); i++) {
                imageDTO = formatImageDTO(imageArray.getJSONObject(i));
                imageDTOs.add(imageDTO);
            }
        }
        return imageDTOs;
    }
}
