/*
 * Converts a circle reference from JSON into a CircleInfoDTO with its id, name and click Action. A
 * null input gives null, and absent keys stay null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

public class CircleInfoDTO implements ValueObject {

    /**
     * Held as a String here, whereas CircleDTO stores circleId as a long.
     */
    public String circleId; //圈子 id

    public Action action; //点击跳转

    public String name; //圈子名称

    public static CircleInfoDTO formatCircleInfoDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        CircleInfoDTO circleInfoDTO = new CircleInfoDTO();
        if (result.containsKey("circleId")) {
            circleInfoDTO.circleId = JsonUtils.getString(result, "circleId", "");
        }
        if (result.containsKey("action")) {
            circleInfoDTO.action = Action.formatAction(result.getJSONObject("action"));
        }
        if (result.containsKey("name")) {
            circleInfoDTO.name = JsonUtils.getString(result, "name", "");
        }
        return circleInfoDTO;
    }
}
