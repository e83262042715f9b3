/*
 * Rating flag, show id, rate text and jump action, read from JSON by formatRating.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 评分信息
 */
public class Rating implements ValueObject {

    /**
     * 是否有评分功能
     */
    public boolean isRating;

    /**
     * 所属ShowId
     */
    public String showId;

    /**
     * 评分
     */
    public String rate;

    /**
     * 跳转动作
     */
    public Action action;

    /**
     * Returns null for null input, otherwise a new Rating with only present keys applied. Absent
     * keys leave isRating false and the other fields null; the action is built by
     * Action.formatAction from the nested object.
     */
    public static Rating formatRating(JSONObject jsonObject) {
        if (jsonObject != null) {
            Rating rating = new Rating();

            if (jsonObject.containsKey("isRating")) {
                rating.isRating = JsonUtils
                        .getBoolean(jsonObject, "isRating", false);
            }
            if (jsonObject.containsKey("showId")) {
                rating.showId = JsonUtils
                        .getString(jsonObject, "showId", null);
            }
            // The rate stays a string, so no numeric conversion happens here.
            if (jsonObject.containsKey("rate")) {
                rating.rate = JsonUtils
                        .getString(jsonObject, "rate", null);
            }
            if (jsonObject.containsKey("action")) {
                rating.action = Action.formatAction(jsonObject.getJSONObject("action"));
            }
            return rating;
        }

        return null;
    }
}
