/*
 * Parses images, each with a url, width and height, from fastjson, either one at a time or as a
 * list.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: Img</p>
 */
public class Img implements ValueObject {
    public String url;
    public int width;
    public int height;

    /**
     * Returns null for a null input. width and height stay 0 when their keys are absent.
     */
    static public Img formatImg(JSONObject source) {
        if (source == null) {
            return null;
        }
        Img img = new Img();
        if (source.containsKey("url")) {
            img.url = JsonUtils.getString(source, "url", "");
        }
        if (source.containsKey("width")) {
            img.width = JsonUtils.getInt(source, "width", 0);
        }
        if (source.containsKey("height")) {
            img.height = JsonUtils.getInt(source, "height", 0);
        }
        return img;
    }

    /**
     * Returns null, not an empty list, when the array is null or empty, so callers must check for
     * null. Otherwise the list is sized to the array length and keeps null entries for JSON null
     * elements.
     */
    static public List<Img> formatImgList(JSONArray imgJsonArray) {
        List<Img> imgList = null;
        if (imgJsonArray != null && imgJsonArray.size() > 0) {
            imgList = new ArrayList<>(imgJsonArray.size());
            for (int i = 0; i < imgJsonArray.size(); i++) {
                Img imgs = Img.formatImg(imgJsonArray.getJSONObject(i));
                imgList.add(imgs);
            }
        }
        return imgList;
    }
}
