/*
 * Text entry for display with an optional image, styling, tracking ids, badge-dot settings, a jump
 * action and an extension property. formatTextItem copies each known key from a JSON object onto a
 * new instance, skipping keys that are absent; nested action and property objects go to
 * Action.formatAction and to fastjson's bean binding. No field depends on another during parsing,
 * so the order of the checks has no effect.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.AbstractPropertyDTO;
import com.youku.arch.util.JsonUtils;

public class TextItem implements ValueObject {

    /**
     * 文本内容
     */
    public String text;

    /**
     * 展示图片
     */
    public String img;

    /**
     * 样式
     */
    public String textType;

    /**
     * 样式初始值
     */
    public int changeNum;

    /**
     * 样式变更值
     */
    public int nowChangeNum = 0;
    /**
     * 埋点信息
     */
    public String trackInfo;
    /**
     * scm
     */
    public String scm;
    /**
     * spm
     */
    public String spm;
    /**
     * 展开行数
     */
    public int expandLine;

    /**
     * 扩展字段
     */
    public AbstractPropertyDTO property;
    /**
     * 跳转
     */
    public Action action;

    /**
     * 是否更新未读数
     */
    public boolean updateUnread;

    /**
     * 角标的红点数字
     */
    public String dot;

    /**
     * 最大数字
     */
    public String dotMaxNum;

    /**
     * 标识的红点是否更新
     */
    public String dotUpdate;

    /**
     * Filled from the "key" JSON entry; this class does nothing else with it.
     */
    public String key;
    /**
     * 标题
     */
    public String title;
    /**
     * 默认标题
     */
    public String defaultTitle;

    public String type;

    public int time;

    /**
     * 文本背景颜色
     */
    public String textBgColor;

    /**
     * 文本颜色
     */
    public String textColor;
    /**
     * 抽屉样式
     */
    public String changeOnDrawer;


    /**
     * Returns null for null input. Strings are read with a "" default, ints with 0 and the boolean
     * with false, but those defaults only apply when the key exists; absent keys leave fields
     * null, 0 or false.
     */
    public static TextItem formatTextItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            TextItem textItem = new TextItem();
            // text, img and textType are independent; an empty string from the JSON is stored as
            // is.
            if (jsonObject.containsKey("text")) {
                textItem.text = JsonUtils.getString(jsonObject, "text", "");
            }
            if (jsonObject.containsKey("img")) {
                textItem.img = JsonUtils.getString(jsonObject, "img", "");
            }
            if (jsonObject.containsKey("textType")) {
                textItem.textType = JsonUtils.getString(jsonObject, "textType", "");
            }
            if (jsonObject.containsKey("changeNum")) {
                textItem.changeNum = JsonUtils.getInt(jsonObject, "changeNum", 0);
            }
            if (jsonObject.containsKey("nowChangeNum")) {
                // Set only from its own key and never copied from changeNum, so when only
                // changeNum is present nowChangeNum keeps its initial 0.
                textItem.nowChangeNum = JsonUtils.getInt(jsonObject, "nowChangeNum", 0);
            }
            // trackInfo, scm and spm are copied as plain strings with no parsing.
            if (jsonObject.containsKey("trackInfo")) {
                textItem.trackInfo = JsonUtils.getString(jsonObject, "trackInfo", "");
            }
            if (jsonObject.containsKey("scm")) {
                textItem.scm = JsonUtils.getString(jsonObject, "scm", "");
            }
            if (jsonObject.containsKey("spm")) {
                textItem.spm = JsonUtils.getString(jsonObject, "spm", "");
            }
            if (jsonObject.containsKey("expandLine")) {
                textItem.expandLine = JsonUtils.getInt(jsonObject, "expandLine", 0);
            }
            if (jsonObject.containsKey("type")) {
                textItem.type = JsonUtils.getString(jsonObject, "type", "");
            }

            // defaultTitle is read separately below; title is not filled from it when missing.
            if (jsonObject.containsKey("title")) {
                textItem.title = JsonUtils.getString(jsonObject, "title", "");
            }

            if (jsonObject.containsKey("action")) {
                textItem.action = Action.formatAction(jsonObject.getJSONObject("action"));
            }
            if (jsonObject.containsKey("property")) {
                // Bound with fastjson's getObject into AbstractPropertyDTO, so only properties
                // that class declares are kept; a JSON null gives null.
                textItem.property = jsonObject.getObject("property", AbstractPropertyDTO.class);
            }

            if (jsonObject.containsKey("updateUnread")) {
                // updateUnread is false unless the key exists and JsonUtils yields true.
                textItem.updateUnread = JsonUtils.getBoolean(jsonObject, "updateUnread", false);
            }

            if (jsonObject.containsKey("key")) {
                textItem.key = JsonUtils.getString(jsonObject, "key", "");
            }

            if (jsonObject.containsKey("defaultTitle")) {
                textItem.defaultTitle = JsonUtils.getString(jsonObject, "defaultTitle", "");
            }

            if (jsonObject.containsKey("textBgColor")) {
                textItem.textBgColor = JsonUtils.getString(jsonObject, "textBgColor", "");
            }

            if (jsonObject.containsKey("textColor")) {
                textItem.textColor = JsonUtils.getString(jsonObject, "textColor", "");
            }

            // time is an int; an absent key leaves 0.
            if (jsonObject.containsKey("time")) {
                textItem.time = JsonUtils.getInt(jsonObject, "time", 0);
            }

            if (jsonObject.containsKey("dot")) {
                // The dot fields stay strings; nothing here compares dot with dotMaxNum.
                textItem.dot = JsonUtils.getString(jsonObject, "dot", "");
            }

            if (jsonObject.containsKey("dotMaxNum")) {
                textItem.dotMaxNum = JsonUtils.getString(jsonObject, "dotMaxNum", "");
            }

            if (jsonObject.containsKey("dotUpdate")) {
                textItem.dotUpdate = JsonUtils.getString(jsonObject, "dotUpdate", "");
            }
            // changeOnDrawer is kept as a string, not a boolean.
            if (jsonObject.containsKey("changeOnDrawer")) {
                textItem.changeOnDrawer = JsonUtils.getString(jsonObject, "changeOnDrawer", "");
            }
            return textItem;
        }

        return null;
    }
}
