/*
 * Builds a hint entry from a fastjson object: type, title and icon strings plus a nested action
 * parsed by Action.formatAction.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

public class HintDTO implements ValueObject {
    public String type;
    public String title;
    public String icon;
    public Action action;

    /**
     * Returns null for null input. The keys do not depend on each other, and a missing key leaves
     * its field null.
     */
    public static HintDTO formatHintDTO(JSONObject object) {
        HintDTO dto = null;
        if (object != null) {
            dto = new HintDTO();
            if (object.containsKey("action")) {
                dto.action = Action.formatAction(object.getJSONObject("action"));
            }
            if (object.containsKey("title")) {
                dto.title = JsonUtils.getString(object,"title","");
            }
            if (object.containsKey("type")) {
                dto.type = JsonUtils.getString(object,"type","");
            }
            if (object.containsKey("icon")) {
                dto.icon = JsonUtils.getString(object,"icon","");
            }
        }
        return dto;
    }
}
