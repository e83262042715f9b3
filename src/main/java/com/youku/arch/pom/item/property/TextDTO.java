/*
 * Builds text styling and caption objects from fastjson JSON: formatTextDTO copies each recognised
 * key into a new TextDTO, and formatTextsDTO applies it to every element of an array. A key is
 * read only when containsKey reports it present, so an absent key keeps the Java default (null,
 * false or 0) instead of going through JsonUtils with its fallback. The getters and setters only
 * read and write the public fields, which callers can also touch directly.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;

/**
 * 文字相关信息
 */

public class TextDTO implements ValueObject {
    public String borderColor;
    public String bgColor;
    public String textColor;
    public String textSize;
    public String title;
    public String iconFontTitle;
    public String subTitle;
    /**
     * No getter or setter exists for this flag or for colorLevel, so callers read the public
     * fields; the flag stays false when the key is absent.
     */
    public boolean useBrandLocalColor;
    public String contentDesc;
    /**
     * Stays 0 when "colorLevel" is absent; otherwise it is read through JsonUtils.getInt with 0
     * passed as the fallback.
     */
    public int colorLevel;

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconFontTitle() {
        return iconFontTitle;
    }

    public void setIconFontTitle(String iconFontTitle) {
        this.iconFontTitle = iconFontTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    /**
     * Returns null for a null object; otherwise it returns a new instance even when no key
     * matches, e.g. {} gives a TextDTO whose strings are all null, useBrandLocalColor false and
     * colorLevel 0.
     */
    public static TextDTO formatTextDTO(JSONObject titleDTOJson) {
        TextDTO titleDTO = null;
        if (titleDTOJson != null) {
            titleDTO = new TextDTO();
            if (titleDTOJson.containsKey("borderColor")) {
                titleDTO.borderColor = JsonUtils.getString(titleDTOJson, "borderColor", "");
            }
            if (titleDTOJson.containsKey("bgColor")) {
                titleDTO.bgColor = JsonUtils.getString(titleDTOJson, "bgColor", "");
            }
            if (titleDTOJson.containsKey("textColor")) {
                titleDTO.textColor = JsonUtils.getString(titleDTOJson, "textColor", "");
            }
            if (titleDTOJson.containsKey("textSize")) {
                titleDTO.textSize = JsonUtils.getString(titleDTOJson, "textSize", "");
            }
            if (titleDTOJson.containsKey("title")) {
                titleDTO.title = JsonUtils.getString(titleDTOJson, "title", "");
            }
            if (titleDTOJson.containsKey("iconFontTitle")) {
                titleDTO.iconFontTitle = JsonUtils.getString(titleDTOJson, "iconFontTitle", "");
            }
            if (titleDTOJson.containsKey("subTitle")) {
                titleDTO.subTitle = JsonUtils.getString(titleDTOJson, "subTitle", "");
            }
            if (titleDTOJson.containsKey("useBrandLocalColor")) {
                titleDTO.useBrandLocalColor = JsonUtils.getBoolean(titleDTOJson, "useBrandLocalColor", false);
            }
            if (titleDTOJson.containsKey("contentDesc")) {
                titleDTO.contentDesc = JsonUtils.getString(titleDTOJson, "contentDesc", "");
            }
            if (titleDTOJson.containsKey("colorLevel")) {
                titleDTO.colorLevel = JsonUtils.getInt(titleDTOJson, "colorLevel", 0);
            }
        }
        return titleDTO;
    }

    /**
     * Unlike the bid list parsers, this never returns null: a null array gives an empty list. The
     * result has one entry per array element in the same order, so an element that is JSON null
     * becomes a null entry through formatTextDTO(null).
     */
    public static ArrayList<TextDTO> formatTextsDTO(JSONArray mTitleTagArray) {
        ArrayList<TextDTO> DTO = new ArrayList<>();
        if (mTitleTagArray != null) {
            for (int i = 0, size = mTitleTagArray.size(); i < size; i++) {
                DTO.add(formatTextDTO(mTitleTagArray.getJSONObject(i)));
            }
        }
        return DTO;
    }
}
