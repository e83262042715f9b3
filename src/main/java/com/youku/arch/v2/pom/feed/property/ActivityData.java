/*
 * Builds an ActivityData from a JSON object, copying the text string and a parsed Action. A null
 * input returns null, and any key missing from the JSON leaves its field null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

import java.io.Serializable;

/**
 * 附加活动区域
 */
public class ActivityData implements Serializable {

    public String text;

    public Action action;

    public static ActivityData formatActivityData(JSONObject activityJson) {
        if (activityJson == null) {
            return null;
        }
        ActivityData activityData = new ActivityData();
        if (activityJson.containsKey("text")) {
            activityData.text = activityJson.getString("text");
        }
        if (activityJson.containsKey("action")) {
            // Unlike most formatters in this package, the nested action object is fetched through
            // JsonUtils.getJSONObject rather than JSONObject.getJSONObject.
            activityData.action = Action.formatAction(JsonUtils
                    .getJSONObject(activityJson, "action"));
        }
        return activityData;
    }
}
