/*
 * Builds an activity record from a fastjson object, copying each of its ten keys only when
 * present. An absent key leaves the Java default: null for strings and for the action, and 0 for
 * the counts. The nested action object is parsed through Action.formatAction.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * <p>Title: Activity</p>
 */
public class Activity implements ValueObject {
    public String icon;
    public int count;
    public int coinTimes;
    public int state;
    public Action action;
    public String text;
    public String title;
    public String img;
    public String activityCenterImg;
    public String activityRightImg;

    /**
     * Returns null for a null input. Otherwise it returns a new instance, even when none of the
     * known keys is present.
     */
    public static Activity formatActivityInfo(JSONObject objectUrl) {
        if (objectUrl == null) {
            return null;
        }
        Activity activity = new Activity();

        if (objectUrl.containsKey("icon")) {
            activity.icon = JsonUtils.getString(objectUrl, "icon", "");
        }
        if (objectUrl.containsKey("count")) {
            activity.count = JsonUtils.getInt(objectUrl, "count", 0);
        }
        if (objectUrl.containsKey("coinTimes")) {
            activity.coinTimes = JsonUtils.getInt(objectUrl, "coinTimes", 0);
        }
        if (objectUrl.containsKey("state")) {
            activity.state = JsonUtils.getInt(objectUrl, "state", 0);
        }
        if (objectUrl.containsKey("action")) {
            // A key mapped to JSON null gives a null action, because formatAction returns null for
            // a null object.
            activity.action = Action.formatAction(objectUrl.getJSONObject("action"));
        }
        if (objectUrl.containsKey("text")) {
            activity.text = JsonUtils.getString(objectUrl, "text", "");
        }
        if (objectUrl.containsKey("title")) {
            activity.title = JsonUtils.getString(objectUrl, "title", "");
        }
        if (objectUrl.containsKey("img")) {
            activity.img = JsonUtils.getString(objectUrl, "img", "");
        }
        if (objectUrl.containsKey("activityCenterImg")) {
            activity.activityCenterImg = JsonUtils.getString(objectUrl, "activityCenterImg", "");
        }
        if (objectUrl.containsKey("activityRightImg")) {
            activity.activityRightImg = JsonUtils.getString(objectUrl, "activityRightImg", "");
        }
        return activity;
    }
}
