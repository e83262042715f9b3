/*
 * Parses a mark from a fastjson object into a type string and a nested Data record of images,
 * text, colours and an image list. formatMark hands the data object to Data.formatData, which also
 * puts the iconfont value in front of the text for one colour style. getMarkImg and getMarkText
 * read through Data and return an empty string when it is missing.
 */
package com.youku.arch.v2.pom.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.List;

/**
 * <p>Title: mark</p>
 */

public class Mark implements ValueObject {
    /**
     * 标签位置左上角
     */
    public static final String TYPE_IMAGE = "IMAGE";
    /**
     * 新运营式角标
     */
    public static final String TYPE_SIMPLE = "SIMPLE";
    /**
     * 视频标签位置右下角
     */
    public static final String TYPE_CUSTOM = "CUSTOM";

    public String type;
    public Data data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Returns an empty string only when data is null. A present Data with no img gives null.
     */
    public String getMarkImg() {
        return data != null ? data.img : "";
    }

    public String getMarkText() {
        return data != null ? data.text : "";
    }

    /**
     * 角标类型
     * "type" : "IMAGE"
     * 自定义角标
     * "type" : "CUSTOM"
     *
     */

    public static final class Data implements ValueObject{
        /**
         * IMAGE 单图标签的url SIMPLE icon img
         */
        public String img;
        /**
         * 兼容多图标签时通过img1,img2,img3来控制
         */
        public String img2;
        public String img3;
        /**
         * SIMPLE 文本 icon之后的文案,
         */
        public String text;
        /**
         * SIMPLE 文本颜色,
         */
        public String color;

        public String colorValue;
        /**
         * iconfont 多个文字材料播放时使用图片集合，根据子元素个数确定文字数量
         */
        public List<Img> imgList;
        /**
         * iconfont 文本前面的图标  当图标为svip时需要拼接text
         */
        public String iconfont;

        /**
         * A null input gives null. text is read before iconfont so that the iconfont branch can
         * overwrite it.
         */
        static public Data formatData(JSONObject dataObject) {
            if (dataObject == null) {
                return null;
            }
            Data data = new Data();
            if (dataObject.containsKey("text")) {
                data.text = JsonUtils.getString(dataObject, "text", "");
            }
            if (dataObject.containsKey("img")) {
                data.img = JsonUtils.getString(dataObject, "img", "");
            }
            if (dataObject.containsKey("img2")) {
                data.img2 = JsonUtils.getString(dataObject, "img2", "");
            }
            if (dataObject.containsKey("img3")) {
                data.img3 = JsonUtils.getString(dataObject, "img3", "");
            }
            if (dataObject.containsKey("color")) {
                data.color = JsonUtils.getString(dataObject, "color", "");
            }
            if (dataObject.containsKey("colorValue")) {
                data.colorValue = JsonUtils.getString(dataObject, "colorValue", "");
            }
            if (dataObject.containsKey("imgList")) {
                // Can end up null when the JSON array is null or empty, since formatImgList
                // returns null in those cases.
                data.imgList = Img.formatImgList(dataObject.getJSONArray("imgList"));
            }
            //iconfont
            if (dataObject.containsKey("iconfont")) {
                data.iconfont = JsonUtils.getString(dataObject, "iconfont", "");
                // The prefix applies only when color is exactly SVIP_COLORFUL and iconfont is
                // non-empty and not SVIP. Example: color SVIP_COLORFUL, iconfont "V" and text "8"
                // give text "V8", while iconfont "SVIP" keeps "8". The check relies on color
                // having been parsed above.
                if ("SVIP_COLORFUL".equals(data.color) && !TextUtils.isEmpty(data.iconfont) && !"SVIP".equals(data.iconfont)) {
                    // The text is read again from the JSON, with an empty-string fallback, rather
                    // than taken from data.text.
                    data.text = data.iconfont + JsonUtils.getString(dataObject, "text", "");
                }
            }

            return data;
        }
    }

    /**
     * A null input gives null. data and type stay null when their keys are absent, and getMarkImg
     * and getMarkText cope with a null data.
     */
    static public Mark formatMark(JSONObject markObject) {
        if (markObject == null) {
            return null;
        }
        Mark mark = new Mark();
        if (markObject.containsKey("data")) {
            mark.data = Data.formatData(markObject.getJSONObject("data"));
        }
        if (markObject.containsKey("type")) {
            mark.type = JsonUtils.getString(markObject, "type", "");
        }
        return mark;
    }
}
