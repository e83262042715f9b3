/*
 * Score value, label, description and jump action, read from JSON by formatScoreDTO.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class Score implements ValueObject {

    /**
     * 评分
     */
    public float score;

    /**
     * 评分标签
     */
    public String label;

    /**
     * 评分文案
     */
    public String desc;

    /**
     * 跳转
     */
    public com.youku.arch.pom.base.Action action;

    /**
     * Returns null for null input; absent keys leave score at 0 and the strings null. The action
     * uses com.youku.arch.pom.base.Action, not the Action in this package, so its type differs
     * from the action fields of the sibling classes here.
     */
    public static Score formatScoreDTO(JSONObject jsonObject) {
        if (jsonObject != null) {
            Score score1 = new Score();
            // Parsed as a float, so a value like 8.5 keeps its fraction.
            if (jsonObject.containsKey("score")) {
                score1.score = JsonUtils
                        .getFloat(jsonObject, "score", 0f);
            }
            if (jsonObject.containsKey("label")) {
                score1.label = JsonUtils
                        .getString(jsonObject, "label", "");
            }
            if (jsonObject.containsKey("desc")) {
                score1.desc = JsonUtils
                        .getString(jsonObject, "desc", "");
            }
            if (jsonObject.containsKey("action")) {
                score1.action = com.youku.arch.pom.base.Action.formatAction(jsonObject.getJSONObject("action"));
            }
            return score1;
        }

        return null;
    }

}
