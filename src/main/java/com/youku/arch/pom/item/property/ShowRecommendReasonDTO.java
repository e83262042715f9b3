/*
 * Describes a recommendation reason: an icon, background and title colors, a title, an action and
 * a TextDTO body. formatShowRecommendReasonDTO creates an instance for a non-null fastjson object
 * and copies the four string keys when present. It hands the action to Action.formatAction and the
 * text to TextDTO.formatTextDTO.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.Map;

public class ShowRecommendReasonDTO implements ValueObject {
    /** 推荐理由图标 */
    public String icon;
    /** 推荐理由背景色 */
    public String backgroundColor;
    /** 推荐理由标题颜色 */
    public String titleColor;
    /** 推荐理由标题 */
    public String title;
    /** 扩展参数 */
    public Map<String, Serializable> extend;
    /** action */
    public Action action;
    /**
     * 推荐理由
     */
    public TextDTO text;

    /**
     * Only each key's presence is checked here. Each nested parser receives
     * obj.getJSONObject(key), which is null when the key holds null. Absent string keys leave
     * their fields null rather than the empty fallback.
     */
    public static ShowRecommendReasonDTO formatShowRecommendReasonDTO(JSONObject obj) {
        ShowRecommendReasonDTO showRecommendReasonDTO = null;
        if (obj != null) {
            showRecommendReasonDTO = new ShowRecommendReasonDTO();
            if (obj.containsKey("title")) {
                showRecommendReasonDTO.title = JsonUtils.getString(obj, "title", "");
            }
            if (obj.containsKey("icon")) {
                showRecommendReasonDTO.icon = JsonUtils.getString(obj, "icon", "");
            }
            if (obj.containsKey("titleColor")) {
                showRecommendReasonDTO.titleColor = JsonUtils.getString(obj, "titleColor", "");
            }             
            if (obj.containsKey("backgroundColor")) {
                showRecommendReasonDTO.backgroundColor = JsonUtils.getString(obj, "backgroundColor", "");
            }
            if (obj.containsKey("action")) {
                showRecommendReasonDTO.action = Action.formatAction(obj.getJSONObject("action"));
            }          
            if (obj.containsKey("text")) {
                showRecommendReasonDTO.text = TextDTO.formatTextDTO(obj.getJSONObject("text"));
            }             
        }
        return showRecommendReasonDTO;
    } 
}
