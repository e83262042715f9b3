/*
 * Holds the display data for one show or media item: its id, titles, icon image or icon font,
 * source name, medium-style flag, collected state, category text and a click action.
 * formatShowInfo fills these fields from a fastjson object, copying only the keys that are present
 * and handing the nested action object to Action.formatAction.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

public class ShowInfoDTO {

    /**
     * 媒资ID
     */
    @JSONField(name = "id")
    public long id;

    /**
     * 节目名称
     */
    @JSONField(name = "title")
    public String title;

    /**
     * 节目副标题
     */
    @JSONField(name = "subtitle")
    public String subtitle;

    /**
     * icon图
     */
    @JSONField(name = "img")
    public String img;

    /**
     * icon字体
     */
    @JSONField(name = "iconFont")
    public String iconFont;

    /**
     * showSourceTitle 来源名
     */
    @JSONField(name = "showSourceTitle")
    public String showSourceTitle;

    /**
     * showSourceSubtitle 来源副标题
     */
    @JSONField(name = "showSourceSubtitle")
    public String showSourceSubtitle;

    /**
     * 是否中等样式展示
     */
    @JSONField(name = "isMediumShow")
    public boolean mediumShow;

    /**
     * 是否已加入收藏
     */
    @JSONField(name = "videoCollected")
    public int videoCollected;

    /**
     * 动作
     */
    @JSONField(name = "action")
    public Action action;

    /**
     * 二线文案
     */
    @JSONField(name = "categoryTitle")
    public String categoryTitle;

    /**
     * Returns null for a null input; otherwise it always returns an object, even one whose keys
     * were all missing.
     */
    public static  ShowInfoDTO formatShowInfo(JSONObject jsonObject) {
        ShowInfoDTO showinfo = null;

        if (null != jsonObject) {
            showinfo = new ShowInfoDTO();

            // Each field is written only when its key exists. An absent key therefore keeps the
            // Java default (0, null or false), not the fallback passed to JsonUtils; for example,
            // an object with no "title" key leaves title null rather than "".
            if (jsonObject.containsKey("id")) {
                showinfo.id = JsonUtils.getLong(jsonObject, "id", 0L);
            }

            if (jsonObject.containsKey("title")) {
                showinfo.title = JsonUtils.getString(jsonObject, "title", "");
            }

            if (jsonObject.containsKey("subtitle")) {
                showinfo.subtitle = JsonUtils.getString(jsonObject, "subtitle", "");
            }

            if (jsonObject.containsKey("showSourceTitle")) {
                showinfo.showSourceTitle = JsonUtils.getString(jsonObject, "showSourceTitle", "");
            }

            if (jsonObject.containsKey("img")) {
                showinfo.img = JsonUtils.getString(jsonObject, "img", "");
            }

            if (jsonObject.containsKey("iconFont")) {
                showinfo.iconFont = JsonUtils.getString(jsonObject, "iconFont", "");
            }

            // The JSON key is "isMediumShow" but the field is mediumShow, matching the @JSONField
            // name on the field.
            if (jsonObject.containsKey("isMediumShow")) {
                showinfo.mediumShow = JsonUtils.getBoolean(jsonObject, "isMediumShow", false);
            }

            if (jsonObject.containsKey("videoCollected")) {
                // videoCollected stays an int straight from the payload, so callers compare its
                // number rather than reading a boolean.
                showinfo.videoCollected = JsonUtils.getInt(jsonObject, "videoCollected", 0);
            }

            if (jsonObject.containsKey("showSourceSubtitle")) {
                showinfo.showSourceSubtitle = JsonUtils.getString(jsonObject, "showSourceSubtitle", "");
            }

            if (jsonObject.containsKey("action")) {
                // The nested "action" object is parsed by Action.formatAction; whatever that
                // method returns for the value under this key is stored unchanged.
                showinfo.action = Action.formatAction(jsonObject.getJSONObject("action"));
            }

            if (jsonObject.containsKey("categoryTitle")) {
                showinfo.categoryTitle = JsonUtils.getString(jsonObject, "categoryTitle", "");
            }
        }

        return showinfo;
    }
}
