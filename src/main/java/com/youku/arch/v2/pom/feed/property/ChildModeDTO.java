/*
 * Parses a child-mode prompt from JSON into a ChildModeDTO with a title, a button background
 * image, a click Action and display timing values.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.property.Action;

/**
 * 儿童模式提示
 */
public class ChildModeDTO implements ValueObject {

    public String title;

    public String btnBgImg;

    public Action action;

    public int showTime;

    public int frequency;

    public long lastTime;

    public static ChildModeDTO formatChildModeDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        ChildModeDTO childModeDTO = new ChildModeDTO();
        if (result.containsKey("action")) {
            childModeDTO.action = Action.formatAction(result.getJSONObject("action"));
        }
        // These reads skip containsKey because fastjson returns null for absent strings and 0 for
        // absent numbers, so showTime and lastTime default to 0.
        childModeDTO.title = result.getString("title");
        childModeDTO.btnBgImg = result.getString("btnBgImg");
        childModeDTO.showTime = result.getIntValue("showTime");
        // 默认频次为 3，服务端下发时覆盖
        childModeDTO.frequency = 3;
        // A frequency key holding JSON null replaces the default 3 with 0, since getIntValue maps
        // null to 0.
        if (result.containsKey("frequency")) {
            childModeDTO.frequency = result.getIntValue("frequency");
        }

        childModeDTO.lastTime = result.getLongValue("lastTime");

        return childModeDTO;
    }
}
